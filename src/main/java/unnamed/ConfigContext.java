/*
 * The configuration a ValueHolder resolves against.
 */
package unnamed;

public interface ConfigContext {
}
