/*
 * Something that carries a label; Describable adds a Descriptor to it.
 */
package unnamed;

public interface Labeled {
}
