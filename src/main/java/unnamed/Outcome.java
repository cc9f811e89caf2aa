/*
 * The result stored in a Pipeline; it is also the Pipeline's Value.
 */
package unnamed;

public interface Outcome extends Value {
}
