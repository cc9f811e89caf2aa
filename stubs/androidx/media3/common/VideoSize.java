/*
 * Stand-in for media3's VideoSize (media3 is not served here): a type named by Player.Listener only.
 */
package androidx.media3.common;

public final class VideoSize {
}
