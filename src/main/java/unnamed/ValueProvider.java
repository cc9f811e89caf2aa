/*
 * Supplies a size and a Value through a no-argument get call.
 */
package unnamed;

public interface ValueProvider {
    int size();
    Value get();
}
