/*
 * Stand-in for media3's CueGroup (media3 is not served here): a type named by Player.Listener only.
 */
package androidx.media3.common.text;

public final class CueGroup {
}
