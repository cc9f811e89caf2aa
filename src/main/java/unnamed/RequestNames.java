/*
 * Names passed between screens ("req_name" extras) and the defaults of player settings.
 */
package unnamed;

import java.util.TimeZone;

public class RequestNames {
    public static final String SETTINGS = "settings";
    public static final String UPGRADE_PREMIUM = "upgrade_premium";
    public static final String DEFAULT_STREAM_FORMAT = "Default";
    public static final String DEFAULT_PLAYER = "Default Player";
    public static final String DEFAULT_TIME_FORMAT = "HH:mm";
    public static final String DEFAULT_TIME_ZONE = TimeZone.getDefault().getID();
    public static final String PARENTAL_CONTROL = "parental_control";
    // What a channel list asks the player screen to do with a channel: play it here, or make it
    // the current one (the three list actions).
    public static final String STREAM_ACTION = "stream";
    public static final String ACTION_PLAY_ONE = "play_one";
    public static final String ACTION_PLAY_TWO = "play_two";
    public static final String ACTION_PLAY_THREE = "play_three";
    // The app's other two players, beside DEFAULT_PLAYER.
    public static final String PKG_SECONDARY = "VLC Player";
    public static final String PKG_TERTIARY = "Native Player";
    // Only categories whose name holds "24" are offered while this is set.
    public static boolean FLAG_RESTRICTED = false;
}
