/*
 * The value a ValueHolder resolves to against a ConfigContext.
 */
package unnamed;

public interface ResolvedValue {
}
