/*
 * A field entry, as an IndexedCollection lists it and a WrappedField wraps it.
 */
package unnamed;

public interface Field {
}
