/*
 * Names passed between screens ("req_name" extras) and the defaults of player settings.
 */
package unnamed;

import java.util.TimeZone;

public class RequestNames {
    public static final String SETTINGS = "settings";
    public static final String UPGRADE_PREMIUM = "upgrade_premium";
    public static final String ACCOUNT_INFO = "account_info";
    public static final String REMOTE_SUPPORT = "remote_support";
    public static final String RECORDING_PLUGIN = "recording_plugin";
    public static final String REFRESH_DATA = "refresh_data";
    public static final String VPN_SETTINGS = "vpn_settings";
    public static final String APP_LIST = "app_list";
    public static final String LOCK_APP_LIST = "lock_app_list";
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

    /** Set when the live list is opened from a 24/7 tile rather than the live TV tile. */
    public static boolean isLiveTvOpened = false;
}
