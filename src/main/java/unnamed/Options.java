/*
 * The options a Versioned item carries.
 */
package unnamed;

public interface Options {
}
