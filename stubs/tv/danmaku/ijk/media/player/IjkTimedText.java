/*
 * Stand-in for the IJK player's timed-text (subtitle) event. The stand-in player decodes nothing,
 * so it never sends one; the type exists for the listeners that receive it.
 */
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private IjkTimedText() {
    }
}
