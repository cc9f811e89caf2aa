/*
 * Marks a Stage that keeps a result of its own, as Pipeline does.
 */
package unnamed;

public interface Resultable {
}
