/*
 * Stand-in for media3's TrackSelectionParameters (media3 is not served here): a type named by Player.Listener only.
 */
package androidx.media3.common;

public final class TrackSelectionParameters {
}
