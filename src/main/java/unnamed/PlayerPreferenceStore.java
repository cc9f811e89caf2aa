/*
 * Wraps five Android SharedPreferences files behind typed getters and setters, so the rest of the
 * app reads and writes settings, login details, remote configuration, layout choices and playback
 * preferences through one object. The constructor opens each file in private mode and creates one
 * long-lived Editor per file. Every setter puts its value on the matching editor and commits
 * synchronously, so the value is on disk when the call returns. Getters read straight from the
 * SharedPreferences object and fall back to a per-key default when the key is absent.
 * saveRemoteConfig and getRemoteConfig move a whole RemoteConfigModel into and out of the custom
 * file in one pass. A few methods keep related keys in step, such as the activation code and its
 * ads flag, or a remembered-choice value that is moved out of the theme key on first read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.zalnotec.androidx.videoplayer.models.DnsModel;
import com.zalnotec.androidx.videoplayer.models.OnlineUserModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.views.FlowLayout;
import com.dorvobex.rain.player.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Most accessors below pass key literals rather than these constants. The constants record the key
 * strings, but changing a constant's value does not change what those accessors read or write.
 * Only methods that name a constant, such as getAppType, getSmartTvCode, getStillWatchingTimeout
 * or resetSubProfileSelection, follow it. Keys are plain strings scoped to one preference file, so
 * two accessors that use the same string in the same file share one stored value.
 */
