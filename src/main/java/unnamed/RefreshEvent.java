/*
 * Posted on the event bus when lists that show favourites should reload.
 */
package unnamed;

public class RefreshEvent {
}
