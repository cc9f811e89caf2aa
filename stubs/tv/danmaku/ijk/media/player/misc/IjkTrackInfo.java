/*
 * Stand-in for the IJK player's track description: the kind of a stream (video, audio, timed
 * text) and its language, as the stand-in player reads them from the media's MP4 header.
 */
package tv.danmaku.ijk.media.player.misc;

public class IjkTrackInfo {
    public static final int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    public static final int MEDIA_TRACK_TYPE_VIDEO = 1;
    public static final int MEDIA_TRACK_TYPE_AUDIO = 2;
    public static final int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;

    private final int mTrackType;
    private final String mLanguage;

    public IjkTrackInfo(int trackType, String language) {
        mTrackType = trackType;
        mLanguage = language;
    }

    public int getTrackType() {
        return mTrackType;
    }

    public String getLanguage() {
        return mLanguage;
    }
}