public class PlayerPreferenceStore {
    public static final String PREF_SUPPORT_TELEGRAM = "support_telegram";
    /**
     * Read and written as a long number of milliseconds in the settings file by
     * getStillWatchingTimeout and setStillWatchingTimeout.
     */
    public static final String PREF_STILL_WATCHING_TIMEOUT = "still_watching_timeout";
    /**
     * Holds a long in the custom file. getLastUsedConnectionUid returns -1 when it is absent, and
     * storing a positive uid also clears the kept-data-logged-out flag.
     */
    public static final String PREF_LAST_USED_CONNECTION_UID = "key_last_used_connection_uid";
    public static final String PREF_CURRENTLY_LIVE_CAT_SORT = "currentlylivecatsort";
    public static final String PREF_MULTISCREEN_LAYOUT_DIALOG = "multiscreen_layout_dialog";
    public static final String PREF_ASPECT_RATIO_MOVIE_EXO = "aspect_ratio_movie_exo";
    public static final String PREF_IMDB_IMAGE_API = "imdb_image_api";
    public static final String PREF_BACK_IMAGE = "back_image";
    public static final String PREF_KEY_KEPT_DATA_LOGGED_OUT = "key_kept_data_logged_out";
    public static final String PREF_VERSION_NAME = "version_name";
    public static final String PREF_APP_EXTERNAL_PLUGIN = "app_external_plugin";
    public static final String PREF_PACKAGE_NAME = "package_name";
    public static final String PREF_THEME_DEVICE_TYPE = "theme_device_type";
    public static final String PREF_CLOUD_RECENT_FAV = "cloud_recent_fav";
    public static final String PREF_PLAYER_FOR_247 = "player_for_247";
    public static final String PREF_IS_REMOTE_SUPPORT = "is_remote_support";
    public static final String PREF_THEME_SYSTEM_SETTINGS = "theme_system_settings";
    public static final String PREF_START_ON_BOOT_UP = "start_on_boot_up";
    public static final String PREF_USER_INFO_SEND_TO_API = "user_info_send_to_api";
    public static final String PREF_ASPECT_RATIO_LIVETV_VLC = "aspect_ratio_livetv_vlc";
    public static final String PREF_THEME_APP_SETTINGS = "theme_app_settings";
    public static final String PREF_ISLAYOUTL12 = "islayoutl12";
    public static final String PREF_LOGIN_WITH_MAC_DEVICE_ID = "login_with_mac_device_id";
    public static final String PREF_THEME_VPN = "theme_vpn";
    public static final String PREF_INTROVIDEO = "introvideo";
    public static final String PREF_MQTT_USERNAME_TOPIC = "mqttusernametopic";
    public static final String PREF_KEY_TOTALHTTPDOWNLOAD = "KEY_TOTALHTTPDOWNLOAD";
    public static final String PREF_SUPPORT_SKYPE = "support_skype";
    public static final String PREF_CURRENTLY_SERIES_CAT_SORT = "currentlyseriescatsort";
    public static final String PREF_MAIN_CONFIG_URL = "main_config_url";
    /** The trailer video service: a trailer's address is this plus its id. */
    public static final String PREF_TRAILER_URL = "trailer_url";
    public static final String PREF_SHOWHIDE_ARCHIVE_LIVETV247 = "showhide_archive_livetv247";
    /**
     * Stored values live under exactly this string, so changing it would leave existing values
     * behind under the old key. The same holds for the other keys that share its spelling.
     */
    public static final String PREF_DEFAULT_STREAM_FORMAT_SET_BY_USER = "defalutstreamformatsetbyuser";
    public static final String PREF_IMDB_API = "imdb_api";
    public static final String PREF_PLAYER_FOR_EPG = "player_for_epg";
    public static final String PREF_ASPECT_RATIO_SERIES_VLC = "aspect_ratio_series_vlc";
    public static final String PREF_INTROPLUGIN = "introplugin";
    /**
     * Kept in step with the device activation code by setDeviceActivationCode, which writes the
     * opposite of "code present" here. setActiveCodeEnablesAds can overwrite it directly.
     */
    public static final String PREF_ACTIVE_CODE_ENABLES_ADS = "activecodeenablesads";
    public static final String PREF_USER_SELECTED_CATCHUP = "user_selected_catchup";
    public static final String PREF_USER_LANGUAGE_SHOWN_BY_USER = "userlanguageshownbyuser";
    public static final String PREF_IS_USB_OTG_SELECTED_PATH = "isusbotgselectedpath";
    /**
     * Name of the settings file. settingsPrefs and settingsEditor point at it, and most playback,
     * layout, EPG, sort, player and login values are stored here.
     */
    public static final String PREF_FILE_SETTINGS = "com.dorvobex.rain.player_settings";
    public static final String PREF_SUB_IN_APP_STATUS = "sub_in_app_status";
    public static final String PREF_SHOW_ALL_CH_WITH_EPG247 = "gensetshowallchwithepg247";
    public static final String PREF_VAST_ADS_VOD_TIMESTAMP = "vast_ads_vod_timestamp";
    public static final String PREF_BACKGROUND_SHOW_WIFI = "background_show_wifi";
    public static final String PREF_THEME_CATCHUP = "theme_catchup";
    public static final String PREF_SHOW_ADS = "showAds";
    public static final String PREF_ASPECT_RATIO_MOVIE_VLC = "aspect_ratio_movie_vlc";
    public static final String PREF_SUPPORT_EMAIL = "support_email";
    /**
     * Local flag read by isShowLanguageSelection. The remote-config language flag goes to the
     * separate key_show_language_selectionnew, so the two never overwrite each other.
     */
    public static final String PREF_SHOW_LANGUAGE_SELECTION = "key_show_language_selection";
    public static final String PREF_PRIVATE_DOMAIN_URL = "private_domain_url";
    public static final String PREF_SHOWHIDE_ARCHIVE_CATCHUP = "showhide_archive_catchup";
    public static final String PREF_PRIVATE_4K_GDRIVE_API_KEY = "private_4k_gdrive_api_key";
    public static final String PREF_SHOWHIDE_TV_CATEGORY247 = "showhide_tv_category247";
    public static final String PREF_CODEMODE_CURRENT_CODE_IN_PREF = "CODEMODECURRENTCODEINPREF";
    public static final String PREF_CURRENTLY_SERIES_SORT = "currentlyseriessort";
    public static final String PREF_TOC_PRIVACY_ACCEPT = "toc_privacy_accept";
    public static final String PREF_ABOUT_DESCRIPTION = "about_description";
    public static final String PREF_IS_REFRESH_ALL_SERIES = "isrefreshallseries";
    public static final String PREF_PRIVACY_CONSENT = "privacy_consent";
    public static final String PREF_LAST_EPG_UPDATE_DATES = "lastepgupdatedates";
    public static final String PREF_ONLINE_ADD_M3U_LIST = "onlineAddM3uList";
    public static final String PREF_PRIVATE_MENU = "private_menu";
    public static final String PREF_BACKGROUND_SHOW_APP = "background_show_app";
    public static final String PREF_IS_VPN_ON = "is_vpn_on";
    public static final String PREF_MAC_CODE_ENABLES = "maccodeenables";
    public static final String PREF_CURRENTLY_LIVETV_SORT = "currentlylivetvsort";
    public static final String PREF_VPN_GATE_ID = "vpn_gate_id";
    public static final String PREF_KEY_LEGACY_POST_UPGRADE_DONE = "key_legacy_post_upgrade_done";
    /**
     * String set of DNS URLs written by saveRemoteConfig. getRemoteConfig does not read it back,
     * so the model it returns carries no DNS array.
     */
    public static final String PREF_DNS_LIST = "dns_list";
    public static final String PREF_THEME_PLAYER_SELECTION = "theme_player_selection";
    public static final String PREF_KEY_LEGACY_UPGRADE_FROM_VERSION = "key_legacy_upgrade_from_version";
    public static final String PREF_THEME_LIVE_TV = "theme_live_tv";
    public static final String PREF_UPDATE_DAILY_MOVIES = "updatedailymovies";
    public static final String PREF_THEME_SPEED_TEST = "theme_speed_test";
    public static final String PREF_SHOWFIRST_ARCHIVE_DIG = "showfirstarchivedig";
    public static final String PREF_YANDEX_KEY = "yandexKey";
    public static final String PREF_ONLINE_REGISTER = "onlineRegister";
    public static final String PREF_PASS_IN_PREF_CUSTOM = "pass_inprefcustom";
    public static final String PREF_L19_LAYOUT_MENU_LIVE_TV = "l19_layout_menu_live_tv";
    public static final String PREF_SHOWHIDE_TV_CATEGORY = "showhide_tv_category";
    public static final String PREF_TRAKT_API_KEY = "trakt_api_key";
    public static final String PREF_WANTED_LAYOUT_USER_SELECTED = "wanted_layout_user_selected";
    public static final String PREF_PURPLE_CLOUD_LOGIN = "purplecloudLogin";
    public static final String PREF_SHOWHIDE_MOVIE_CATEGORY = "showhide_movie_category";
    public static final String PREF_TIME_FORMAT = "time_format";
    /**
     * Opened as defaultPrefs. Among the shown methods, only clearDefaultPrefs touches this file,
     * and it removes every key in it.
     */
    public static final String PREF_FILE_DEFAULT = "com.dorvobex.rain.player_default";
    public static final String PREF_SHOW_EPG_OLD_LAYOUT = "gensetshowepgoldlayout";
    public static final String PREF_DEFAULT_SERIES_SORT = "defaultseriessort";
    public static final String PREF_IS_CAST_ON = "is_cast_on";
    public static final String PREF_LAST_CHANNEL_UPDATE_DATE = "lastchannelupdatedate";
    public static final String PREF_IS_REFRESH_ALL_VOD = "isrefreshallvod";
    public static final String PREF_SHOW_INSTRUCTION_DIALOG = "show_instruction_dialog";
    public static final String PREF_THEME_FAVORITE = "theme_favorite";
    public static final String PREF_APP_MOBILE_ICON = "app_mobile_icon";
    public static final String PREF_ACTIVE_CODE_ENABLES = "activecodeenables";
    public static final String PREF_VPN_PASSWORD = "vpn_password";
    /**
     * Used by resetSubProfileSelection. Its value matches the literal that
     * isSubProfileDefaultSelectionOnStartup and its setter use, so the reset and the single-flag
     * accessors address the same entry.
     */
    public static final String SUB_PROFILE_DEFAULT_SELECTION_ON_STARTUP = "subprofiledefaultselectiononstartup";
    public static final String PREF_SHOWHIDE_ARCHIVE_MOVIE = "showhide_archive_movie";
    public static final String PREF_PRIVATE_4K_URL = "private_4k_url";
    public static final String PREF_KEY_EXTERNAL_STORAGE_URI = "key_external_storage_uri";
    public static final String PREF_ABOUT_NAME = "about_name";
    public static final String PREF_TOC_MASSIVE_PRIVACY_ACCEPT = "toc_massive_privacy_accept";
    /**
     * Boolean in the settings file read by isUserRemembered. It is a separate entry from the
     * remembered-choice string below.
     */
    public static final String PREF_USER_REMEMBRED = "user_remembred";
    public static final String PREF_EPG_PAST_DAY = "epg_past_day";
    /**
     * Written by setUserRememberedChoice and by migrateUserRememberedChoice. Whether this key
     * exists decides whether the migration from the theme key runs at all.
     */
    public static final String PREF_USER_REMEMBRED_CHOICE = "user_remembred_choice";
    public static final String PREF_LAST_MOVIES_UPDATE_DATE = "lastMoviesupdatedate";
    public static final String PREF_THEME_CLEAR_CACHE = "theme_clear_cache";
    public static final String PREF_UPDATE_DAILY_LIVE247 = "updatedailylive247";
    public static final String PREF_APP_TV_BANNER = "app_tv_banner";
    public static final String PREF_BACKGROUND_MANUAL_CHANGE = "background_manual_change";
    public static final String PREF_SHOW_ALL_CH = "gensetshowallch";
    public static final String PREF_DEFAULT_VPN_USERNAME = "defaultvpnusername";
    public static final String PREF_MY_MANUAL_MODE_NVPN_USER = "mymanualmodenvpnuser";
    public static final String PREF_DEFALUT_STREAM_FORMAT = "defalutstreamformat";
    public static final String PREF_IS_AUTO_LOGIN = "isautologin";
    public static final String PREF_SHOW_ALL_CH_EPG = "gensetshowallchwithepg";
    public static final String PREF_EPG_CURRENT_DAY = "epg_current_day";
    public static final String PREF_STREAM_FORMAT = "stream_format";
    /**
     * Same string as PREF_KEY_APP_TYPE. getAppType uses it in the custom file, while getOnlineUser
     * and saveOnlineUser use it in the online file, so two independent values exist under the same
     * name.
     */
    public static final String PREF_APP_TYPE = "key_app_type";
    public static final String PREF_THEME_TIME_FORMAT = "theme_time_format";
    public static final String PREF_ASPECT_RATIO_247_VLC = "aspect_ratio_247_vlc";
    public static final String PREF_CHECK_FIRST_LAYOUT = "check_first_layout";
    public static final String PREF_SUB_LICENCE_KEY = "sub_licence_key";
    public static final String PREF_THEME_MULTI_SCREEN = "theme_multi_screen";
    public static final String PREF_PLAYER_FOR_PRIVATE_MEDIA = "player_for_private_media";
    public static final String PREF_SETEPG_POPUP = "setepgpopup";
    /**
     * Receives RemoteConfigModel.isShow_language_selection from saveRemoteConfig, and
     * getRemoteConfig reads it back with a false default.
     */
    public static final String PREF_KEY_SHOW_LANGUAGE_SELECTION_NEW = "key_show_language_selectionnew";
    public static final String PREF_KEY_P2PSETTING_DEFAULT = "KEY_P2PSETTING_DEFAULT";
    public static final String PREF_VERSION_URL = "version_url";
    public static final String PREF_IS_PRIVATE_ACCESS_ON = "is_private_access_on";
    public static final String PREF_IS_LOGOUT_SWITCH_CLICKED = "is_logout_switch_clicked";
    public static final String PREF_ENC_LEVEL = "enc_level";
    public static final String PREF_STORE_RESPONSE = "store_response";
    public static final String PREF_THEME_EPG_GUIDE = "theme_epg_guide";
    public static final String PREF_LAST_EPG_P_DATE = "lastepgpdatedate";
    public static final String PREF_WANTED_LAYOUT = "wanted_layout";
    public static final String PREF_APP_IMAGE = "app_image";
    public static final String PREF_SLACK_TOKEN = "slack_token";
    public static final String PREF_ASPECT_RATIO_MOVIE_PURPLE = "aspect_ratio_movie_purple";
    public static final String PREF_PLAYER_FOR_LIVETV = "player_for_livetv";
    public static final String PREF_BACKGROUND_COLOR = "background_color";
    public static final String PREF_CODEMODE_CODE_IN_PREF_REUSE = "CODEMODECODEINPREFREUSE";
    public static final String PREF_CLOUD_CATCHUP = "cloud_catchup";
    public static final String PREF_PERMISSION_DIALOG_SHOWN = "permissiondialogshown";
    public static final String PREF_PLAYER_FOR_SERIES = "player_for_series";
    public static final String PREF_PLAYER_FOR_MOVIE = "player_for_movie";
    public static final String PREF_LOGIN_WITH_MAC_DEVICE_KEY = "login_with_mac_device_key";
    public static final String PREF_WEB_PRIVACY_POLICY = "web_privacy_policy";
    public static final String PREF_THEME_RECORDING = "theme_recording";
    public static final String PREF_ASPECT_RATIO_SERIES_EXO = "aspect_ratio_series_exo";
    public static final String PREF_CURRENTLY_LIVETV247_SORT = "currentlylivetv247sort";
    public static final String PREF_CURRENTLY_LIVE_CAT_SORT247 = "currentlylive247catsort";
    public static final String PREF_VPN_URL = "vpn_url";
    public static final String PREF_MY_VPN_MODE = "myvpnmode";
    public static final String PREF_VPN_GATE_URL = "vpn_gate_url";
    public static final String PREF_SHOWHIDE_ARCHIVE_LIVETV_CHANNEL247 = "showhide_archive_livetv_channel247";
    public static final String PREF_MULTISCREEN_DEFAULT_LAYOUT = "multiscreen_default_layout";
    public static final String PREF_DEVICE_IP = "deviceip";
    public static final String PREF_CLOUD_TIME_SHIFT = "cloud_time_shift";
    public static final String PREF_DEVICE_ACTIVATION_CODE = "device_activation_code";
    public static final String PREF_ACTIVATE_CODE_IN_PREF = "ACTIVATE_CODEINPREF";
    public static final String PREF_PARENTAL_ACTIVE_PROFILE_ID = "parental_active_profile_id";
    public static final String PREF_ONLINE_GET_LIST = "onlineGetList";
    public static final String PREF_L19_LAYOUT_MENU_SERIES = "l19_layout_menu_series";
    /**
     * Holds the raw remote-config JSON set through setRemoteConfigJson. The string is stored apart
     * from the per-field keys that saveRemoteConfig writes, and neither path updates the other.
     */
    public static final String PREF_REMOTE_CONFIG = "KREMOTECONFIG";
    public static final String PREF_DEFAULT_MOVIES_SORT = "defaultmoviessort";
    public static final String PREF_ABOUT_TELEGRAM = "about_telegram";
    public static final String PREF_THEME_SUPPORT = "theme_support";
    public static final String PREF_DOMAIN_URL = "domain_url";
    public static final String PREF_SHOWHIDE_ARCHIVE_SERIES = "showhide_archive_series";
    public static final String PREF_AUTO_CONNECT_VPN_KEY = "autoconnectvpnkey";
    public static final String PREF_BASE_M3U_TO_JSON_CONVERTER = "base_m3u_tojson_converter";
    public static final String PREF_PARENTAL_ACTIVE_PROFILE_PIN = "parental_active_profile_pin";
    public static final String PREF_KEY_TOTALP2PDOWNLOAD = "KEY_TOTALP2PDOWNLOAD";
    public static final String PREF_KEY_P2PSETTING_DEFAULT_FROM_USER = "KEY_P2PSETTING_DEFAULT_fromuser";
    public static final String PREF_GOOGLE_REWARDED_AD_ID = "googleRewardedAdId";
    public static final String PREF_L19_LAYOUT_CATEGORY_VOD = "l19_layout_category_vod";
    public static final String PREF_DEVICE_COUNTRY = "devicecountry";
    public static final String PREF_LOGIN_USER_EMAIL = "login_user_email";
    public static final String PREF_ONLINE_HEADER_KEY = "onlineHeaderKey";
    public static final String PREF_BACKGROUND_IMAGE_ARRAY = "background_image_array";
    public static final String PREF_IS_PURCHASED_SUBSCRIBED = "is_purchased_subscribed";
    public static final String PREF_ONLINE_HEADER_VALUE = "onlineHeaderValue";
    public static final String PREF_SPLASH_IMAGE = "splash_image";
    public static final String PREF_DASHBOARD_TICKER = "dashboardticker";
    public static final String PREF_THEME_CHANGE_LANGUAGE = "theme_change_language";
    /**
     * Holds the online user record. clearOnlinePrefs empties this whole file, after which
     * getOnlineUser returns null because the user id key is gone.
     */
    public static final String PREF_FILE_ONLINE = "com.dorvobex.rain.player_online";
    public static final String PREF_IS_SUBSCRIBED = "is_subscribed";
    public static final String PREF_STORE_NOTIFICATION_ID = "storenotificationid";
    public static final String PREF_ABOUT_SKYPE = "about_skype";
    public static final String PREF_BG_IMGS = "bgimgs";
    public static final String PREF_ONLINE_DELETE_LIST_ITEM = "onlineDeleteListItem";
    public static final String PREF_INTROLANG = "introlang";
    public static final String PREF_START_ON_BOOT_UP_SHOWED = "start_on_boot_upshowed";
    public static final String PREF_KEY_LEGACY_IMPORT_RESULT = "key_legacy_import_result";
    public static final String PREF_PARENTAL_CONTROL_PASSWORD = "parental_control_password";
    public static final String PREF_VERSION_CODE = "version_code";
    public static final String PREF_CODEMODE_CODE_IN_PREF = "CODEMODECODEINPREF";
    public static final String PREF_BACKGROUND_SHOW_SETTINGS = "background_show_settings";
    public static final String PREF_SHOW_ASPECT_RATIO = "showaspectratio";
    public static final String PREF_UPDATE_DAILY_EPG = "updatedailyepg";
    public static final String PREF_L19_LAYOUT_CATEGORY_SERIES = "l19_layout_category_series";
    public static final String PREF_SETEXTPLAYER_ARN = "setextplayerarn";
    public static final String PREF_L19_LAYOUT_MENU = "l19_layout_menu";
    public static final String PREF_CAN_START_ON_BOOT_UP = "can_start_on_boot_up";
    public static final String PREF_DEFAULT_PLAY = "defaultplay";
    public static final String PREF_PLAYER_FOR_CLOUDSHIFT = "player_for_cloudshift";
    public static final String PREF_STARTUP_MSG = "startupMsg";
    public static final String PREF_UPDATE_DAILY_LIVE = "updatedailylive";
    public static final String PREF_LOGIN_TICKER = "loginticker";
    public static final String PREF_ASPECT_RATIO_SERIES_PURPLE = "aspect_ratio_series_purple";
    public static final String PREF_KEY_VIEW_DNS = "key_view_dns";
    public static final String PREF_KEY_P2PSETTING_DEFAULT_FROM_SERVER = "KEY_P2PSETTING_DEFAULT_fromServer";
    public static final String PREF_ABOUT_DEVELOPED = "about_developed";
    public static final String PREF_KEY_PRIVATE_ACCESS = "key_private_access";
    public static final String PREF_ASPECT_RATIO_247_PURPLE = "aspect_ratio_247_purple";
    public static final String PREF_CLOUD_RECENT_FAV_URL = "cloud_recent_fav_url";
    public static final String PREF_GOOGLE_APP_AD_ID = "googleAppAdId";
    public static final String PREF_KEY_SMART_TV_CODE = "key_smart_tv_code";
    public static final String PREF_THEME_PARENT_CONTROL = "theme_parent_control";
    /**
     * A string set in the custom file. The getter hands back an empty HashSet when it is absent.
     */
    public static final String PREF_CURRENTLY_RECORDING_STRING_SET = "currently_recording_string_set";
    public static final String PREF_DEFAULT_VPN_PASSWORD = "defaultvpnpassword";
    public static final String PREF_CURRENTLY_MOVIES_SORT = "currentlymoviessort";
    public static final String PREF_INTROCOMPLATED = "introcomplated";
    public static final String PREF_IS_BRIGHT = "is_bright";
    public static final String PREF_USER_SELECTED_SERIES = "user_selected_series";
    public static final String PREF_USER_THEME_APPLIED = "userthemeapplied";
    public static final String PREF_THEME_CHECK_UPDATE = "theme_check_update";
    public static final String PREF_LAST_CHANNEL_UPDATE_DATE247 = "lastchannelupdatedate247";
    public static final String PREF_CHAT_URLS = "chaturls";
    public static final String PREF_ONLINE_LOGIN = "onlineLogin";
    public static final String PREF_IS_CHANGE_PLAYLIST_CLICKED = "is_change_playlist_clicked";
    public static final String PREF_THEME_DEFULT_LAYOUT = "theme_defult_layout";
    public static final String PREF_VERSION_MESSAGE = "version_message";
    /**
     * Normally a layout name with default "L1". It can still hold a "startover" or "resume" value
     * until migrateUserRememberedChoice moves that value to the remembered-choice key.
     */
    public static final String PREF_USER_THEME_APPLIED_DEFAULT = "userthemeapplieddefault";
    public static final String PREF_U_NAME_IN_PREF_CUSTOM = "u_nameinprefcustom";
    public static final String PREF_THEME_RECENT = "theme_recent";
    public static final String PREF_OK_TO_PLAY_OPTION = "oktoplayoption";
    public static final String PREF_VERSION_FORCE_UPDATE = "version_force_update";
    public static final String PREF_AUTO_BACKGROUND = "auto_background";
    public static final String PREF_SUPPORT_WEB = "support_web";
    public static final String PREF_SHOWHIDE_ARCHIVE_EPG = "showhide_archive_epg";
    public static final String PREF_PORTAL_URL = "portal_url";
    public static final String PREF_KEY_LANGUAGE_CODE = "key_language_code";
    public static final String PREF_GOOGLE_BANNER_AD_ID = "googleBannerAdId";
    /**
     * Cleared together with SUB_PROFILE_DEFAULT_SELECTION_ON_STARTUP by resetSubProfileSelection.
     * Its value matches the literal used by isSubProfileUserSelected.
     */
    public static final String SUB_PROFILE_DEFAULT_SELECTION_ON_STARTUP_USER_SELECTED = "subprofiledefaultselectiononstartupuserselected";
    public static final String PREF_ASPECT_RATIO_247_EXO = "aspect_ratio_247_exo";
    public static final String PREF_ASPECT_RATIO_LIVETV_PURPLE = "aspect_ratio_livetv_purple";
    public static final String PREF_AUTO_CONNECT_VPN_URL = "autoconnectvpnurl";
    public static final String PREF_VAST_ADS_VOD_DURATION = "vast_ads_vod_duration";
    public static final String PREF_USER_SELECTED_LIVE_TV = "user_selected_live_tv";
    public static final String PREF_APP_MODE = "app_mode";
    public static final String PREF_MY_MANUAL_MODE_NVPN_PASS = "mymanualmodenvpnpass";
    public static final String PREF_IS_LOGIN_SHOWN = "is_login_shown";
    public static final String PREF_THEME_ACCOUNT_INFO = "theme_account_info";
    public static final String PREF_CATCHUP_URL_OPTION = "catchupurloption";
    public static final String PREF_DEVICE_TYPE = "device_type";
    public static final String PREF_THEME_PRIVACY_POLICY = "theme_privacy_policy";
    public static final String PREF_SHOWFIRST_ARCHIVE_DIG_MOVIES = "showfirstarchivedigmovies";
    public static final String PREF_STORE_NOTIFICATION_MODEL = "storenotificationmodel";
    public static final String PREF_DEFALUT_STREAM_FORMAT_SET = "defalutstreamformatset";
    public static final String PREF_ASPECT_RATIO_LIVETV_EXO = "aspect_ratio_livetv_exo";
    /**
     * The custom file. It receives every field of saveRemoteConfig, plus credentials, code-mode
     * values and the show/hide toggles. A key written here with one type must not be read with
     * another getter type, or the getter throws ClassCastException.
     */
    public static final String PREF_FILE_CUSTOM = "com.dorvobex.rain.player_custom";
    public static final String PREF_ONLINE_UPDATE_M3U_EPG_URL = "onlineUpdateM3uEpgUrl";
    public static final String PREF_PLAYER_FOR_CATCHUP = "player_for_catchup";
    public static final String PREF_GOOGLE_INTERSTITIAL_AD_ID = "googleInterstitialAdID";
    public static final String PREF_PURPLE_DNS_DIRECT = "purple_dns_direct";
    /**
     * Equal to PREF_APP_TYPE, so either constant addresses the same entry within any one file.
     */
    public static final String PREF_KEY_APP_TYPE = "key_app_type";
    public static final String PREF_THEME_SEARCH = "theme_search";
    public static final String PREF_L19_LAYOUT_CATEGORY_LIVE_TV = "l19_layout_category_live_tv";
    public static final String PREF_RECENT_PLAY = "recentplay";
    /**
     * When this key is absent, getRecordingStoragePath builds a default from storage helpers and a
     * string resource. A stored path is returned unchanged.
     */
    public static final String PREF_KEY_RECORDING_STORAGE_PATH = "key_recording_storage_path";
    public static final String PREF_UNIVERSAL_APP_CODE = "universal_app_code";
    public static final String PREF_SUB_PRODUCT_ID = "sub_product_id";
    public static final String PREF_ONLINE_USER_PREMIUM = "online_user_premium";
    public static final String PREF_LAST_MOVIE_UPDATE_DATE = "lastmovieupdatedate";
    /**
     * Mixed-case key. Lookups are case-sensitive, and getRemoteConfig defaults this value to null
     * rather than to an empty string.
     */
    public static final String PREF_EXPIRE_DATE = "expire_Date";
    public static final String PREF_THEME_GENERAL_SETTING = "theme_genEral_setting";
    public static final String PREF_THEME_MOVIES = "theme_movies";
    public static final String PREF_TIME_ZONE = "time_zone";
    public static final String PREF_LOGIN_WITH_MAC_CLICKED = "login_with_mac_clicked";
    public static final String PREF_KEYP2PENABLE = "keyp2penable";
    public static final String PREF_PASS_IN_PREF_XSTREAM = "pass_inprefxtream";
    public static final String PREF_THEME_MENU_IMAGE_STATUS = "theme_menu_image_status";
    public static final String PREF_VERSION_URL_APK = "version_url_apk";
    public static final String PREF_ABOUT_WHATSAPP = "about_whatsapp";
    /**
     * Opened as xstreamInfoPrefs with its own xstreamEditor in the constructor.
     */
    public static final String PREF_FILE_XSTREAM_INFO = "com.dorvobex.rain.player_xstream_info";
    public static final String PREF_U_NAME_IN_PREF_XSTREAM = "u_nameinprefxtream";
    public static final String PREF_STARTUP_PLUGIN_INSTALL = "startup_plugin_install";
    public static final String PREF_L19_LAYOUT_MENU_VOD = "l19_layout_menu_vod";
    public static final String PREF_PLUGIN_LIST = "pluginlist";
    public static final String PREF_IS_4K_ON = "is_4k_on";
    public static final String PREF_SHOWHIDE_SERIES_CATEGORY = "showhide_series_category";
    /**
     * The presence of this id in the online file is what getOnlineUser checks before building a
     * model.
     */
    public static final String PREF_KEY_ONLINE_USER_ID = "key_online_userid";
    public static final String PREF_VAST_ADS_RESPONSE = "vast_ads_response";
    public static final String PREF_CURRENTLY_MOVIES_CAT_SORT = "currentlymoviescatsort";
    public static final String PREF_BACKGROUND_AUTO_CHANGE = "background_auto_change";
    public static final String PREF_CLOUD_RECORDING = "cloud_recording";
    public static final String PREF_CHANNEL_REPORTING = "channel_reporting";
    public static final String PREF_UPDATE_DAILY_SHOWS = "updatedailyshows";
    public static final String PREF_USER_ACTIVATE_CODE_IN_PREF = "USERACTIVATE_CODEINPREF";
    /**
     * The key saveRemoteConfig and getRemoteConfig use for the model's app type. It differs from
     * "key_app_type", so getAppType does not see the remote-config value.
     */
    public static final String PREF_APP_TYPE_DEVICE = "app_type";
    public static final String PREF_SHOWFIRST_ARCHIVE_DIG_SERIES = "showfirstarchivedigseries";
    /**
     * Starts with a capital D, and isDeviceLayoutSelection reads exactly this spelling.
     */
    public static final String PREF_DEVICE_LAYOUT_SELECTION = "Device_layout_selection";
    public static final String PREF_SHOWHIDE_ARCHIVE_LIVETV = "showhide_archive_livetv";
    public static final String PREF_VPN_USER_NAME = "vpn_user_name";
    public static final String PREF_LAST_SHOWS_UPDATE_DATE = "lastShowsupdatedate";
    public static final String PREF_KEY_DEFAULT_PROFILE_CHOICE_MADE = "key_default_profile_choice_made";
    public static final String PREF_IS_REMINDER_ENABLE = "isreminderenable";
    public static final String PREF_KEYP2PENABLE_FROM_SERVER_ONCE = "keyp2penablefromserveronce";
    public static final String PREF_KEY_LAST_REWARDED_AD_TIME = "key_last_rewarded_ad_time";
    public static final String PREF_THEME_SERIES = "theme_series";
    public static final String PREF_SUPPORT_WHATSAPP = "support_whatsapp";
    public static final String PREF_LOGIN_USER_PASSWORD = "login_user_password";
    public static final String PREF_AUTO_CONNECT_VPN_ON_START = "autoconnectvpnonstart";
    public static final String PREF_THEME_SHARE_SCREEN = "theme_share_screen";
    public static final String PREF_SHOWHIDE_ARCHIVE_LIVETV_CHANNEL = "showhide_archive_livetv_channel";
    public static final String PREF_SHOW_EPG_PREVIEW = "gensetshowepgpreview";
    public static final String PREF_APP_LOGO = "app_logo";
    public static final String PREF_ONLINE_ADD_XSTREAM_LIST = "onlineAddXstreamList";
    public static final String PREF_THEME_EXTERNAL_PLAYER = "theme_external_player";
    public static final String PREF_KEY_TOTALP2PUPLOAD = "KEY_TOTALP2PUPLOAD";
    public static final String PREF_USER_SELECTED_MOVIES = "user_selected_movies";
    public static final String PREF_THEME_STREAM_FORMAT = "theme_stream_format";

