/*
 * Extends Identified with a version number and an Options value.
 */
package unnamed;

public interface Versioned extends Identified {
  int getVersion();

  Options getOptions();
}
