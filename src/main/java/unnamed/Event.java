/*
 * An event handed to an EventListener together with its URI string.
 */
package unnamed;

public interface Event {
}
