/*
 * Stand-in for media3's MediaItem (media3 is not served here): it only holds the address that the
 * player was given.
 */
package androidx.media3.common;

public final class MediaItem {
    public final String uri;

    private MediaItem(String uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(uri);
    }
}
