/*
 * Exposes a size and index-based lookup of Field entries, in two forms.
 */
package unnamed;

public interface IndexedCollection {
  int getSize();

  Field getEntry(int i);

  Field getEntryOrNull(int i);
}
