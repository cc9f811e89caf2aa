/*
 * A value that a Stage or a ValueProvider hands out.
 */
package unnamed;

public interface Value {
}
