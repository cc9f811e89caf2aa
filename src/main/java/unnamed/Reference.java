/*
 * The address by which an AbstractSerializer reads a Node back.
 */
package unnamed;

public interface Reference {
}
