/*
 * The class that ExplicitBounds names through its Processor annotation.
 */
package unnamed;

public class Handler {
}