    public String logTag = PlayerPreferenceStore.class.getSimpleName();

    /**
     * 0 equals Context.MODE_PRIVATE, so the four files opened with it are private to the app.
     * Field initialisers run before the constructor body, so the value is already 0 when the
     * constructor reads it.
     */
    public int prefMode = 0;

    /**
     * Kept for getRecordingStoragePath, which needs the package name, a string resource and the
     * storage helpers at call time.
     */
    public Context context;

    /**
     * One read handle per file. getSharedPreferences returns the process-wide instance for a given
     * name, so several stores built in the same process read the same in-memory values.
     */
    public SharedPreferences defaultPrefs;
    public SharedPreferences onlinePrefs;
    public SharedPreferences customPrefs;
    public SharedPreferences settingsPrefs;
    public SharedPreferences xstreamInfoPrefs;

    /**
     * One editor per file is created in the constructor and reused by every setter. An editor
     * holds pending puts until the next commit, so two setters running at once on the same editor
     * can commit each other's values together.
     */
    public SharedPreferences.Editor defaultEditor;
    public SharedPreferences.Editor settingsEditor;
    public SharedPreferences.Editor onlineEditor;
    public SharedPreferences.Editor customEditor;
    public SharedPreferences.Editor xstreamEditor;

    /**
     * Opens all five files and creates their editors eagerly, so every later call reuses these
     * handles. The default file passes a literal 0, which is the same mode that prefMode holds.
     */
    public PlayerPreferenceStore(Context context) {
        this.context = context;
        defaultPrefs = context.getSharedPreferences(PREF_FILE_DEFAULT, 0);
        onlinePrefs = context.getSharedPreferences(PREF_FILE_ONLINE, prefMode);
        customPrefs = context.getSharedPreferences(PREF_FILE_CUSTOM, prefMode);
        settingsPrefs = context.getSharedPreferences(PREF_FILE_SETTINGS, prefMode);
        xstreamInfoPrefs = context.getSharedPreferences(PREF_FILE_XSTREAM_INFO, prefMode);
        defaultEditor = defaultPrefs.edit();
        settingsEditor = settingsPrefs.edit();
        onlineEditor = onlinePrefs.edit();
        customEditor = customPrefs.edit();
        xstreamEditor = xstreamInfoPrefs.edit();
    }


