/*
 * Something with an identity; Versioned adds a version and Options to it.
 */
package unnamed;

public interface Identified {
}
