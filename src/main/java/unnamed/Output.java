/*
 * Where an AbstractSerializer writes a Node.
 */
package unnamed;

public interface Output {
}