    /**
     * Reads the local language-selection flag from the custom file and returns false when it is
     * unset. The remote-config copy under key_show_language_selectionnew is not consulted here.
     */
    public boolean isShowLanguageSelection() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("key_show_language_selection", false);
        return data;
    }

    /**
     * Puts the flag and commits synchronously, so it is on disk before the method returns. The
     * same put-then-commit pattern is used by every single-value setter below.
     */
    public void setShowLanguageSelection(boolean data) {
        customEditor.putBoolean("key_show_language_selection", data);
        customEditor.commit();
    }

    /**
     * Returns milliseconds. When the key is unset, the default 2 * 60 * 60 * 1000 works out to
     * 7,200,000 ms, which is two hours. A stored 0 or negative value is returned as it is.
     */
    public long getStillWatchingTimeout() {
        return settingsPrefs.getLong(PREF_STILL_WATCHING_TIMEOUT, 2 * 60 * 60 * 1000L);
    }

    /**
     * Stores the caller's value unchanged, with no range check, so the getter returns exactly what
     * was written here.
     */
    public void setStillWatchingTimeout(long data) {
        settingsEditor.putLong(PREF_STILL_WATCHING_TIMEOUT, data);
        settingsEditor.commit();
    }

    /**
     * Reads from the settings file, not from the custom file where saveRemoteConfig puts
     * is_subscribed. The purchase flag and the remote subscription flag are therefore independent.
     */
    public boolean isPurchasedSubscribed() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("is_purchased_subscribed", false);
        return data;
    }

    /**
     * Writes only the boolean purchase flag to the settings file and commits at once.
     */
    public void setPurchasedSubscribed(boolean data, String from) {
        settingsEditor.putBoolean("is_purchased_subscribed", data);
        settingsEditor.commit();
    }

    /**
     * Returns an empty string when nothing was stored, so callers can test isEmpty before parsing
     * the JSON.
     */
    public String getRemoteConfigJson() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("KREMOTECONFIG", "");
        return data;
    }

    /**
     * Replaces the stored JSON as a whole. The individual keys that saveRemoteConfig writes keep
     * their values.
     */
    public void setRemoteConfigJson(String data) {
        customEditor.putString("KREMOTECONFIG", data);
        customEditor.commit();
    }

    /**
     * Copies each model field into its own key in the custom file and commits once at the end. A
     * null string from the model removes its key, because putString with null acts as remove.
     * getRemoteConfig then falls back to that key's default, which is mostly an empty string.
     */
    public void saveRemoteConfig(RemoteConfigModel model) {
        customEditor.putString("pluginlist", model.getPluginlist());
        customEditor.putBoolean("showAds", model.isShowAds());
        // Written as a long, so the key must be read with getLong. getRemoteConfig reads it that
        // way and uses -1 when it is absent.
        customEditor.putLong("enc_level", model.getEnc_level());
        customEditor.putBoolean("is_subscribed", model.isIs_subscribed());
        customEditor.putString("package_name", model.getPackage_name());
        customEditor.putString("googleAppAdId", model.getGoogleAppAdId());
        customEditor.putString("googleInterstitialAdID", model.getGoogleInterstitialAdID());
        customEditor.putString("googleBannerAdId", model.getGoogleBannerAdId());
        customEditor.putString("googleRewardedAdId", model.getGoogleRewardedAdId());
        customEditor.putString("onlineLogin", model.getOnlineLogin());
        customEditor.putString("purplecloudLogin", model.getPurpleCloudUserLogin());
        customEditor.putString("onlineRegister", model.getOnlineRegister());
        customEditor.putString("onlineAddM3uList", model.getOnlineAddM3uList());
        customEditor.putString("onlineAddXstreamList", model.getOnlineAddXstreamList());
        customEditor.putString("onlineGetList", model.getOnlineGetList());
        customEditor.putString("onlineDeleteListItem", model.getOnlineDeleteListItem());
        customEditor.putString("onlineUpdateM3uEpgUrl", model.getOnlineUpdateM3uEpgUrl());
        customEditor.putString("onlineHeaderValue", model.getOnlineHeaderValue());
        customEditor.putString("onlineHeaderKey", model.getOnlineHeaderKey());
        customEditor.putString("yandexKey", model.getYandexKey());
        customEditor.putString("startupMsg", model.getStartupMsg());
        customEditor.putBoolean("version_force_update", model.isVersion_force_update());
        customEditor.putString("version_message", model.getVersion_message());
        customEditor.putString("version_url", model.getVersion_url());
        customEditor.putString("version_url_apk", model.getVersion_url_apk());
        customEditor.putString("version_name", model.getVersion_name());
        // Stored as a long, and getRemoteConfig reads it back with a default of 1 when nothing was
        // saved.
        customEditor.putLong("version_code", model.getVersion_code());
        customEditor.putString("web_privacy_policy", model.getWeb_privacy_policy());
        customEditor.putString("imdb_api", model.getImdb_api());
        customEditor.putString("imdb_image_api", model.getImdb_image_api());
        customEditor.putString("trakt_api_key", model.getTrakt_api_key());
        customEditor.putString("domain_url", model.getDomain_url());
        customEditor.putString("portal_url", model.getPortal_url());
        customEditor.putBoolean("is_private_access_on", model.isIs_private_access_on());
        // Goes to "app_type", not to "key_app_type", so getAppType and getOnlineUser are
        // unaffected by this value.
        customEditor.putString("app_type", model.getApp_type());
        customEditor.putString("expire_Date", model.getExpire_Date());
        customEditor.putString("private_domain_url", model.getPrivate_domain_url());
        customEditor.putString("private_4k_url", model.getPrivate_4k_url());
        customEditor.putString("private_4k_gdrive_api_key", model.getPrivate_4k_gdrive_api_key());
        customEditor.putBoolean("is_4k_on", model.isIs_4k_on());
        customEditor.putBoolean("is_vpn_on", model.isIs_vpn_on());
        customEditor.putBoolean("is_cast_on", model.isIs_cast_on());
        customEditor.putBoolean("is_remote_support", model.isIs_remote_support());
        // Stores a boolean under device_type. Reading this key with getString anywhere would throw
        // ClassCastException.
        customEditor.putBoolean("device_type", model.isShow_device_type());
        customEditor.putString("vpn_url", model.getVpn_url());
        customEditor.putString("vpn_gate_url", model.getVpn_gate_url());
        customEditor.putString("vpn_gate_id", model.getVpn_gate_id());
        customEditor.putString("vpn_user_name", model.getVpn_user_name());
        customEditor.putString("vpn_password", model.getVpn_password());
        // Stores a boolean under app_image, even though the neighbouring image keys hold strings.
        customEditor.putBoolean("app_image", model.isApp_img());
        customEditor.putString("back_image", model.getBack_image());
        customEditor.putString("app_logo", model.getApp_logo());
        customEditor.putString("app_tv_banner", model.getApp_tv_banner());
        customEditor.putString("splash_image", model.getSplash_image());
        customEditor.putString("app_mobile_icon", model.getApp_mobile_icon());
        customEditor.putString("slack_token", model.getSlack_token());
        customEditor.putString("sub_product_id", model.getSub_product_id());
        customEditor.putString("sub_licence_key", model.getSub_licence_key());
        customEditor.putBoolean("sub_in_app_status", model.getSub_in_app_status());
        customEditor.putString("main_config_url", model.getMain_config_url());
        customEditor.putString("about_name", model.getAbout_name());
        customEditor.putString("about_description", model.getAbout_description());
        customEditor.putString("about_developed", model.getAbout_developed());
        customEditor.putString("about_skype", model.getAbout_skype());
        customEditor.putString("about_whatsapp", model.getAbout_whatsapp());
        customEditor.putString("about_telegram", model.getAbout_telegram());
        customEditor.putString("support_email", model.getSupport_email());
        customEditor.putString("support_skype", model.getSupport_skype());
        customEditor.putString("support_web", model.getSupport_web());
        customEditor.putString("support_email", model.getSupport_email());
        customEditor.putString("support_whatsapp", model.getSupport_whatsapp());
        customEditor.putString("support_telegram", model.getSupport_telegram());
        customEditor.putString("base_m3u_tojson_converter", model.getBase_m3u_to_json_converter());
        customEditor.putString("background_color", model.getBackground_orverlay_color_code());
        // A null image set removes the key, and getRemoteConfig then returns null for
        // background_image_array.
        customEditor.putStringSet("background_image_array", model.getImageBackArray());
        customEditor.putBoolean("background_auto_change", model.isBackground_auto_change());
        customEditor.putBoolean("background_manual_change", model.isBackground_mannual_change());
        customEditor.putBoolean("background_show_wifi", model.isShowWIFI());
        customEditor.putBoolean("background_show_settings", model.isShowSettings());
        customEditor.putBoolean("private_menu", model.isPrivate_menu());
        // Only the DNS urls are persisted
        Set<String> set = new HashSet<>();
        // A null or empty array leaves the set empty, and the empty set still overwrites any
        // earlier list. Duplicate URLs collapse into one entry and the set keeps no order. For
        // example, two DNS models with the same URL are stored as one entry.
        if (model.getDnsArray() != null && !model.getDnsArray().isEmpty()) {
            for (DnsModel dnsModel : model.getDnsArray()) {
                set.add(dnsModel.getmUrl());
            }
        }
        // Stores the fresh HashSet built above, so the stored set does not share the model's list.
        customEditor.putStringSet("dns_list", set);
        customEditor.putString("app_mode", model.getApp_mode());
        customEditor.putBoolean("background_show_app", model.isShowAppList());
        customEditor.putString("theme_defult_layout", model.getTheme_default_layout());
        customEditor.putString("theme_menu_image_status", model.getTheme_menu_image_status());
        customEditor.putString("theme_live_tv", model.getTheme_live_tv());
        customEditor.putString("theme_epg_guide", model.getTheme_epg_guide());
        customEditor.putString("theme_movies", model.getTheme_movies());
        customEditor.putString("theme_series", model.getTheme_series());
        customEditor.putString("theme_vpn", model.getTheme_vpn());
        customEditor.putString("theme_favorite", model.getTheme_favorite());
        customEditor.putString("theme_recording", model.getTheme_recording());
        customEditor.putString("theme_multi_screen", model.getTheme_multi_screen());
        customEditor.putString("theme_catchup", model.getTheme_catchup());
        customEditor.putString("theme_app_settings", model.getTheme_app_settings());
        customEditor.putString("theme_system_settings", model.getTheme_system_settings());
        customEditor.putString("theme_search", model.getTheme_search());
        customEditor.putString("theme_recent", model.getTheme_recent());
        customEditor.putString("theme_account_info", model.getTheme_account_info());
        customEditor.putString("theme_stream_format", model.getTheme_stream_format());
        customEditor.putString("theme_parent_control", model.getTheme_parent_control());
        customEditor.putString("theme_player_selection", model.getTheme_player_selection());
        customEditor.putString("theme_external_player", model.getTheme_external_player());
        customEditor.putString("theme_share_screen", model.getTheme_share_screen());
        customEditor.putString("theme_time_format", model.getTheme_time_format());
        customEditor.putString("theme_clear_cache", model.getTheme_clear_cache());
        customEditor.putString("theme_change_language", model.getTheme_change_language());
        customEditor.putString("theme_privacy_policy", model.getTheme_privacy_policy());
        customEditor.putString("theme_support", model.getTheme_support());
        customEditor.putString("theme_check_update", model.getTheme_check_update());
        customEditor.putString("theme_speed_test", model.getTheme_speed_test());
        customEditor.putString("theme_genEral_setting", model.getTheme_general_setting());
        customEditor.putString("theme_device_type", model.getTheme_device_type());
        customEditor.putBoolean("cloud_time_shift", model.isCloudTimeShift());
        customEditor.putBoolean("cloud_catchup", model.isCloudcatchup());
        customEditor.putBoolean("dashboardticker", model.getDashbord_ticker());
        customEditor.putBoolean("loginticker", model.isLogin_ticker());
        customEditor.putBoolean("defaultplay", model.isDefault_play());
        customEditor.putBoolean("recentplay", model.isRecent_play());
        // The remote language flag is kept apart from the local key_show_language_selection used
        // by isShowLanguageSelection.
        customEditor.putBoolean("key_show_language_selectionnew", model.isShow_language_selection());
        customEditor.putString("cloud_recent_fav", model.getCloud_recent_fav());
        customEditor.putString("cloud_recent_fav_url", model.getCloud_recent_fav_url());
        customEditor.putBoolean("isreminderenable", model.getRemind_me());
        customEditor.putBoolean("cloud_recording", model.isCloud_recording());
        customEditor.putBoolean("app_external_plugin", model.isApp_external_plugin());
        customEditor.putBoolean("startup_plugin_install", model.isStartup_plugin_install());
        customEditor.putString("chaturls", model.getChat_url());
        customEditor.putString("channel_reporting", model.getChannel_reporting());
        // One commit covers every key above. Until it runs, none of the new values are visible to
        // readers of customPrefs.
        customEditor.commit();
    }

    /**
     * Builds a new model from the custom file on each call. Keys that were never written fall back
     * to the defaults given here, and these differ by field, so a missing key does not always read
     * as false or empty.
     */
    public RemoteConfigModel getRemoteConfig() {
        RemoteConfigModel model = new RemoteConfigModel();
        // showAds defaults to true. The same holds further down for is_vpn_on, is_cast_on,
        // device_type, is_remote_support, sub_in_app_status, cloud_time_shift, cloud_catchup and
        // the background toggles, so these read as enabled before the first save.
        model.setShowAds(customPrefs.getBoolean("showAds", true));
        model.setPluginlist(customPrefs.getString("pluginlist", ""));
        // -1 when no level was saved, which is distinct from any level written by saveRemoteConfig
        // unless the model itself carried -1.
        model.setEnc_level(customPrefs.getLong("enc_level", -1L));
        model.setIs_subscribed(customPrefs.getBoolean("is_subscribed", false));
        model.setPackage_name(customPrefs.getString("package_name", ""));
        model.setGoogleAppAdId(customPrefs.getString("googleAppAdId", ""));
        model.setGoogleInterstitialAdID(customPrefs.getString("googleInterstitialAdID", ""));
        model.setGoogleBannerAdId(customPrefs.getString("googleBannerAdId", ""));
        model.setGoogleRewardedAdId(customPrefs.getString("googleRewardedAdId", ""));
        model.setOnlineLogin(customPrefs.getString("onlineLogin", ""));
        model.setPurpleCloudUserLogin(customPrefs.getString("purplecloudLogin", ""));
        model.setOnlineRegister(customPrefs.getString("onlineRegister", ""));
        model.setOnlineAddM3uList(customPrefs.getString("onlineAddM3uList", ""));
        model.setOnlineAddXstreamList(customPrefs.getString("onlineAddXstreamList", ""));
        model.setOnlineGetList(customPrefs.getString("onlineGetList", ""));
        model.setOnlineDeleteListItem(customPrefs.getString("onlineDeleteListItem", ""));
        model.setOnlineUpdateM3uEpgUrl(customPrefs.getString("onlineUpdateM3uEpgUrl", ""));
        model.setOnlineHeaderValue(customPrefs.getString("onlineHeaderValue", ""));
        model.setOnlineHeaderKey(customPrefs.getString("onlineHeaderKey", ""));
        model.setYandexKey(customPrefs.getString("yandexKey", ""));
        model.setStartupMsg(customPrefs.getString("startupMsg", ""));
        model.setVersion_force_update(customPrefs.getBoolean("version_force_update", false));
        model.setVersion_message(customPrefs.getString("version_message", ""));
        model.setVersion_url(customPrefs.getString("version_url", ""));
        model.setVersion_url_apk(customPrefs.getString("version_url_apk", ""));
        model.setVersion_name(customPrefs.getString("version_name", ""));
        model.setVersion_code(customPrefs.getLong("version_code", 1L));
        model.setWeb_privacy_policy(customPrefs.getString("web_privacy_policy", ""));
        model.setImdb_api(customPrefs.getString("imdb_api", ""));
        model.setImdb_image_api(customPrefs.getString("imdb_image_api", ""));
        model.setTrakt_api_key(customPrefs.getString("trakt_api_key", ""));
        model.setDomain_url(customPrefs.getString("domain_url", ""));
        model.setPortal_url(customPrefs.getString("portal_url", ""));
        model.setIs_private_access_on(customPrefs.getBoolean("is_private_access_on", false));
        model.setApp_type(customPrefs.getString("app_type", ""));
        // null rather than empty when absent, so callers must null-check the expiry string before
        // using it.
        model.setExpire_Date(customPrefs.getString("expire_Date", null));
        model.setPrivate_domain_url(customPrefs.getString("private_domain_url", ""));
        model.setPrivate_4k_url(customPrefs.getString("private_4k_url", ""));
        model.setPrivate_4k_gdrive_api_key(customPrefs.getString("private_4k_gdrive_api_key", ""));
        model.setIs_4k_on(customPrefs.getBoolean("is_4k_on", false));
        model.setIs_vpn_on(customPrefs.getBoolean("is_vpn_on", true));
        model.setIs_cast_on(customPrefs.getBoolean("is_cast_on", true));
        model.setShow_device_type(customPrefs.getBoolean("device_type", true));
        model.setIs_remote_support(customPrefs.getBoolean("is_remote_support", true));
        model.setPrivate_menu(customPrefs.getBoolean("private_menu", false));
        model.setVpn_url(customPrefs.getString("vpn_url", ""));
        model.setVpn_gate_url(customPrefs.getString("vpn_gate_url", ""));
        model.setVpn_gate_id(customPrefs.getString("vpn_gate_id", ""));
        model.setVpn_user_name(customPrefs.getString("vpn_user_name", ""));
        model.setVpn_password(customPrefs.getString("vpn_password", ""));
        model.setApp_img(customPrefs.getBoolean("app_image", false));
        model.setApp_logo(customPrefs.getString("app_logo", ""));
        model.setBack_image(customPrefs.getString("back_image", ""));
        model.setApp_tv_banner(customPrefs.getString("app_tv_banner", ""));
        model.setSplash_image(customPrefs.getString("splash_image", ""));
        model.setApp_mobile_icon(customPrefs.getString("app_mobile_icon", ""));
        model.setSlack_token(customPrefs.getString("slack_token", ""));
        model.setSub_product_id(customPrefs.getString("sub_product_id", ""));
        model.setSub_licence_key(customPrefs.getString("sub_licence_key", ""));
        model.setSub_in_app_status(customPrefs.getBoolean("sub_in_app_status", true));
        model.setMain_config_url(customPrefs.getString("main_config_url", ""));
        model.setAbout_name(customPrefs.getString("about_name", ""));
        model.setAbout_description(customPrefs.getString("about_description", ""));
        model.setAbout_developed(customPrefs.getString("about_developed", ""));
        model.setAbout_skype(customPrefs.getString("about_skype", ""));
        model.setAbout_whatsapp(customPrefs.getString("about_whatsapp", ""));
        model.setAbout_telegram(customPrefs.getString("about_telegram", ""));
        model.setSupport_email(customPrefs.getString("support_email", ""));
        model.setSupport_skype(customPrefs.getString("support_skype", ""));
        model.setSupport_web(customPrefs.getString("support_web", ""));
        model.setSupport_whatsapp(customPrefs.getString("support_whatsapp", ""));
        model.setSupport_telegram(customPrefs.getString("support_telegram", ""));
        model.setBase_m3u_to_json_converter(customPrefs.getString("base_m3u_tojson_converter", ""));
        // Falls back to the black colour code "#000000" when no overlay colour has been stored.
        model.setBackground_orverlay_color_code(customPrefs.getString("background_color", "#000000"));
        // null when absent. When present, the set belongs to the preferences object, so callers
        // should copy it before changing it.
        model.setImageBackArray(customPrefs.getStringSet("background_image_array", null));
        model.setBackground_auto_change(customPrefs.getBoolean("background_auto_change", true));
        model.setBackground_mannual_change(customPrefs.getBoolean("background_manual_change", true));
        model.setShowWIFI(customPrefs.getBoolean("background_show_wifi", true));
        model.setShowSettings(customPrefs.getBoolean("background_show_settings", true));
        // app_mode is read with an empty default. No DNS read follows here, so the model's DNS
        // array stays unset.
        model.setApp_mode(customPrefs.getString("app_mode", ""));
        model.setShowAppList(customPrefs.getBoolean("background_show_app", false));
        model.setTheme_default_layout(customPrefs.getString("theme_defult_layout", ""));
        model.setTheme_menu_image_status(customPrefs.getString("theme_menu_image_status", ""));
        model.setTheme_live_tv(customPrefs.getString("theme_live_tv", ""));
        model.setTheme_epg_guide(customPrefs.getString("theme_epg_guide", ""));
        model.setTheme_movies(customPrefs.getString("theme_movies", ""));
        model.setTheme_series(customPrefs.getString("theme_series", ""));
        model.setTheme_vpn(customPrefs.getString("theme_vpn", ""));
        model.setTheme_favorite(customPrefs.getString("theme_favorite", ""));
        model.setTheme_recording(customPrefs.getString("theme_recording", ""));
        model.setTheme_multi_screen(customPrefs.getString("theme_multi_screen", ""));
        model.setTheme_catchup(customPrefs.getString("theme_catchup", ""));
        model.setTheme_app_settings(customPrefs.getString("theme_app_settings", ""));
        model.setTheme_system_settings(customPrefs.getString("theme_system_settings", ""));
        model.setTheme_search(customPrefs.getString("theme_search", ""));
        model.setTheme_recent(customPrefs.getString("theme_recent", ""));
        model.setTheme_account_info(customPrefs.getString("theme_account_info", ""));
        model.setTheme_stream_format(customPrefs.getString("theme_stream_format", ""));
        model.setTheme_parent_control(customPrefs.getString("theme_parent_control", ""));
        model.setTheme_player_selection(customPrefs.getString("theme_player_selection", ""));
        model.setTheme_external_player(customPrefs.getString("theme_external_player", ""));
        model.setTheme_share_screen(customPrefs.getString("theme_share_screen", ""));
        model.setTheme_time_format(customPrefs.getString("theme_time_format", ""));
        model.setTheme_clear_cache(customPrefs.getString("theme_clear_cache", ""));
        model.setTheme_change_language(customPrefs.getString("theme_change_language", ""));
        model.setTheme_privacy_policy(customPrefs.getString("theme_privacy_policy", ""));
        model.setTheme_support(customPrefs.getString("theme_support", ""));
        model.setTheme_check_update(customPrefs.getString("theme_check_update", ""));
        model.setTheme_speed_test(customPrefs.getString("theme_speed_test", ""));
        model.setTheme_general_setting(customPrefs.getString("theme_genEral_setting", ""));
        model.setTheme_device_type(customPrefs.getString("theme_device_type", ""));
        model.setCloudTimeShift(customPrefs.getBoolean("cloud_time_shift", true));
        model.setCloudcatchup(customPrefs.getBoolean("cloud_catchup", true));
        model.setDashbord_ticker(customPrefs.getBoolean("dashboardticker", false));
        model.setLogin_ticker(customPrefs.getBoolean("loginticker", false));
        model.setDefault_play(customPrefs.getBoolean("defaultplay", false));
        model.setRecent_play(customPrefs.getBoolean("recentplay", false));
        model.setShow_language_selection(customPrefs.getBoolean("key_show_language_selectionnew", false));
        model.setCloud_recent_fav_url(customPrefs.getString("cloud_recent_fav_url", ""));
        model.setCloud_recent_fav(customPrefs.getString("cloud_recent_fav", ""));
        model.setRemind_me(customPrefs.getBoolean("isreminderenable", false));
        model.setCloud_recording(customPrefs.getBoolean("cloud_recording", false));
        model.setApp_external_plugin(customPrefs.getBoolean("app_external_plugin", false));
        model.setStartup_plugin_install(customPrefs.getBoolean("startup_plugin_install", false));
        model.setChat_url(customPrefs.getString("chaturls", ""));
        model.setChannel_reporting(customPrefs.getString("channel_reporting", ""));
        return model;
    }

    /**
     * Reads key_app_type from the custom file and returns null when it is unset. The online file
     * keeps its own key_app_type for the online user.
     */
    public String getAppType() {
        return customPrefs.getString(PREF_APP_TYPE, null);
    }

    /**
     * Passing null removes the key, after which getAppType returns null again.
     */
    public void setAppType(String data) {
        customEditor.putString(PREF_APP_TYPE, data);
        customEditor.commit();
    }

    /**
     * Returns null when no code is stored, which is also the state clearSmartTvCode leaves behind.
     */
    public String getSmartTvCode() {
        return customPrefs.getString(PREF_KEY_SMART_TV_CODE, null);
    }


    /**
     * putString with null removes the key instead of storing a null. After this, getSmartTvCode
     * returns its null default.
     */
    public void clearSmartTvCode() {
        customEditor.putString(PREF_KEY_SMART_TV_CODE, null);
        customEditor.commit();
    }

    /**
     * Stores the code in the custom file, next to the other login and code values.
     */
    public void setSmartTvCode(String data) {
        customEditor.putString(PREF_KEY_SMART_TV_CODE, data);
        customEditor.commit();
    }

    /**
     * Reads from the settings file with a null default, so a caller can tell a code that was never
     * set from an empty one.
     */
    public String getUniversalAppCode() {
        return settingsPrefs.getString(PREF_UNIVERSAL_APP_CODE, null);
    }

    /**
     * Writes the code to the settings file. A null argument removes the key.
     */
    public void setUniversalAppCode(String data) {
        settingsEditor.putString(PREF_UNIVERSAL_APP_CODE, data);
        settingsEditor.commit();
    }

    /**
     * The stored user id acts as the marker for a saved user. Without it, the method returns null
     * and ignores the other online keys even if they are present. With it, a new model is filled
     * from the online file, with a fixed default app-type string and both flags defaulting to
     * false.
     */
    public OnlineUserModel getOnlineUser() {
        String id = onlinePrefs.getString(PREF_KEY_ONLINE_USER_ID, null);
        if (id != null) {
            OnlineUserModel onlineUserModel = new OnlineUserModel();
            // Reads the id a second time from the same file. It is the same non-null value just
            // checked.
            onlineUserModel.setUserId(onlinePrefs.getString(PREF_KEY_ONLINE_USER_ID, null));
            onlineUserModel.setApp_type(onlinePrefs.getString(PREF_APP_TYPE, "Purple IPTV"));
            onlineUserModel.setPrivateAccess(onlinePrefs.getBoolean(PREF_KEY_PRIVATE_ACCESS, false));
            onlineUserModel.setPremium(onlinePrefs.getBoolean("online_user_premium", false));
            return onlineUserModel;
        } else {
            return null;
        }
    }

    /**
     * Writes all four fields in one commit. A model with a null user id removes the id key, so the
     * next getOnlineUser returns null even though the app type and the flags were written.
     */
    public void saveOnlineUser(OnlineUserModel model) {
        onlineEditor.putString(PREF_KEY_ONLINE_USER_ID, model.getUserId());
        onlineEditor.putString(PREF_APP_TYPE, model.getApp_type());
        onlineEditor.putBoolean(PREF_KEY_PRIVATE_ACCESS, model.isPrivateAccess());
        onlineEditor.putBoolean("online_user_premium", model.isPremium());
        onlineEditor.commit();
    }

    /**
     * Editor.clear empties the whole online file in this commit, which makes getOnlineUser return
     * null. Any puts still pending on the shared online editor are applied after the clear and
     * survive it.
     */
    public void clearOnlinePrefs() {
        onlineEditor.clear().commit();
    }

    /**
     * Removes every key in the default file. The removal takes effect at commit, not at clear.
     */
    public void clearDefaultPrefs() {
        defaultEditor.clear();
        defaultEditor.commit();
    }


    /**
     * Returns an empty string when unset, which isDeviceActivated treats as not activated.
     */
    public String getDeviceActivationCode() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("device_activation_code", "");
        return data;
    }

    /**
     * Stores the code and, in the same commit, sets activecodeenablesads to the opposite of "a
     * code is present". A non-empty code writes false, and null or "" writes true. For example,
     * "AB12" gives an ads flag of false, while "" gives true. A null code also removes the code
     * key.
     */
    public void setDeviceActivationCode(String data) {
        settingsEditor.putString("device_activation_code", data);

        if (data != null && !data.isEmpty()) {
            settingsEditor.putBoolean("activecodeenablesads", false);
        } else {
            settingsEditor.putBoolean("activecodeenablesads", true);
        }


        // One commit covers both keys, so the code and the ads flag written by this call land
        // together.
        settingsEditor.commit();
    }

    /**
     * Returns true for any non-empty stored code. Because the getter defaults to "", an absent key
     * yields false through the isEmpty test. The null check covers a null coming back from the
     * getter.
     */
    public boolean isDeviceActivated() {
        String code = getDeviceActivationCode();
        if (code == null || code.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Case-sensitive lookup of "Device_layout_selection" in the custom file, false when unset.
     */
    public boolean isDeviceLayoutSelection() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("Device_layout_selection", false);
        return data;
    }

    public void setDeviceLayoutSelection(boolean data) {
        customEditor.putBoolean("Device_layout_selection", data);
        customEditor.commit();
    }

    /**
     * Defaults to true, so the instruction dialog counts as wanted until
     * setShowInstructionDialog(false) is stored.
     */
    public boolean isShowInstructionDialog() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("show_instruction_dialog", true);
        return data;
    }

    public void setShowInstructionDialog(boolean data) {
        customEditor.putBoolean("show_instruction_dialog", data);
        customEditor.commit();
    }



    /**
     * Returns an empty string when no topic has been stored in the settings file.
     */
    public String getMqttUsernameTopic() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("mqttusernametopic", "");
        return data;
    }

    /**
     * Replaces the stored topic. Passing null removes it, and the getter then returns "".
     */
    public void setMqttUsernameTopic(String data) {
        settingsEditor.putString("mqttusernametopic", data);
        settingsEditor.commit();
    }


    /**
     * Reads from the custom file, not the settings file, so clearing settings would not reset it.
     */
    public boolean isAutoLogin() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("isautologin", false);
        return data;
    }

    public void setAutoLogin(boolean b) {
        customEditor.putBoolean("isautologin", b);
        customEditor.commit();
    }


    /**
     * Stores the series refresh flag in the settings file. isRefreshAllSeries reads the same key
     * with a false default.
     */
    public void setRefreshAllSeries(boolean b) {
        settingsEditor.putBoolean("isrefreshallseries", b);
        settingsEditor.commit();
    }

    public boolean isRefreshAllSeries() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("isrefreshallseries", false);
        return data;
    }

    /**
     * Reads the VOD refresh flag, false when unset. It is independent of the series flag above.
     */
    public boolean isRefreshAllVod() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("isrefreshallvod", false);
        return data;
    }

    public void setRefreshAllVod(boolean b) {
        settingsEditor.putBoolean("isrefreshallvod", b);
        settingsEditor.commit();
    }


    /**
     * Stored under setepgpopup in the custom file. isEpgPushTime reads the same key and defaults
     * to false.
     */
    public void setEpgPushTime(boolean b) {
        customEditor.putBoolean("setepgpopup", b);
        customEditor.commit();
    }

    public boolean isEpgPushTime() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("setepgpopup", false);
        return data;
    }


    /**
     * Returns an empty string when unset. This password lives in the custom file next to
     * getUserNameInPrefCustom further down.
     */
    public String getPassInPrefCustom() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("pass_inprefcustom", "");
        return data;
    }

    public void setPassInPrefCustom(String data) {
        customEditor.putString("pass_inprefcustom", data);
        customEditor.commit();
    }


    /**
     * Reads u_nameinprefxtream from the custom file, empty when unset.
     */
    public String getUserNameInPrefXtream() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("u_nameinprefxtream", "");
        return data;
    }

    public void setUserNameInPrefXtream(String data) {
        customEditor.putString("u_nameinprefxtream", data);
        customEditor.commit();
    }


    /**
     * Reads pass_inprefxtream from the custom file, empty when unset. It pairs with the user name
     * above.
     */
    public String getPassInPrefXtream() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("pass_inprefxtream", "");
        return data;
    }

    public void setPassInPrefXtream(String data) {
        customEditor.putString("pass_inprefxtream", data);
        customEditor.commit();
    }


    /**
     * Reads setextplayerarn from the custom file, false when unset.
     */
    public boolean isExtPlayerArn() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("setextplayerarn", false);
        return data;
    }

    public void setExtPlayerArn(boolean data) {
        customEditor.putBoolean("setextplayerarn", data);
        customEditor.commit();
    }


    /**
     * Reads the flag that setDefaultStreamFormatSetByUser writes further down. It is false until
     * that setter runs.
     */
    public boolean isDefaultStreamFormatSetByUser() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("defalutstreamformatsetbyuser", false);
        return data;
    }

    /**
     * Stores the intro video flag in the settings file. isIntroVideo reads it with a false
     * default.
     */
    public void setIntroVideo(boolean b) {
        settingsEditor.putBoolean("introvideo", b);
        settingsEditor.commit();
    }

    public boolean isIntroVideo() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("introvideo", false);
        return data;
    }


    /**
     * One of three separate code-mode strings: CODEMODECODEINPREF, CODEMODECODEINPREFREUSE and
     * CODEMODECURRENTCODEINPREF. None of their setters touches the other two.
     */
    public String getCodeModeCodeInPref() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("CODEMODECODEINPREF", "");
        return data;
    }

    public void setCodeModeCodeInPref(String data) {
        customEditor.putString("CODEMODECODEINPREF", data);
        customEditor.commit();
    }


    /**
     * Reads the reuse code with an empty default, independent of the primary code above.
     */
    public String getCodeModeCodeInPrefReuse() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("CODEMODECODEINPREFREUSE", "");
        return data;
    }

    public void setCodeModeCodeInPrefReuse(String data) {
        customEditor.putString("CODEMODECODEINPREFREUSE", data);
        customEditor.commit();
    }

    /**
     * Reads the current code, which setCurrentCodeInPref writes.
     */
    public String getCodeModeCurrentCodeInPref() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("CODEMODECURRENTCODEINPREF", "");
        return data;
    }

    /**
     * Writes CODEMODECURRENTCODEINPREF, the key that getCodeModeCurrentCodeInPref reads.
     */
    public void setCurrentCodeInPref(String data) {
        customEditor.putString("CODEMODECURRENTCODEINPREF", data);
        customEditor.commit();
    }


    /**
     * The show/hide toggles from here on all live in the custom file and default to false, with
     * one exception, showhide_archive_livetv247.
     */
    public boolean isShowHideTvCategory() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_tv_category", false);
        return data;
    }

    public void setShowHideTvCategory(boolean data) {
        customEditor.putBoolean("showhide_tv_category", data);
        customEditor.commit();
    }

    public boolean isShowHideArchiveLiveTv() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_archive_livetv", false);
        return data;
    }

    public void setShowHideArchiveLiveTv(boolean data) {
        customEditor.putBoolean("showhide_archive_livetv", data);
        customEditor.commit();
    }



    /**
     * Reads showhide_archive_livetv_channel, which is a separate key from showhide_archive_livetv
     * above.
     */
    public boolean isShowHideArchiveLiveTvChannel() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_archive_livetv_channel", false);
        return data;
    }

    public void setShowHideArchiveLiveTvChannel(boolean data) {
        customEditor.putBoolean("showhide_archive_livetv_channel", data);
        customEditor.commit();
    }


    public boolean isShowHideArchiveEpg() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_archive_epg", false);
        return data;
    }

    public void setShowHideArchiveEpg(boolean data) {
        customEditor.putBoolean("showhide_archive_epg", data);
        customEditor.commit();
    }


    public boolean isShowHideMovieCategory() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_movie_category", false);
        return data;
    }

    public void setShowHideMovieCategory(boolean data) {
        customEditor.putBoolean("showhide_movie_category", data);
        customEditor.commit();
    }

    public boolean isShowHideArchiveMovie() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_archive_movie", false);
        return data;
    }

    public void setShowHideArchiveMovie(boolean data) {
        customEditor.putBoolean("showhide_archive_movie", data);
        customEditor.commit();
    }


    public boolean isShowHideSeriesCategory() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_series_category", false);
        return data;
    }

    public void setShowHideSeriesCategory(boolean data) {
        customEditor.putBoolean("showhide_series_category", data);
        customEditor.commit();
    }

    public boolean isShowHideArchiveSeries() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_archive_series", false);
        return data;
    }

    public void setShowHideArchiveSeries(boolean data) {
        customEditor.putBoolean("showhide_archive_series", data);
        customEditor.commit();
    }







    /**
     * Reads the 247 variant of the TV category toggle, independent of showhide_tv_category.
     */
    public boolean isShowHideTvCategory247() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_tv_category247", false);
        return data;
    }

    public void setShowHideTvCategory247(boolean data) {
        customEditor.putBoolean("showhide_tv_category247", data);
        customEditor.commit();
    }

    /**
     * Defaults to true, unlike the other show/hide toggles, so this archive view counts as shown
     * until false is stored.
     */
    public boolean isShowHideArchiveLiveTv247() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_archive_livetv247", true);
        return data;
    }

    public void setShowHideArchiveLiveTv247(boolean data) {
        customEditor.putBoolean("showhide_archive_livetv247", data);
        customEditor.commit();
    }


    /**
     * Reads the catchup archive toggle with a false default.
     */
    public boolean isShowHideArchiveCatchup() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_archive_catchup", false);
        return data;
    }

    public void setShowHideArchiveCatchup(boolean data) {
        customEditor.putBoolean("showhide_archive_catchup", data);
        customEditor.commit();
    }



    /**
     * Reads the 247 channel archive toggle, separate from the non-247 channel key.
     */
    public boolean isShowHideArchiveLiveTvChannel247() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("showhide_archive_livetv_channel247", false);
        return data;
    }

    public void setShowHideArchiveLiveTvChannel247(boolean data) {
        customEditor.putBoolean("showhide_archive_livetv_channel247", data);
        customEditor.commit();
    }



    /**
     * Reads from the settings file, false when unset.
     */
    public boolean isShowAspectRatio() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("showaspectratio", false);
        return data;
    }

    public void setShowAspectRatio(boolean data) {
        settingsEditor.putBoolean("showaspectratio", data);
        settingsEditor.commit();
    }




    /**
     * Defaults to true, so all channels count as shown until false is stored.
     */
    public boolean isShowAllChannels() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("gensetshowallch", true);
        return data;
    }

    public void setShowAllChannels(boolean data) {
        settingsEditor.putBoolean("gensetshowallch", data);
        settingsEditor.commit();
    }

    /**
     * Reads gensetshowallchwithepg with a false default. It is independent of gensetshowallch.
     */
    public boolean isShowAllChWithEpg() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("gensetshowallchwithepg", false);
        return data;
    }

    public void setShowAllChWithEpg(boolean data) {
        settingsEditor.putBoolean("gensetshowallchwithepg", data);
        settingsEditor.commit();
    }


    /**
     * Reads the 247 variant of the EPG channel filter, false when unset.
     */
    public boolean isShowAllChWithEpg247() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("gensetshowallchwithepg247", false);
        return data;
    }

    public void setShowAllChWithEpg247(boolean data) {
        settingsEditor.putBoolean("gensetshowallchwithepg247", data);
        settingsEditor.commit();
    }



    /**
     * Defaults to true, so the old EPG layout is selected until false is stored.
     */
    public boolean isShowEpgOldLayout() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("gensetshowepgoldlayout", true);
        return data;
    }

    public void setShowEpgOldLayout(boolean data) {
        settingsEditor.putBoolean("gensetshowepgoldlayout", data);
        settingsEditor.commit();
    }


    /**
     * Defaults to true, so the EPG preview is on until switched off.
     */
    public boolean isShowEpgPreview() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("gensetshowepgpreview", true);
        return data;
    }

    public void setShowEpgPreview(boolean data) {
        settingsEditor.putBoolean("gensetshowepgpreview", data);
        settingsEditor.commit();
    }


    /**
     * Returns a stored int with a default of 0. The setter applies no range check, so negative
     * values come back as stored.
     */
    public int getEpgPastDay() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("epg_past_day", 0);
        return data;
    }

    public void setEpgPastDay(int data) {
        settingsEditor.putInt("epg_past_day", data);
        settingsEditor.commit();
    }

    /**
     * Defaults to 1, while the past-day count defaults to 0.
     */
    public int getEpgCurrentDay() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("epg_current_day", 1);
        return data;
    }

    public void setEpgCurrentDay(int data) {
        settingsEditor.putInt("epg_current_day", data);
        settingsEditor.commit();
    }


    /**
     * Reads the intro language flag with a false default.
     */
    public boolean isIntroLang() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("introlang", false);
        return data;
    }

    public void setIntroLang(boolean data) {
        settingsEditor.putBoolean("introlang", data);
        settingsEditor.commit();
    }

    /**
     * Reads the intro plugin flag with a false default.
     */
    public boolean isIntroPlugin() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("introplugin", false);
        return data;
    }

    public void setIntroPlugin(boolean data) {
        settingsEditor.putBoolean("introplugin", data);
        settingsEditor.commit();
    }

    /**
     * Reads the start-on-boot flag, false until set. It is independent of can_start_on_boot_up
     * further down.
     */
    public boolean isStartOnBootUp() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("start_on_boot_up", false);
        return data;
    }

    public void setStartOnBootUp(boolean data) {
        settingsEditor.putBoolean("start_on_boot_up", data);
        settingsEditor.commit();
    }

    /**
     * Reads the flag for whether the boot-up prompt has been shown, false until set.
     */
    public boolean isStartOnBootUpShowed() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("start_on_boot_upshowed", false);
        return data;
    }

    public void setStartOnBootUpShowed(boolean data) {
        settingsEditor.putBoolean("start_on_boot_upshowed", data);
        settingsEditor.commit();
    }






    /**
     * Defaults to true, so automatic background changes count as on until false is stored.
     */
    public boolean isAutoBackground() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("auto_background", true);
        return data;
    }

    public void setAutoBackground(boolean data) {
        settingsEditor.putBoolean("auto_background", data);
        settingsEditor.commit();
    }

    /**
     * A single string under bgimgs. It is distinct from the background_image_array set that
     * saveRemoteConfig writes.
     */
    public String getBackgroundImages() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("bgimgs", "");
        return data;
    }

    public void setBackgroundImages(String data) {
        customEditor.putString("bgimgs", data);
        customEditor.commit();
    }

    /**
     * Returns the stored notification model string, empty when absent. Its format is whatever the
     * caller stored.
     */
    public String getStoreNotificationModel() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("storenotificationmodel", "");
        return data;
    }

    public void setStoreNotificationModel(String data) {
        customEditor.putString("storenotificationmodel", data);
        customEditor.commit();
    }

    /**
     * Returns the stored notification id, empty when absent.
     */
    public String getStoreNotificationId() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("storenotificationid", "");
        return data;
    }

    public void setStoreNotificationId(String data) {
        customEditor.putString("storenotificationid", data);
        customEditor.commit();
    }

    /**
     * Key spelled introcomplated. It is false until setIntroCompleted stores true.
     */
    public boolean isIntroCompleted() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("introcomplated", false);
        return data;
    }

    public void setIntroCompleted(boolean data) {
        settingsEditor.putBoolean("introcomplated", data);
        settingsEditor.commit();
    }


    /**
     * Reads the activation-code feature flag from the settings file, false by default.
     */
    public boolean isActiveCodeEnables() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("activecodeenables", false);
        return data;
    }

    public void setActiveCodeEnables(boolean data) {
        settingsEditor.putBoolean("activecodeenables", data);
        settingsEditor.commit();
    }



    /**
     * Defaults to true when no value was ever stored. setDeviceActivationCode and
     * setActiveCodeEnablesAds both write this key, and the later commit wins.
     */
    public boolean isActiveCodeEnablesAds() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("activecodeenablesads", true);
        return data;
    }

    /**
     * Writes the ads flag directly without touching the activation code, so the two can disagree
     * after this call.
     */
    public void setActiveCodeEnablesAds(boolean data, String from) {
        settingsEditor.putBoolean("activecodeenablesads", data);
        settingsEditor.commit();
    }

    // Accepts the caller's tag and does nothing with it
    public void noteCaller(String from) {}


    /**
     * Reads the MAC-code flag, false when unset.
     */
    public boolean isMacCodeEnables() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("maccodeenables", false);
        return data;
    }

    public void setMacCodeEnables(boolean data) {
        settingsEditor.putBoolean("maccodeenables", data);
        settingsEditor.commit();
    }


    /**
     * Reads the P2P default flag. The variants below record who set it, user or server, under
     * their own keys.
     */
    public boolean isP2pSettingDefault() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("KEY_P2PSETTING_DEFAULT", false);
        return data;
    }

    public void setP2pSettingDefault(boolean data) {
        settingsEditor.putBoolean("KEY_P2PSETTING_DEFAULT", data);
        settingsEditor.commit();
    }

    /**
     * Reads the user-origin P2P flag, false when unset.
     */
    public boolean isP2pSettingDefaultFromUser() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("KEY_P2PSETTING_DEFAULT_fromuser", false);
        return data;
    }

    public void setP2pSettingDefaultFromUser(boolean data) {
        settingsEditor.putBoolean("KEY_P2PSETTING_DEFAULT_fromuser", data);
        settingsEditor.commit();
    }

    /**
     * Writes the server-origin P2P flag. It does not change the user-origin flag or the main
     * default flag.
     */
    public void setP2pSettingDefaultFromServer(boolean data) {
        settingsEditor.putBoolean("KEY_P2PSETTING_DEFAULT_fromServer", data);
        settingsEditor.commit();
    }

    public boolean isP2pSettingDefaultFromServer() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("KEY_P2PSETTING_DEFAULT_fromServer", false);
        return data;
    }

    /**
     * Reads the startup sub-profile flag, false when unset.
     */
    public boolean isSubProfileDefaultSelectionOnStartup() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("subprofiledefaultselectiononstartup", false);
        return data;
    }

    public void setSubProfileDefaultSelectionOnStartup(boolean data) {
        settingsEditor.putBoolean("subprofiledefaultselectiononstartup", data);
        settingsEditor.commit();
    }

    /**
     * Reads the key that setSubProfileDefaultSelectionUserSelected writes, false when unset.
     */
    public boolean isSubProfileUserSelected() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("subprofiledefaultselectiononstartupuserselected", false);
        return data;
    }

    public void setSubProfileDefaultSelectionUserSelected(boolean data) {
        settingsEditor.putBoolean("subprofiledefaultselectiononstartupuserselected", data);
        settingsEditor.commit();
    }

    /**
     * Clears both sub-profile flags in one commit through the constants, whose values match the
     * literal keys used by the single-flag accessors above.
     */
    public void resetSubProfileSelection() {
        settingsEditor.putBoolean(SUB_PROFILE_DEFAULT_SELECTION_ON_STARTUP_USER_SELECTED, false);
        settingsEditor.putBoolean(SUB_PROFILE_DEFAULT_SELECTION_ON_STARTUP, false);
        settingsEditor.commit();
    }

    /**
     * Reads from the custom file, not the settings file where the sub-profile flags live.
     */
    public boolean isDefaultProfileChoiceMade() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("key_default_profile_choice_made", false);
        return data;
    }

    public void setDefaultProfileChoiceMade(boolean data) {
        customEditor.putBoolean("key_default_profile_choice_made", data);
        customEditor.commit();
    }


    /**
     * Reads the privacy acceptance flag, false until accepted.
     */
    public boolean isTocPrivacyAccept() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("toc_privacy_accept", false);
        return data;
    }

    public void setTocPrivacyAccept(boolean data) {
        settingsEditor.putBoolean("toc_privacy_accept", data);
        settingsEditor.commit();
    }

    /**
     * Reads a separate acceptance flag under toc_massive_privacy_accept, false by default.
     */
    public boolean isTocMassivePrivacyAccept() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("toc_massive_privacy_accept", false);
        return data;
    }

    public void setTocMassivePrivacyAccept(boolean data) {
        settingsEditor.putBoolean("toc_massive_privacy_accept", data);
        settingsEditor.commit();
    }


    /**
     * setLastUsedConnectionUid resets this flag to false whenever it stores a positive uid.
     */
    public boolean isKeptDataLoggedOut() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("key_kept_data_logged_out", false);
        return data;
    }

    public void setKeptDataLoggedOut(boolean data) {
        customEditor.putBoolean("key_kept_data_logged_out", data);
        customEditor.commit();
    }

    /**
     * Defaults to true, so consent counts as given until false is stored.
     */
    public boolean isPrivacyConsent() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("privacy_consent", true);
        return data;
    }

    public void setPrivacyConsent(boolean data) {
        settingsEditor.putBoolean("privacy_consent", data);
        settingsEditor.commit();
    }


    /**
     * Reads can_start_on_boot_up, which is a separate key from start_on_boot_up.
     */
    public boolean isCanStartOnBootUp() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("can_start_on_boot_up", false);
        return data;
    }

    public void setCanStartOnBootUp(boolean data) {
        settingsEditor.putBoolean("can_start_on_boot_up", data);
        settingsEditor.commit();
    }

    /**
     * Reads the permission dialog flag, false until set.
     */
    public boolean isPermissionDialogShown() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("permissiondialogshown", false);
        return data;
    }

    public void setPermissionDialogShown(boolean data) {
        settingsEditor.putBoolean("permissiondialogshown", data);
        settingsEditor.commit();
    }


    /**
     * Reads the post-upgrade flag from the custom file, false until set.
     */
    public boolean isLegacyPostUpgradeDone() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("key_legacy_post_upgrade_done", false);
        return data;
    }

    public void setLegacyPostUpgradeDone(boolean data) {
        customEditor.putBoolean("key_legacy_post_upgrade_done", data);
        customEditor.commit();
    }


    /**
     * Stores the version as an int, and getLegacyUpgradeFromVersion reads it back.
     */
    public void setLegacyUpgradeFromVersion(int data) {
        customEditor.putInt("key_legacy_upgrade_from_version", data);
        customEditor.commit();
    }

    /**
     * -1 means no version has been recorded. Any stored value, including 0, is returned as it is.
     */
    public int getLegacyUpgradeFromVersion() {
        SharedPreferences prefs = customPrefs;
        int data = prefs.getInt("key_legacy_upgrade_from_version", -1);
        return data;
    }

    /**
     * null when no import result was stored, so callers must null-check it.
     */
    public String getLegacyImportResult() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("key_legacy_import_result", null);
        return data;
    }

    public void setLegacyImportResult(String data) {
        customEditor.putString("key_legacy_import_result", data);
        customEditor.commit();
    }


    /**
     * The date strings below are stored in whatever format callers pass. An empty string means no
     * date was recorded.
     */
    public String getLastChannelUpdateDate() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("lastchannelupdatedate", "");
        return data;
    }

    public void setLastChannelUpdateDate(String data) {
        customEditor.putString("lastchannelupdatedate", data);
        customEditor.commit();
    }

    /**
     * Reads lastepgpdatedate, which is a separate key from lastepgupdatedates further down.
     */
    public String getLastEpgPDate() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("lastepgpdatedate", "");
        return data;
    }

    public void setLastEpgPDate(String data) {
        customEditor.putString("lastepgpdatedate", data);
        customEditor.commit();
    }

    /**
     * Reads lastMoviesupdatedate with a capital M.
     */
    public String getLastMoviesUpdateDate() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("lastMoviesupdatedate", "");
        return data;
    }

    public void setLastMoviesUpdateDate(String data) {
        customEditor.putString("lastMoviesupdatedate", data);
        customEditor.commit();
    }

    public String getLastShowsUpdateDate() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("lastShowsupdatedate", "");
        return data;
    }

    public void setLastShowsUpdateDate(String data) {
        customEditor.putString("lastShowsupdatedate", data);
        customEditor.commit();
    }

    /**
     * Reads lastmovieupdatedate, a different key from lastMoviesupdatedate above, so the two movie
     * dates are stored separately. setLastMovieUpdateDate writes this one.
     */
    public String getLastMovieUpdateDateCustom() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("lastmovieupdatedate", "");
        return data;
    }

    public void setLastMovieUpdateDate(String data) {
        customEditor.putString("lastmovieupdatedate", data);
        customEditor.commit();
    }

    /**
     * Reads the 247 channel date, independent of lastchannelupdatedate.
     */
    public String getLastChannelUpdateDate247() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("lastchannelupdatedate247", "");
        return data;
    }

    public void setLastChannelUpdateDate247(String data) {
        customEditor.putString("lastchannelupdatedate247", data);
        customEditor.commit();
    }

    public void setLastEpgUpdateDates(String data) {
        customEditor.putString("lastepgupdatedates", data);
        customEditor.commit();
    }

    /**
     * Returns the EPG dates string, empty when absent.
     */
    public String getLastEpgUpdateDates() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("lastepgupdatedates", "");
        return data;
    }

    /**
     * Writes the URI string to the custom file. A null argument removes it.
     */
    public void setExternalStorageUri(String data) {
        customEditor.putString(PREF_KEY_EXTERNAL_STORAGE_URI, data);
        customEditor.commit();
    }

    /**
     * null when no URI was stored.
     */
    public String getExternalStorageUri() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString(PREF_KEY_EXTERNAL_STORAGE_URI, null);
        return data;
    }

    /**
     * The daily-update flags here all default to true, so each category is refreshed daily until
     * switched off.
     */
    public boolean isUpdateDailyMovies() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("updatedailymovies", true);
        return data;
    }

    public void setUpdateDailyMovies(boolean data) {
        settingsEditor.putBoolean("updatedailymovies", data);
        settingsEditor.commit();
    }

    public boolean isUpdateDailyShows() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("updatedailyshows", true);
        return data;
    }

    public void setUpdateDailyShows(boolean data) {
        settingsEditor.putBoolean("updatedailyshows", data);
        settingsEditor.commit();
    }

    public boolean isUpdateDailyEpg() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("updatedailyepg", true);
        return data;
    }

    public void setUpdateDailyEpg(boolean data) {
        settingsEditor.putBoolean("updatedailyepg", data);
        settingsEditor.commit();
    }

    public boolean isUpdateDailyLive() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("updatedailylive", true);
        return data;
    }

    public void setUpdateDailyLive(boolean data) {
        settingsEditor.putBoolean("updatedailylive", data);
        settingsEditor.commit();
    }

    public boolean isUpdateDailyLive247() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("updatedailylive247", true);
        return data;
    }

    public void setUpdateDailyLive247(boolean data) {
        settingsEditor.putBoolean("updatedailylive247", data);
        settingsEditor.commit();
    }




    /**
     * Falls back to the RequestNames default format when no stream format is stored. It is
     * separate from defalutstreamformat.
     */
    public String getStreamFormat() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("stream_format", RequestNames.DEFAULT_STREAM_FORMAT);
        return data;
    }

    public void setStreamFormat(String data) {
        settingsEditor.putString("stream_format", data);
        settingsEditor.commit();
    }

    /**
     * Falls back to the RequestNames default time zone string when unset.
     */
    public String getTimeZone() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("time_zone", RequestNames.DEFAULT_TIME_ZONE);
        return data;
    }

    public void setTimeZone(String data) {
        settingsEditor.putString("time_zone", data);
        settingsEditor.commit();
    }

    /**
     * A stored path is returned as it is. Otherwise the default depends on
     * StorageUtils.isUsbPathSelected. When that is true, the storage path has every occurrence of
     * the package name replaced by Constants.REPLACEMENT_PACKAGE_NAME and then gets "/" plus the
     * defaultrecordpath resource appended. When it is false, the external storage directory's
     * absolute path is used instead. Java evaluates the default before the lookup, so it is built
     * even when a stored path exists.
     */
    public String getRecordingStoragePath() {
        if (StorageUtils.isUsbPathSelected())
            return customPrefs.getString(PREF_KEY_RECORDING_STORAGE_PATH, StorageUtils.getStoragePath(context).replace(context.getPackageName(), Constants.REPLACEMENT_PACKAGE_NAME) + "/" + context.getString(R.string.defaultrecordpath));
        return customPrefs.getString(PREF_KEY_RECORDING_STORAGE_PATH, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.defaultrecordpath));
    }
    /**
     * Stores the caller's path as given. A null argument removes it, and the computed default
     * applies again.
     */
    public void setRecordingStoragePath(String data) {
        customEditor.putString(PREF_KEY_RECORDING_STORAGE_PATH, data);
        customEditor.commit();
    }

    /**
     * Returns a new empty HashSet when nothing is stored. When a set is stored, the returned
     * instance is the one held by SharedPreferences, so copy it before adding or removing entries
     * and pass the copy to setCurrentlyRecordingSet.
     */
    public Set<String> getCurrentlyRecordingSet() {
        return customPrefs.getStringSet("currently_recording_string_set", new HashSet<>());
    }

    /**
     * Passing null removes the key, after which the getter returns an empty set again.
     */
    public void setCurrentlyRecordingSet(Set<String> list) {
        customEditor.putStringSet("currently_recording_string_set", list);
        customEditor.commit();
    }

    /**
     * Reads the MAC login click flag, false when unset.
     */
    public boolean isLoginWithMacClicked() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("login_with_mac_clicked", false);
        return data;
    }

    public void setLoginWithMacClicked(boolean data) {
        settingsEditor.putBoolean("login_with_mac_clicked", data);
        settingsEditor.commit();
    }


    /**
     * The category sort values below default to 1, while the item sorts for series and movies
     * default to Constants.DEFAULT_SORT.
     */
    public void setCurrentlyLiveCatSort(int data) {
        settingsEditor.putInt("currentlylivecatsort", data);
        settingsEditor.commit();
    }

    public int getCurrentlyLiveCatSort() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("currentlylivecatsort", 1);
        return data;
    }

    public void setCurrentlySeriesCatSort(int data) {
        settingsEditor.putInt("currentlyseriescatsort", data);
        settingsEditor.commit();
    }

    public int getCurrentlySeriesCatSort() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("currentlyseriescatsort", 1);
        return data;
    }

    public void setCurrentlySeriesSort(int data) {
        settingsEditor.putInt("currentlyseriessort", data);
        settingsEditor.commit();
    }

    /**
     * Reads the series item sort, using Constants.DEFAULT_SORT when unset.
     */
    public int getCurrentlySeriesSort() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("currentlyseriessort", Constants.DEFAULT_SORT);
        return data;
    }


    public void setCurrentlyLive247CatSort(int data) {
        settingsEditor.putInt("currentlylive247catsort", data);
        settingsEditor.commit();
    }

    /**
     * Reads the 247 category sort, separate from the non-247 key, with a default of 1.
     */
    public int getCurrentlyLive247CatSort() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("currentlylive247catsort", 1);
        return data;
    }

    public void setCurrentlyLiveTvSort(int data) {
        settingsEditor.putInt("currentlylivetvsort", data);
        settingsEditor.commit();
    }

    /**
     * Reads the live TV item sort with a default of 1.
     */
    public int getCurrentlyLiveTvSort() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("currentlylivetvsort", 1);
        return data;
    }

    public void setCurrentlyLiveTv247Sort(int data) {
        settingsEditor.putInt("currentlylivetv247sort", data);
        settingsEditor.commit();
    }

    /**
     * Reads the live TV 247 item sort with a default of 1.
     */
    public int getCurrentlyLiveTv247Sort() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("currentlylivetv247sort", 1);
        return data;
    }



    /**
     * Writes defalutstreamformat, which is separate from the stream_format key written by
     * setStreamFormat.
     */
    public void setDefaultStreamFormat(String data) {
        settingsEditor.putString("defalutstreamformat", data);
        settingsEditor.commit();
    }

    /**
     * Reads via the constant, whose value matches the literal the setter uses. It shares the
     * RequestNames default with getStreamFormat.
     */
    public String getDefaultStreamFormat() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString(PREF_DEFALUT_STREAM_FORMAT, RequestNames.DEFAULT_STREAM_FORMAT);
        return data;
    }

    /**
     * Sets the flag that isDefaultStreamFormatSetByUser reads. It does not change the stored
     * format itself.
     */
    public void setDefaultStreamFormatSetByUser(boolean data) {
        settingsEditor.putBoolean("defalutstreamformatsetbyuser", data);
        settingsEditor.commit();
    }

    /**
     * Stores the USB OTG path flag in the settings file. getRecordingStoragePath consults
     * StorageUtils instead of this key.
     */
    public void setUsbOtgSelectedPath(boolean data) {
        settingsEditor.putBoolean("isusbotgselectedpath", data);
        settingsEditor.commit();
    }

    public boolean isUsbOtgSelectedPath() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("isusbotgselectedpath", false);
        return data;
    }



    /**
     * Writes defalutstreamformatset, a separate flag from the set-by-user flag.
     */
    public void setDefaultStreamFormatSet(boolean data) {
        settingsEditor.putBoolean("defalutstreamformatset", data);
        settingsEditor.commit();
    }

    public boolean isDefaultStreamFormatSet() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("defalutstreamformatset", false);
        return data;
    }


    /**
     * A boolean flag, unlike the int currentlymoviessort value.
     */
    public void setDefaultMoviesSort(boolean data) {
        settingsEditor.putBoolean("defaultmoviessort", data);
        settingsEditor.commit();
    }

    public boolean isDefaultMoviesSort() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("defaultmoviessort", false);
        return data;
    }

    /**
     * A boolean flag, independent of the int currentlyseriessort value.
     */
    public void setDefaultSeriesSort(boolean data) {
        settingsEditor.putBoolean("defaultseriessort", data);
        settingsEditor.commit();
    }

    public boolean isDefaultSeriesSort() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("defaultseriessort", false);
        return data;
    }

    /**
     * Stores a layout name. A stored "startover" or "resume" is treated as a legacy remembered
     * choice by the migration below.
     */
    public void setUserThemeAppliedDefault(String data) {
        settingsEditor.putString("userthemeapplieddefault", data);
        settingsEditor.commit();
    }

    public void setUserThemeApplied(boolean data) {
        settingsEditor.putBoolean("userthemeapplied", data);
        settingsEditor.commit();
    }

    /**
     * Reads whether a user theme was applied, false until set.
     */
    public boolean isUserThemeApplied() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("userthemeapplied", false);
        return data;
    }


    /**
     * Runs the migration first, so a legacy "startover" or "resume" under this key is moved out
     * before the read, and the "L1" default is returned instead. For example, a stored "Resume"
     * with no remembered-choice key becomes remembered choice "resume", and this call returns
     * "L1".
     */
    public String getUserThemeAppliedDefault() {
        migrateUserRememberedChoice();
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("userthemeapplieddefault", "L1");
        return data;
    }

    /**
     * Migrates first so that a value still parked under the theme key is found. If there is none,
     * it returns "startover".
     */
    public String getUserRememberedChoice() {
        migrateUserRememberedChoice();
        return settingsPrefs.getString(PREF_USER_REMEMBRED_CHOICE, "startover");
    }

    /**
     * Writing this key stops any later migration, since migrateUserRememberedChoice runs only
     * while this key is absent.
     */
    public void setUserRememberedChoice(String data){
        settingsEditor.putString(PREF_USER_REMEMBRED_CHOICE, data);
        settingsEditor.commit();
    }

    // Moves a "startover"/"resume" value stored under the theme key to its own key
    public final void migrateUserRememberedChoice() {
        // Runs only while the new key is absent, so once a choice is stored, later calls skip the
        // legacy read. A null or other value such as "L3" fails both equalsIgnoreCase tests, so
        // nothing is written and the check repeats on the next call. equalsIgnoreCase returns
        // false for null, which keeps toLowerCase from running on null.
        if (!settingsPrefs.contains(PREF_USER_REMEMBRED_CHOICE)) {
            String legacyValue = settingsPrefs.getString(PREF_USER_THEME_APPLIED_DEFAULT, null);
            if ("startover".equalsIgnoreCase(legacyValue) || "resume".equalsIgnoreCase(legacyValue)) {
                // Lower-casing turns "Resume" or "STARTOVER" into "resume" or "startover", the
                // same spelling as the getter's default.
                settingsEditor.putString(PREF_USER_REMEMBRED_CHOICE, legacyValue.toLowerCase());
                // Removing the theme key in the same commit stops the value from being read as a
                // layout name afterwards.
                settingsEditor.remove(PREF_USER_THEME_APPLIED_DEFAULT);
                settingsEditor.commit();
            }
        }
    }

    /**
     * Reads the remember flag, false when unset. It is independent of the remembered-choice
     * string.
     */
    public boolean isUserRemembered() {
        return settingsPrefs.getBoolean(PREF_USER_REMEMBRED, false);
    }

    public void setUserRemembered(boolean remembred) {
        settingsEditor.putBoolean(PREF_USER_REMEMBRED, remembred);
        settingsEditor.commit();
    }


    /**
     * Defaults to true, so the OK-to-play option is on until false is stored.
     */
    public boolean isOkToPlayOption() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("oktoplayoption", true);
        return data;
    }

    public void setOkToPlayOption(boolean data) {
        settingsEditor.putBoolean("oktoplayoption", data);
        settingsEditor.commit();
    }

    /**
     * Reads is_bright, false when unset.
     */
    public boolean isBright() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("is_bright", false);
        return data;
    }

    public void setBright(boolean data) {
        settingsEditor.putBoolean("is_bright", data);
        settingsEditor.commit();
    }


    /**
     * Reads the flag for whether user info was sent, false until set.
     */
    public boolean isUserInfoSendToApi() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("user_info_send_to_api", false);
        return data;
    }

    public void setUserInfoSendToApi(boolean data) {
        settingsEditor.putBoolean("user_info_send_to_api", data);
        settingsEditor.commit();
    }

    /**
     * Defaults to true until the option is switched off.
     */
    public boolean isCatchupUrlOption() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("catchupurloption", true);
        return data;
    }

    public void setCatchupUrlOption(boolean data) {
        settingsEditor.putBoolean("catchupurloption", data);
        settingsEditor.commit();
    }

    /**
     * Reads ACTIVATE_CODEINPREF from the custom file, empty when unset. It is a different key from
     * device_activation_code in the settings file.
     */
    public String getActivateCodeInPref() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("ACTIVATE_CODEINPREF", "");
        return data;
    }

    public void setActivateCodeInPref(String data) {
        customEditor.putString("ACTIVATE_CODEINPREF", data);
        customEditor.commit();
    }

    /**
     * Reads the boolean USERACTIVATE_CODEINPREF from the custom file, false when unset.
     */
    public boolean isUserActivateCodeInPref() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("USERACTIVATE_CODEINPREF", false);
        return data;
    }
    /**
     * Writes only the boolean flag to the custom file and commits.
     */
    public void setUserActivateCodeInPref(boolean data, String from) {
        customEditor.putBoolean("USERACTIVATE_CODEINPREF", data);
        customEditor.commit();
    }


    public void setDeviceCountry(String data) {
        settingsEditor.putString("devicecountry", data);
        settingsEditor.commit();
    }

    /**
     * Returns the stored country string, empty when unset.
     */
    public String getDeviceCountry() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("devicecountry", "");
        return data;
    }


    public void setAspectRatioMovieExo(int data) {
        settingsEditor.putInt("aspect_ratio_movie_exo", data);
        settingsEditor.commit();
    }

    /**
     * The exo and purple aspect-ratio getters default to 0, while the vlc getters default to -1.
     * An unset vlc value therefore reads as -1 rather than 0.
     */
    public int getAspectRatioMovieExo() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_movie_exo", 0);
        return data;
    }

    public void setAspectRatioMoviePurple(int data) {
        settingsEditor.putInt("aspect_ratio_movie_purple", data);
        settingsEditor.commit();
    }

    public int getAspectRatioMoviePurple() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_movie_purple", 0);
        return data;
    }

    public void setAspectRatioMovieVlc(int data) {
        settingsEditor.putInt("aspect_ratio_movie_vlc", data);
        settingsEditor.commit();
    }


    /**
     * -1 when unset, unlike the 0 default of the exo and purple movie keys.
     */
    public int getAspectRatioMovieVlc() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_movie_vlc", -1);
        return data;
    }

    public void setAspectRatioSeriesExo(int data) {
        settingsEditor.putInt("aspect_ratio_series_exo", data);
        settingsEditor.commit();
    }

    public int getAspectRatioSeriesExo() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_series_exo", 0);
        return data;
    }

    public void setAspectRatioSeriesPurple(int data) {
        settingsEditor.putInt("aspect_ratio_series_purple", data);
        settingsEditor.commit();
    }

    public int getAspectRatioSeriesPurple() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_series_purple", 0);
        return data;
    }

    public void setAspectRatioSeriesVlc(int data) {
        settingsEditor.putInt("aspect_ratio_series_vlc", data);
        settingsEditor.commit();
    }

    /**
     * -1 when unset, following the same vlc pattern as the movie key.
     */
    public int getAspectRatioSeriesVlc() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_series_vlc", -1);
        return data;
    }

    public void setAspectRatioLiveTvExo(int data) {
        settingsEditor.putInt("aspect_ratio_livetv_exo", data);
        settingsEditor.commit();
    }

    public int getAspectRatioLiveTvExo() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_livetv_exo", 0);
        return data;
    }

    public void setAspectRatioLiveTvPurple(int data) {
        settingsEditor.putInt("aspect_ratio_livetv_purple", data);
        settingsEditor.commit();
    }

    public int getAspectRatioLiveTvPurple() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_livetv_purple", 0);
        return data;
    }

    public void setAspectRatioLiveTvVlc(int data) {
        settingsEditor.putInt("aspect_ratio_livetv_vlc", data);
        settingsEditor.commit();
    }

    /**
     * -1 when unset, the vlc default for live TV.
     */
    public int getAspectRatioLiveTvVlc() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_livetv_vlc", -1);
        return data;
    }

    public void setAspectRatio247Exo(int data) {
        settingsEditor.putInt("aspect_ratio_247_exo", data);
        settingsEditor.commit();
    }

    public int getAspectRatio247Exo() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_247_exo", 0);
        return data;
    }

    public void setAspectRatio247Purple(int data) {
        settingsEditor.putInt("aspect_ratio_247_purple", data);
        settingsEditor.commit();
    }

    public int getAspectRatio247Purple() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_247_purple", 0);
        return data;
    }

    public void setAspectRatio247Vlc(int data) {
        settingsEditor.putInt("aspect_ratio_247_vlc", data);
        settingsEditor.commit();
    }

    /**
     * -1 when unset, the vlc default for 247.
     */
    public int getAspectRatio247Vlc() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("aspect_ratio_247_vlc", -1);
        return data;
    }

    /**
     * Defaults to true, so the direct DNS option is on until false is stored.
     */
    public boolean isPurpleDnsDirect() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("purple_dns_direct", true);
        return data;
    }

    public void setPurpleDnsDirect(boolean data) {
        settingsEditor.putBoolean("purple_dns_direct", data);
        settingsEditor.commit();
    }

    /**
     * Reads the DNS view flag, false when unset.
     */
    public boolean isViewDns() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("key_view_dns", false);
        return data;
    }

    public void setViewDns(boolean isViewDNS) {
        settingsEditor.putBoolean("key_view_dns", isViewDNS);
        settingsEditor.commit();
    }

    /**
     * Returns the stored IP string, empty when unset.
     */
    public String getDeviceIp() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("deviceip", "");
        return data;
    }

    public void setDeviceIp(String data) {
        settingsEditor.putString("deviceip", data);
        settingsEditor.commit();
    }

    public void setAutoConnectVpnKey(String data) {
        settingsEditor.putString("autoconnectvpnkey", data);
        settingsEditor.commit();
    }

    /**
     * Returns the auto-connect key, empty when unset.
     */
    public String getAutoConnectVpnKey() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("autoconnectvpnkey", "");
        return data;
    }

    public void setAutoConnectVpnUrl(String data) {
        settingsEditor.putString("autoconnectvpnurl", data);
        settingsEditor.commit();
    }

    /**
     * Returns the auto-connect URL, empty when unset. It is separate from the remote-config
     * vpn_url in the custom file.
     */
    public String getAutoConnectVpnUrl() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("autoconnectvpnurl", "");
        return data;
    }

    public void setMyVpnMode(int data) {
        settingsEditor.putInt("myvpnmode", data);
        settingsEditor.commit();
    }

    /**
     * Returns 0 when no mode was stored. The setter applies no range check.
     */
    public int getMyVpnMode() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("myvpnmode", 0);
        return data;
    }

    public void setLoginWithMacDeviceId(String data) {
        settingsEditor.putString("login_with_mac_device_id", data);
        settingsEditor.commit();
    }

    /**
     * Returns the stored device id, empty when unset.
     */
    public String getLoginWithMacDeviceId() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("login_with_mac_device_id", "");
        return data;
    }

    public void setLoginWithMacDeviceKey(String data) {
        settingsEditor.putString("login_with_mac_device_key", data);
        settingsEditor.commit();
    }

    /**
     * Reads via the constant, whose value matches the literal used by the setter, with an empty
     * default.
     */
    public String getLoginWithMacDeviceKey() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString(PREF_LOGIN_WITH_MAC_DEVICE_KEY, "");
        return data;
    }

    public void setLoginUserEmail(String data) {
        settingsEditor.putString("login_user_email", data);
        settingsEditor.commit();
    }

    /**
     * Returns the stored email, empty when unset.
     */
    public String getLoginUserEmail() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("login_user_email", "");
        return data;
    }

    public void setLoginUserPassword(String data) {
        settingsEditor.putString("login_user_password", data);
        settingsEditor.commit();
    }

    /**
     * Returns the stored password string, empty when unset.
     */
    public String getLoginUserPassword() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("login_user_password", "");
        return data;
    }

    public void setAutoConnectVpnOnStart(boolean data) {
        settingsEditor.putBoolean(PREF_AUTO_CONNECT_VPN_ON_START, data);
        settingsEditor.commit();
    }

    /**
     * Reads via the same constant the setter uses, false when unset.
     */
    public boolean isAutoConnectVpnOnStart() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean(PREF_AUTO_CONNECT_VPN_ON_START, false);
        return data;
    }

    /**
     * Custom-file user name that pairs with getPassInPrefCustom, empty when unset.
     */
    public String getUserNameInPrefCustom() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("u_nameinprefcustom", "");
        return data;
    }

    public void setUserNameInPrefCustom(String data) {
        customEditor.putString("u_nameinprefcustom", data);
        customEditor.commit();
    }

    /**
     * Defaults to true, so it counts as clicked until false is stored.
     */
    public boolean isIsLogoutSwitchClicked() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("is_logout_switch_clicked", true);
        return data;
    }

    public void setIsLogoutSwitchClicked(boolean data) {
        customEditor.putBoolean("is_logout_switch_clicked", data);
        customEditor.commit();
    }

    /**
     * Reads whether the login screen was shown, false when unset.
     */
    public boolean isIsLoginShown() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("is_login_shown", false);
        return data;
    }

    public void setIsLoginShown(boolean data) {
        customEditor.putBoolean("is_login_shown", data);
        customEditor.commit();
    }

    /**
     * Defaults to true, like the logout switch flag.
     */
    public boolean isIsChangePlaylistClicked() {
        SharedPreferences prefs = customPrefs;
        boolean data = prefs.getBoolean("is_change_playlist_clicked", true);
        return data;
    }

    public void setIsChangePlaylistClicked(boolean data) {
        customEditor.putBoolean("is_change_playlist_clicked", data);
        customEditor.commit();
    }

    /**
     * Returns the default VPN user name, empty when unset. It is separate from the vpn_user_name
     * that saveRemoteConfig writes in the custom file.
     */
    public String getDefaultVpnUsername() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("defaultvpnusername", "");
        return data;
    }

    public void setDefaultVpnUsername(String data) {
        settingsEditor.putString("defaultvpnusername", data);
        settingsEditor.commit();
    }

    /**
     * Returns the default VPN password, empty when unset.
     */
    public String getDefaultVpnPassword() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("defaultvpnpassword", "");
        return data;
    }

    public void setDefaultVpnPassword(String data) {
        settingsEditor.putString("defaultvpnpassword", data);
        settingsEditor.commit();
    }

    /**
     * Returns the manual-mode user, empty when unset. It is independent of the default VPN user
     * name above.
     */
    public String getMyManualModeNvpnUser() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("mymanualmodenvpnuser", "");
        return data;
    }

    public void setMyManualModeNvpnUser(String data) {
        settingsEditor.putString("mymanualmodenvpnuser", data);
        settingsEditor.commit();
    }

    /**
     * Returns the manual-mode password, empty when unset.
     */
    public String getMyManualModeNvpnPass() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("mymanualmodenvpnpass", "");
        return data;
    }

    public void setMyManualModeNvpnPass(String data) {
        settingsEditor.putString("mymanualmodenvpnpass", data);
        settingsEditor.commit();
    }

    /**
     * Reads whether the language screen was shown by the user, false when unset.
     */
    public boolean isUserLanguageShownByUser() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("userlanguageshownbyuser", false);
        return data;
    }

    public void setUserLanguageShownByUser(boolean data) {
        settingsEditor.putBoolean("userlanguageshownbyuser", data);
        settingsEditor.commit();
    }

    /**
     * Returns "en" when no language code is stored.
     */
    public String getLanguageCode() {
        SharedPreferences prefs = customPrefs;
        String data = prefs.getString("key_language_code", "en");
        return data;
    }

    /**
     * Stores the code in the custom file. A null argument removes it, and getLanguageCode falls
     * back to "en".
     */
    public void setLanguageCode(String code) {
        new StringBuilder().append("setLanguageCode: called:").append(code);
        customEditor.putString("key_language_code", code);
        customEditor.commit();
    }



    /**
     * Uses Constants.DEFAULT_SORT when unset, like the series item sort.
     */
    public int getCurrentlyMoviesSort() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("currentlymoviessort", Constants.DEFAULT_SORT);
        return data;
    }

    public void setCurrentlyMoviesSort(int data) {
        settingsEditor.putInt("currentlymoviessort", data);
        settingsEditor.commit();
    }

    public void setCurrentlyMoviesCatSort(int data) {
        settingsEditor.putInt("currentlymoviescatsort", data);
        settingsEditor.commit();
    }

    /**
     * Defaults to 1, like the other category sorts.
     */
    public int getCurrentlyMoviesCatSort() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("currentlymoviescatsort", 1);
        return data;
    }

    /**
     * The player choices below are strings in the settings file. Each falls back to
     * RequestNames.DEFAULT_PLAYER when unset.
     */
    public void setPlayerFor247(String data) {
        settingsEditor.putString("player_for_247", data);
        settingsEditor.commit();
    }

    public String getPlayerFor247() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("player_for_247", RequestNames.DEFAULT_PLAYER);
        return data;
    }

    /**
     * Writes player_for_epg, the same key as setPlayerForEpg, so either method changes what
     * getEpgPlayer returns.
     */
    public void setEpgPlayer(String data) {
        settingsEditor.putString("player_for_epg", data);
        settingsEditor.commit();
    }

    /**
     * Same key as setEpgPlayer. Both are kept, and either can be called.
     */
    public void setPlayerForEpg(String data) {
        settingsEditor.putString("player_for_epg", data);
        settingsEditor.commit();
    }

    /**
     * Returns the EPG player, or the default player when unset.
     */
    public String getEpgPlayer() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("player_for_epg", RequestNames.DEFAULT_PLAYER);
        return data;
    }

    public String getPlayerForLiveTv() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("player_for_livetv", RequestNames.DEFAULT_PLAYER);
        return data;
    }

    public void setPlayerForLiveTv(String data) {
        settingsEditor.putString("player_for_livetv", data);
        settingsEditor.commit();
    }

    public String getPlayerForCatchup() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("player_for_catchup", RequestNames.DEFAULT_PLAYER);
        return data;
    }

    public void setPlayerForCatchup(String data) {
        settingsEditor.putString("player_for_catchup", data);
        settingsEditor.commit();
    }

    public String getPlayerForSeries() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("player_for_series", RequestNames.DEFAULT_PLAYER);
        return data;
    }

    public void setPlayerForSeries(String data) {
        settingsEditor.putString("player_for_series", data);
        settingsEditor.commit();
    }

    public String getPlayerForCloudShift() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("player_for_cloudshift", RequestNames.DEFAULT_PLAYER);
        return data;
    }

    public void setPlayerForCloudShift(String data) {
        settingsEditor.putString("player_for_cloudshift", data);
        settingsEditor.commit();
    }

    /**
     * Returns the private media player, falling back to the default player when unset.
     */
    public String getPlayerForPrivateMedia() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("player_for_private_media", RequestNames.DEFAULT_PLAYER);
        return data;
    }

    public String getPlayerForMovie() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("player_for_movie", RequestNames.DEFAULT_PLAYER);
        return data;
    }

    public void setPlayerForMovie(String data) {
        settingsEditor.putString("player_for_movie", data);
        settingsEditor.commit();
    }

    /**
     * Falls back to RequestNames.DEFAULT_TIME_FORMAT when unset.
     */
    public String getTimeFormat() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("time_format", RequestNames.DEFAULT_TIME_FORMAT);
        return data;
    }

    public void setTimeFormat(String data) {
        settingsEditor.putString("time_format", data);
        settingsEditor.commit();
    }

    /**
     * null means no password has been set. An empty string stored by a caller comes back as empty,
     * not as null.
     */
    public String getParentalControlPassword() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("parental_control_password", null);
        return data;
    }

    /**
     * A null argument removes the key, so the getter returns null afterwards.
     */
    public void setParentalControlPassword(String data) {
        settingsEditor.putString("parental_control_password", data);
        settingsEditor.commit();
    }

    /**
     * -1 when no active profile has been stored.
     */
    public long getParentalActiveProfileId() {
        SharedPreferences prefs = settingsPrefs;
        long profileId = prefs.getLong("parental_active_profile_id", -1);
        return profileId;
    }

    /**
     * null when no pin has been stored.
     */
    public String getParentalActiveProfilePin() {
        SharedPreferences prefs = settingsPrefs;
        String pin = prefs.getString("parental_active_profile_pin", null);
        return pin;
    }

    /**
     * Writes the id and pin in one commit so they land together. A null pin removes the pin key
     * but still stores the id.
     */
    public void setParentalActiveProfile(long profileId, String pin) {
        settingsEditor.putLong("parental_active_profile_id", profileId);
        settingsEditor.putString("parental_active_profile_pin", pin);
        settingsEditor.commit();
    }

    /**
     * Defaults to true, so the layout dialog counts as wanted until false is stored.
     */
    public boolean isMultiScreenLayoutDialog() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("multiscreen_layout_dialog", true);
        return data;
    }

    public void setMultiScreenLayoutDialog(boolean isWanted) {
        settingsEditor.putBoolean("multiscreen_layout_dialog", isWanted);
        settingsEditor.commit();
    }


    /**
     * Falls back to FlowLayout.DEFAULT_LAYOUT when no layout id is stored.
     */
    public int getMultiScreenDefaultLayout() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("multiscreen_default_layout", FlowLayout.DEFAULT_LAYOUT);
        return data;
    }

    public void setMultiScreenDefaultLayout(int layoutId) {
        settingsEditor.putInt("multiscreen_default_layout", layoutId);
        settingsEditor.commit();
    }

    public String getTrailerUrl() {
        return customPrefs.getString(PREF_TRAILER_URL, "");
    }

    public void setLayoutL12(boolean isWanted) {
        settingsEditor.putBoolean("islayoutl12", isWanted);
        settingsEditor.commit();
    }

    /**
     * Reads the L12 layout flag, false when unset.
     */
    public boolean isLayoutL12() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("islayoutl12", false);
        return data;
    }


    /**
     * Reads the l19 menu flag, false when unset.
     */
    public boolean isLayoutMenu() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("l19_layout_menu", false);
        return data;
    }

    public void setLayoutMenu(boolean data) {
        settingsEditor.putBoolean("l19_layout_menu", data);
        settingsEditor.commit();
    }



    /**
     * Defaults to "All", while the other l19 menu and category strings default to "".
     */
    public String getLayoutMenuLiveTv() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("l19_layout_menu_live_tv", "All");
        return data;
    }


    public void setLayoutMenuLiveTv(String data) {
        settingsEditor.putString("l19_layout_menu_live_tv", data);
        settingsEditor.commit();
    }

    /**
     * Returns the VOD menu string, empty when unset.
     */
    public String getLayoutMenuVod() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("l19_layout_menu_vod", "");
        return data;
    }

    public void setLayoutMenuVod(String data) {
        settingsEditor.putString("l19_layout_menu_vod", data);
        settingsEditor.commit();
    }


    /**
     * Returns the series menu string, empty when unset.
     */
    public String getLayoutMenuSeries() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("l19_layout_menu_series", "");
        return data;
    }

    public void setLayoutMenuSeries(String data) {
        settingsEditor.putString("l19_layout_menu_series", data);
        settingsEditor.commit();
    }

    /**
     * Returns the live TV category string, empty when unset.
     */
    public String getLayoutCategoryLiveTv() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("l19_layout_category_live_tv", "");
        return data;
    }

    public void setLayoutCategoryLiveTv(String data) {
        settingsEditor.putString("l19_layout_category_live_tv", data);
        settingsEditor.commit();
    }

    /**
     * Returns the VOD category string, empty when unset.
     */
    public String getLayoutCategoryVod() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("l19_layout_category_vod", "");
        return data;
    }

    public void setLayoutCategoryVod(String data) {
        settingsEditor.putString("l19_layout_category_vod", data);
        settingsEditor.commit();
    }

    /**
     * Returns the series category string, empty when unset.
     */
    public String getLayoutCategorySeries() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("l19_layout_category_series", "");
        return data;
    }

    public void setLayoutCategorySeries(String data) {
        settingsEditor.putString("l19_layout_category_series", data);
        settingsEditor.commit();
    }




    /**
     * Stores the wanted-layout flag in the settings file. isWantedLayout reads it with a false
     * default.
     */
    public void setWantedLayout(boolean isWanted) {
        new StringBuilder().append("wantTVLayout: called").append(isWanted);
        settingsEditor.putBoolean("wanted_layout", isWanted);
        settingsEditor.commit();
    }

    public boolean isWantedLayout() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("wanted_layout", false);
        return data;

    }



   /**
    * The user-selected flags below default to false, one per section.
    */
   public boolean isUserSelectedLiveTv() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("user_selected_live_tv", false);
        return data;
    }

    public void setUserSelectedLiveTv(boolean data) {
        settingsEditor.putBoolean("user_selected_live_tv", data);
        settingsEditor.commit();
    }

    public boolean isUserSelectedSeries() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("user_selected_series", false);
        return data;
    }

    public void setUserSelectedSeries(boolean data) {
        settingsEditor.putBoolean("user_selected_series", data);
        settingsEditor.commit();
    }

    public boolean isUserSelectedMovies() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("user_selected_movies", false);
        return data;
    }

    public void setUserSelectedMovies(boolean data) {
        settingsEditor.putBoolean("user_selected_movies", data);
        settingsEditor.commit();
    }

    public boolean isUserSelectedCatchup() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("user_selected_catchup", false);
        return data;
    }

    public void setUserSelectedCatchup(boolean data) {
        settingsEditor.putBoolean("user_selected_catchup", data);
        settingsEditor.commit();
    }


    /**
     * Reads whether the layout was chosen by the user, false until set.
     */
    public boolean isWantedLayoutUserSelected() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("wanted_layout_user_selected", false);
        return data;
    }
    /**
     * Stores the user-selected layout flag. It does not change wanted_layout itself.
     */
    public void setWantedLayoutUserSelected(boolean isUserSelectedLayout) {
        new StringBuilder().append("setUserSelectedLayout: called:").append(isUserSelectedLayout);
        settingsEditor.putBoolean("wanted_layout_user_selected", isUserSelectedLayout);
        settingsEditor.commit();
    }

    /**
     * -1 marks that no duration has been stored.
     */
    public int getVastAdsVodDuration() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("vast_ads_vod_duration", -1);
        return data;
    }

    public void setVastAdsVodDuration(int data) {
        settingsEditor.putInt("vast_ads_vod_duration", data);
        settingsEditor.commit();
    }

    /**
     * Stored as an int with -1 as the unset marker.
     */
    public int getVastAdsVodTimestamp() {
        SharedPreferences prefs = settingsPrefs;
        int data = prefs.getInt("vast_ads_vod_timestamp", -1);
        return data;
    }

    public void setVastAdsVodTimestamp(int data) {
        settingsEditor.putInt("vast_ads_vod_timestamp", data);
        settingsEditor.commit();
    }

    /**
     * null when no response has been cached.
     */
    public String getVastAdsResponse() {
        SharedPreferences prefs = settingsPrefs;
        String data = prefs.getString("vast_ads_response", null);
        return data;
    }

    public void setVastAdsResponse(String data) {
        settingsEditor.putString("vast_ads_response", data);
        settingsEditor.commit();
    }

    /**
     * These traffic totals are stored as longs defaulting to 0. The setters replace the value
     * rather than add to it, so to accumulate, a caller reads, adds and stores the sum.
     */
    public long getTotalP2pDownload() {
        SharedPreferences prefs = settingsPrefs;
        long data = prefs.getLong("KEY_TOTALP2PDOWNLOAD", 0);
        return data;
    }

    public void setTotalP2pDownload(long data) {
        settingsEditor.putLong("KEY_TOTALP2PDOWNLOAD", data);
        settingsEditor.commit();
    }

    /**
     * Returns the upload total, 0 when unset.
     */
    public long getTotalP2pUpload() {
        SharedPreferences prefs = settingsPrefs;
        long data = prefs.getLong("KEY_TOTALP2PUPLOAD", 0);
        return data;
    }

    public void setTotalP2pUpload(long data) {
        settingsEditor.putLong("KEY_TOTALP2PUPLOAD", data);
        settingsEditor.commit();
    }

    /**
     * Returns the HTTP download total, 0 when unset.
     */
    public long getTotalHttpDownload() {
        SharedPreferences prefs = settingsPrefs;
        long data = prefs.getLong("KEY_TOTALHTTPDOWNLOAD", 0);
        return data;
    }

    public void setTotalHttpDownload(long data) {
        settingsEditor.putLong("KEY_TOTALHTTPDOWNLOAD", data);
        settingsEditor.commit();
    }

    public void setKeyP2pEnableFromServerOnce(boolean data) {
        settingsEditor.putBoolean("keyp2penablefromserveronce", data);
        settingsEditor.commit();
    }

    /**
     * Reads the once-from-server flag, false until set.
     */
    public boolean isKeyP2pEnableFromServerOnce() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("keyp2penablefromserveronce", false);
        return data;
    }

    public void setKeyP2pEnable(boolean data) {
        settingsEditor.putBoolean("keyp2penable", data);
        settingsEditor.commit();
    }

    /**
     * Reads the P2P enable flag, false when unset.
     */
    public boolean isKeyP2pEnable() {
        SharedPreferences prefs = settingsPrefs;
        boolean data = prefs.getBoolean("keyp2penable", false);
        return data;
    }

    /**
     * Builds one key per connection and media pair. For example, uid 42 with mediaKey "movie_7"
     * gives "archive_prompt_shown_42_movie_7". A null mediaKey becomes the text "null" in the key.
     */
    public final String getArchivePromptKey(long connectionUid, String mediaKey) {
        return "archive_prompt_shown_" + connectionUid + "_" + mediaKey;
    }

    /**
     * Returns true until setArchivePromptShown has stored true for the same uid and mediaKey. A
     * different uid counts as not shown.
     */
    public boolean isArchivePromptNotShown(long connectionUid, String mediaKey) {
        return !settingsPrefs.getBoolean(getArchivePromptKey(connectionUid, mediaKey), false);
    }

    /**
     * Stores true under the derived key, adding one settings entry per distinct pair.
     */
    public void setArchivePromptShown(long connectionUid, String mediaKey) {
        settingsEditor.putBoolean(getArchivePromptKey(connectionUid, mediaKey), true);
        settingsEditor.commit();
    }

    /**
     * -1 when no rewarded-ad time has been stored.
     */
    public long getLastRewardedAdTime() {
        return customPrefs.getLong("key_last_rewarded_ad_time", -1);
    }

    public void setLastRewardedAdTime(long timestamp) {
        customEditor.putLong("key_last_rewarded_ad_time", timestamp);
        customEditor.commit();
    }

    /**
     * -1 when no connection has been stored.
     */
    public long getLastUsedConnectionUid() {
        return customPrefs.getLong("key_last_used_connection_uid", -1L);
    }

    /**
     * Stores the uid and, for a positive uid, clears the kept-data-logged-out flag in the same
     * commit. For example, uid 5 stores 5 and sets the flag to false, while uid 0 or -1 stores the
     * uid and leaves the flag unchanged.
     */
    public void setLastUsedConnectionUid(long uid) {
        customEditor.putLong("key_last_used_connection_uid", uid);
        if (uid > 0) {
            customEditor.putBoolean("key_kept_data_logged_out", false);
        }
        customEditor.commit();
    }

    /**
     * Flags the live, film and series screens read and that no other method of this store holds.
     * Each lives in the settings file under its own key, with the default given here.
     */
    public boolean isRefreshChannels() {
        return settingsPrefs.getBoolean("refresh_channels", false);
    }

    public void setRefreshChannels(boolean data) {
        settingsEditor.putBoolean("refresh_channels", data);
        settingsEditor.commit();
    }

    public boolean isRefreshEpg() {
        return settingsPrefs.getBoolean("refresh_epg", false);
    }

    public boolean isEpgChannelListEnabled() {
        return settingsPrefs.getBoolean("epg_channel_list", false);
    }

    public boolean isFavouritesOnly() {
        return settingsPrefs.getBoolean("favourites_only", false);
    }

    public boolean isSortedByName() {
        return settingsPrefs.getBoolean("sorted_by_name", false);
    }

    public int getSavedPosition() {
        return settingsPrefs.getInt("saved_position", 0);
    }

    public boolean isFavouriteMovieMode() {
        return settingsPrefs.getBoolean("favourite_movie_mode", false);
    }

    public boolean isFavouriteSeriesMode() {
        return settingsPrefs.getBoolean("favourite_series_mode", false);
    }

    public boolean isAllMoviesEnabled() {
        return settingsPrefs.getBoolean("all_movies_enabled", false);
    }

    public boolean isAllSeriesEnabled() {
        return settingsPrefs.getBoolean("all_series_enabled", false);
    }

    public boolean isShowDate() {
        return settingsPrefs.getBoolean("show_date", true);
    }

    public boolean isShowSpeed() {
        return settingsPrefs.getBoolean("show_speed", true);
    }

    public boolean isSettingsHidden() {
        return settingsPrefs.getBoolean("settings_hidden", false);
    }

    /**
     * The parental section switches; every section is on until the user turns it off.
     */
    public boolean isLiveTvEnabled() {
        return settingsPrefs.getBoolean("parental_livetv_enabled", true);
    }

    public void setLiveTvEnabled(boolean data) {
        settingsEditor.putBoolean("parental_livetv_enabled", data);
        settingsEditor.commit();
    }

    public boolean isLiveTv247Enabled() {
        return settingsPrefs.getBoolean("parental_livetv247_enabled", true);
    }

    public void setLiveTv247Enabled(boolean data) {
        settingsEditor.putBoolean("parental_livetv247_enabled", data);
        settingsEditor.commit();
    }

    public boolean isMoviesEnabled() {
        return settingsPrefs.getBoolean("parental_movies_enabled", true);
    }

    public void setMoviesEnabled(boolean data) {
        settingsEditor.putBoolean("parental_movies_enabled", data);
        settingsEditor.commit();
    }

    public boolean isSeriesEnabled() {
        return settingsPrefs.getBoolean("parental_series_enabled", true);
    }

    public void setSeriesEnabled(boolean data) {
        settingsEditor.putBoolean("parental_series_enabled", data);
        settingsEditor.commit();
    }

    /**
     * The parental PIN is on once a parental control password has been stored.
     */
    public boolean isParentalPinEnabled() {
        return getParentalControlPassword() != null;
    }

    /**
     * Makes sure the recording folder exists before a recording is written to it.
     */
    public void prepareStorage() {
        new java.io.File(getRecordingStoragePath()).mkdirs();
    }

}
