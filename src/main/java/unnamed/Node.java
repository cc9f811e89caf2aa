/*
 * A node that an AbstractSerializer writes, reads back and maps to a Reference.
 */
package unnamed;

public interface Node {
}
