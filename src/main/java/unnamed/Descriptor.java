/*
 * What a Describable describes itself by.
 */
package unnamed;

public interface Descriptor {
}
