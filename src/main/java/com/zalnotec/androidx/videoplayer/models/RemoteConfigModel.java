/*
 * The remote configuration of the app: the JSON that the configuration server answers, read with
 * Gson (field names are the JSON keys). PlayerPreferenceStore copies it field by field into the
 * custom preferences file and back; MyApplication keeps the current one.
 */
package com.zalnotec.androidx.videoplayer.models;

import java.util.List;
import java.util.Set;

/**
 * Gson fills this object by setting its fields through reflection, not by calling the setters. Any
 * key absent from the JSON therefore leaves the Java default: null for every String, Set, List and
 * ModelNotifications field, false for every boolean, and 0 for enc_level and version_code.
 */
public class RemoteConfigModel {
    /**
     * A single string, which nothing in this class splits into separate entries.
     */
    private String pluginlist;
    /**
     * A config that omits this key reads false, the same as one that sends false.
     */
    private boolean showAds;
    /**
     * Held as a long; it reads 0 when the key is absent, and no range check is made here.
     */
    private long enc_level;
    /**
     * is_subscribed and sub_in_app_status are separate keys, and nothing here keeps them in
     * agreement.
     */
    private boolean is_subscribed;
    /**
     * package_name is kept as the text sent; it is not compared here with the running app's own
     * package.
     */
    private String package_name;
    /**
     * The four Google ad unit ids are independent strings. Any of them can be null while the
     * others are set, and none is checked for format.
     */
    private String googleAppAdId;
    private String googleInterstitialAdID;
    private String googleBannerAdId;
    private String googleRewardedAdId;
    /**
     * Each online* key holds the address for one cloud account call as its own key, so an absent
     * one is null while the rest still arrive.
     */
    private String onlineLogin;
    /**
     * purpleCloudUserLogin sits among the online* keys and is read in the same way.
     */
    private String purpleCloudUserLogin;
    private String onlineRegister;
    private String onlineAddM3uList;
    private String onlineAddXstreamList;
    private String onlineGetList;
    private String onlineDeleteListItem;
    private String onlineUpdateM3uEpgUrl;
    /**
     * onlineHeaderValue and onlineHeaderKey arrive as two keys, so one can be present without the
     * other; nothing here pairs or checks them.
     */
    private String onlineHeaderValue;
    private String onlineHeaderKey;
    /**
     * yandexKey is a plain string with no check on its form.
     */
    private String yandexKey;
    /**
     * startupMsg is kept as the text sent, and is null when absent.
     */
    private String startupMsg;
    /**
     * version_force_update, version_message, version_url, version_url_apk, version_name and
     * version_code arrive as separate keys. Only version_code is numeric, and it reads 0 when
     * absent.
     */
    private boolean version_force_update;
    private String version_message;
    private String version_url;
    private String version_url_apk;
    private String version_name;
    /**
     * A long rather than an int, so a code above Integer.MAX_VALUE still fits.
     */
    private long version_code;
    /**
     * web_privacy_policy is held as text, and nothing here checks it.
     */
    private String web_privacy_policy;
    /**
     * imdb_api, imdb_image_api and trakt_api_key are plain strings, each null when absent.
     */
    private String imdb_api;
    private String imdb_image_api;
    private String trakt_api_key;
    /**
     * domain_url and portal_url are separate keys, and nothing here derives one from the other.
     */
    private String domain_url;
    private String portal_url;
    /**
     * is_private_access_on, app_type and expire_Date come from the configuration. OnlineUserModel
     * has its own privateAccess and app_type, and nothing here links the two.
     */
    private boolean is_private_access_on;
    private String app_type;
    /**
     * The key must match this exact spelling, capital D included, because Gson compares field
     * names case-sensitively. The value is kept as text with no date parsing.
     */
    private String expire_Date;
    /**
     * The private_* keys hold addresses and a key as plain strings.
     */
    private String private_domain_url;
    private String private_4k_url;
    private String private_4k_gdrive_api_key;
    /**
     * is_4k_on, is_vpn_on, is_cast_on, is_remote_support and show_device_type are independent
     * booleans, each false when its key is absent.
     */
    private boolean is_4k_on;
    private boolean is_vpn_on;
    private boolean is_cast_on;
    private boolean is_remote_support;
    private boolean show_device_type;
    /**
     * The vpn_* keys hold the server address, gateway address, gateway id and login as plain
     * strings, each null when absent.
     */
    private String vpn_url;
    private String vpn_gate_url;
    private String vpn_gate_id;
    private String vpn_user_name;
    private String vpn_password;
    /**
     * app_img is a boolean, while back_image, app_logo, app_tv_banner, splash_image and
     * app_mobile_icon are strings; nothing here ties the flag to the image fields.
     */
    private boolean app_img;
    /**
     * back_image is a single string, separate from the imageBackArray set.
     */
    private String back_image;
    private String app_logo;
    private String app_tv_banner;
    private String splash_image;
    private String app_mobile_icon;
    /**
     * slack_token is a plain string read from the JSON.
     */
    private String slack_token;
    /**
     * sub_product_id, sub_licence_key and sub_in_app_status are three separate keys.
     */
    private String sub_product_id;
    private String sub_licence_key;
    private boolean sub_in_app_status;
    /**
     * main_config_url is kept as the text sent, and nothing in this class fetches it.
     */
    private String main_config_url;
    /**
     * The about_* and support_* keys are free text, each null when absent and independent of the
     * others.
     */
    private String about_name;
    private String about_description;
    private String about_developed;
    private String about_skype;
    private String about_whatsapp;
    private String about_telegram;
    private String support_email;
    private String support_skype;
    private String support_web;
    private String support_whatsapp;
    private String support_telegram;
    /**
     * base_m3u_to_json_converter is kept as the text sent.
     */
    private String base_m3u_to_json_converter;
    /**
     * Kept as the raw string under this exact key spelling; nothing here parses it into a colour
     * value.
     */
    private String background_orverlay_color_code;
    /**
     * A JSON array becomes a Set here, so repeated entries collapse into one. The field is null
     * when the key is absent, not an empty set.
     */
    private Set<String> imageBackArray;
    /**
     * background_auto_change and background_mannual_change are two separate booleans, and nothing
     * here stops both from being true or both false.
     */
    private boolean background_auto_change;
    private boolean background_mannual_change;
    /**
     * showWIFI, showSettings, private_menu and showAppList are independent booleans, false when
     * absent. app_mode is text with no fixed set of values here.
     */
    private boolean showWIFI;
    private boolean showSettings;
    private boolean private_menu;
    private String app_mode;
    private boolean showAppList;
    /**
     * Each theme_* key is its own string, one per dashboard or settings entry. A missing one is
     * null while the others still arrive, and none is checked against a fixed set of values here.
     */
    private String theme_default_layout;
    private String theme_menu_image_status;
    private String theme_live_tv;
    private String theme_epg_guide;
    private String theme_movies;
    private String theme_series;
    private String theme_vpn;
    private String theme_favorite;
    private String theme_recording;
    private String theme_multi_screen;
    private String theme_catchup;
    private String theme_app_settings;
    private String theme_system_settings;
    private String theme_search;
    private String theme_recent;
    private String theme_account_info;
    private String theme_stream_format;
    private String theme_parent_control;
    private String theme_player_selection;
    private String theme_external_player;
    private String theme_share_screen;
    private String theme_time_format;
    private String theme_clear_cache;
    private String theme_change_language;
    private String theme_privacy_policy;
    private String theme_support;
    private String theme_check_update;
    private String theme_speed_test;
    private String theme_general_setting;
    private String theme_device_type;
    /**
     * cloudTimeShift, cloudcatchup, dashbord_ticker, login_ticker, default_play, recent_play and
     * show_language_selection are independent booleans.
     */
    private boolean cloudTimeShift;
    private boolean cloudcatchup;
    private boolean dashbord_ticker;
    private boolean login_ticker;
    private boolean default_play;
    private boolean recent_play;
    private boolean show_language_selection;
    /**
     * cloud_recent_fav is text, not a boolean, and is separate from cloud_recent_fav_url.
     */
    private String cloud_recent_fav;
    private String cloud_recent_fav_url;
    /**
     * remind_me, cloud_recording, app_external_plugin and startup_plugin_install are booleans,
     * false when absent.
     */
    private boolean remind_me;
    private boolean cloud_recording;
    private boolean app_external_plugin;
    private boolean startup_plugin_install;
    private String chat_url;
    /**
     * channel_reporting and multi_profile are strings rather than booleans, so they are compared
     * as text.
     */
    private String channel_reporting;
    private String multi_profile;
    /**
     * Gson builds each element as a DnsModel. The list is null when the key is absent and empty
     * for an empty JSON array.
     */
    private List<DnsModel> dnsArray;
    private String legal_msg;
    /**
     * ioQrLoginBaseUrl and ioQrLoginFormBaseUrl are two separate values held as text.
     */
    private String ioQrLoginBaseUrl;
    private String ioQrLoginFormBaseUrl;
    /**
     * app_api_endpoint is kept as the text sent, and nothing here checks it.
     */
    private String app_api_endpoint;
    /**
     * Held as text, not as a number, and nothing here checks that it is numeric; Integer.parseInt
     * on a null or non-digit value throws.
     */
    private String sub_user_profile_max_limit;
    /**
     * code_status is text with no fixed set of values here.
     */
    private String code_status;
    /**
     * Each announcement is built as a ModelNotifications by the same field-name rule, so its keys
     * must match that class's field names.
     */
    private List<ModelNotifications> app_announcement;
    /**
     * A single nested notice, separate from the announcement list, and null when the key is
     * absent.
     */
    private ModelNotifications notification;

    /**
     * Returns the single string as received, or null when the key was absent.
     */
    public String getPluginlist() {
        return pluginlist;
    }

    public void setPluginlist(String pluginlist) {
        this.pluginlist = pluginlist;
    }

    public boolean isShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    /**
     * Returns the long as read, so a config that omitted the key gives 0.
     */
    public long getEnc_level() {
        return enc_level;
    }

    /**
     * A setter only changes this in-memory object; nothing here writes the value back to storage.
     */
    public void setEnc_level(long enc_level) {
        this.enc_level = enc_level;
    }

    /**
     * The field's is_ prefix is kept in the name, hence isIs_subscribed. The getter name does not
     * affect the JSON key, which Gson takes from the field.
     */
    public boolean isIs_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(boolean is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getGoogleAppAdId() {
        return googleAppAdId;
    }

    public void setGoogleAppAdId(String googleAppAdId) {
        this.googleAppAdId = googleAppAdId;
    }

    public String getGoogleInterstitialAdID() {
        return googleInterstitialAdID;
    }

    public void setGoogleInterstitialAdID(String googleInterstitialAdID) {
        this.googleInterstitialAdID = googleInterstitialAdID;
    }

    public String getGoogleBannerAdId() {
        return googleBannerAdId;
    }

    public void setGoogleBannerAdId(String googleBannerAdId) {
        this.googleBannerAdId = googleBannerAdId;
    }

    public String getGoogleRewardedAdId() {
        return googleRewardedAdId;
    }

    public void setGoogleRewardedAdId(String googleRewardedAdId) {
        this.googleRewardedAdId = googleRewardedAdId;
    }

    /**
     * Returns the address exactly as received, without adding domain_url or any other base.
     */
    public String getOnlineLogin() {
        return onlineLogin;
    }

    public void setOnlineLogin(String onlineLogin) {
        this.onlineLogin = onlineLogin;
    }

    public String getPurpleCloudUserLogin() {
        return purpleCloudUserLogin;
    }

    public void setPurpleCloudUserLogin(String purpleCloudUserLogin) {
        this.purpleCloudUserLogin = purpleCloudUserLogin;
    }

    public String getOnlineRegister() {
        return onlineRegister;
    }

    public void setOnlineRegister(String onlineRegister) {
        this.onlineRegister = onlineRegister;
    }

    public String getOnlineAddM3uList() {
        return onlineAddM3uList;
    }

    public void setOnlineAddM3uList(String onlineAddM3uList) {
        this.onlineAddM3uList = onlineAddM3uList;
    }

    public String getOnlineAddXstreamList() {
        return onlineAddXstreamList;
    }

    public void setOnlineAddXstreamList(String onlineAddXstreamList) {
        this.onlineAddXstreamList = onlineAddXstreamList;
    }

    public String getOnlineGetList() {
        return onlineGetList;
    }

    public void setOnlineGetList(String onlineGetList) {
        this.onlineGetList = onlineGetList;
    }

    public String getOnlineDeleteListItem() {
        return onlineDeleteListItem;
    }

    public void setOnlineDeleteListItem(String onlineDeleteListItem) {
        this.onlineDeleteListItem = onlineDeleteListItem;
    }

    public String getOnlineUpdateM3uEpgUrl() {
        return onlineUpdateM3uEpgUrl;
    }

    public void setOnlineUpdateM3uEpgUrl(String onlineUpdateM3uEpgUrl) {
        this.onlineUpdateM3uEpgUrl = onlineUpdateM3uEpgUrl;
    }

    public String getOnlineHeaderValue() {
        return onlineHeaderValue;
    }

    public void setOnlineHeaderValue(String onlineHeaderValue) {
        this.onlineHeaderValue = onlineHeaderValue;
    }

    /**
     * Returns the header name alone; the value comes from getOnlineHeaderValue, and either may be
     * null.
     */
    public String getOnlineHeaderKey() {
        return onlineHeaderKey;
    }

    public void setOnlineHeaderKey(String onlineHeaderKey) {
        this.onlineHeaderKey = onlineHeaderKey;
    }

    public String getYandexKey() {
        return yandexKey;
    }

    public void setYandexKey(String yandexKey) {
        this.yandexKey = yandexKey;
    }

    public String getStartupMsg() {
        return startupMsg;
    }

    public void setStartupMsg(String startupMsg) {
        this.startupMsg = startupMsg;
    }

    /**
     * Returns false both when the server sends false and when the key is absent, so the two cases
     * cannot be told apart here.
     */
    public boolean isVersion_force_update() {
        return version_force_update;
    }

    public void setVersion_force_update(boolean version_force_update) {
        this.version_force_update = version_force_update;
    }

    public String getVersion_message() {
        return version_message;
    }

    public void setVersion_message(String version_message) {
        this.version_message = version_message;
    }

    public String getVersion_url() {
        return version_url;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }

    public String getVersion_url_apk() {
        return version_url_apk;
    }

    public void setVersion_url_apk(String version_url_apk) {
        this.version_url_apk = version_url_apk;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public long getVersion_code() {
        return version_code;
    }

    public void setVersion_code(long version_code) {
        this.version_code = version_code;
    }

    public String getWeb_privacy_policy() {
        return web_privacy_policy;
    }

    public void setWeb_privacy_policy(String web_privacy_policy) {
        this.web_privacy_policy = web_privacy_policy;
    }

    public String getImdb_api() {
        return imdb_api;
    }

    public void setImdb_api(String imdb_api) {
        this.imdb_api = imdb_api;
    }

    public String getImdb_image_api() {
        return imdb_image_api;
    }

    public void setImdb_image_api(String imdb_image_api) {
        this.imdb_image_api = imdb_image_api;
    }

    public String getTrakt_api_key() {
        return trakt_api_key;
    }

    public void setTrakt_api_key(String trakt_api_key) {
        this.trakt_api_key = trakt_api_key;
    }

    public String getDomain_url() {
        return domain_url;
    }

    public void setDomain_url(String domain_url) {
        this.domain_url = domain_url;
    }

    public String getPortal_url() {
        return portal_url;
    }

    public void setPortal_url(String portal_url) {
        this.portal_url = portal_url;
    }

    public boolean isIs_private_access_on() {
        return is_private_access_on;
    }

    public void setIs_private_access_on(boolean is_private_access_on) {
        this.is_private_access_on = is_private_access_on;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    /**
     * Returns the raw text with no date parsing.
     */
    public String getExpire_Date() {
        return expire_Date;
    }

    public void setExpire_Date(String expire_Date) {
        this.expire_Date = expire_Date;
    }

    public String getPrivate_domain_url() {
        return private_domain_url;
    }

    public void setPrivate_domain_url(String private_domain_url) {
        this.private_domain_url = private_domain_url;
    }

    public String getPrivate_4k_url() {
        return private_4k_url;
    }

    public void setPrivate_4k_url(String private_4k_url) {
        this.private_4k_url = private_4k_url;
    }

    public String getPrivate_4k_gdrive_api_key() {
        return private_4k_gdrive_api_key;
    }

    public void setPrivate_4k_gdrive_api_key(String private_4k_gdrive_api_key) {
        this.private_4k_gdrive_api_key = private_4k_gdrive_api_key;
    }

    public boolean isIs_4k_on() {
        return is_4k_on;
    }

    public void setIs_4k_on(boolean is_4k_on) {
        this.is_4k_on = is_4k_on;
    }

    /**
     * Reports only the flag. The vpn_* values are read through their own getters and can be null
     * even when this returns true.
     */
    public boolean isIs_vpn_on() {
        return is_vpn_on;
    }

    public void setIs_vpn_on(boolean is_vpn_on) {
        this.is_vpn_on = is_vpn_on;
    }

    public boolean isIs_cast_on() {
        return is_cast_on;
    }

    public void setIs_cast_on(boolean is_cast_on) {
        this.is_cast_on = is_cast_on;
    }

    public boolean isIs_remote_support() {
        return is_remote_support;
    }

    public void setIs_remote_support(boolean is_remote_support) {
        this.is_remote_support = is_remote_support;
    }

    public boolean isShow_device_type() {
        return show_device_type;
    }

    public void setShow_device_type(boolean show_device_type) {
        this.show_device_type = show_device_type;
    }

    public String getVpn_url() {
        return vpn_url;
    }

    public void setVpn_url(String vpn_url) {
        this.vpn_url = vpn_url;
    }

    public String getVpn_gate_url() {
        return vpn_gate_url;
    }

    public void setVpn_gate_url(String vpn_gate_url) {
        this.vpn_gate_url = vpn_gate_url;
    }

    public String getVpn_gate_id() {
        return vpn_gate_id;
    }

    public void setVpn_gate_id(String vpn_gate_id) {
        this.vpn_gate_id = vpn_gate_id;
    }

    public String getVpn_user_name() {
        return vpn_user_name;
    }

    public void setVpn_user_name(String vpn_user_name) {
        this.vpn_user_name = vpn_user_name;
    }

    public String getVpn_password() {
        return vpn_password;
    }

    public void setVpn_password(String vpn_password) {
        this.vpn_password = vpn_password;
    }

    public boolean isApp_img() {
        return app_img;
    }

    public void setApp_img(boolean app_img) {
        this.app_img = app_img;
    }

    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_tv_banner() {
        return app_tv_banner;
    }

    public void setApp_tv_banner(String app_tv_banner) {
        this.app_tv_banner = app_tv_banner;
    }

    public String getSplash_image() {
        return splash_image;
    }

    public void setSplash_image(String splash_image) {
        this.splash_image = splash_image;
    }

    public String getApp_mobile_icon() {
        return app_mobile_icon;
    }

    public void setApp_mobile_icon(String app_mobile_icon) {
        this.app_mobile_icon = app_mobile_icon;
    }

    public String getSlack_token() {
        return slack_token;
    }

    public void setSlack_token(String slack_token) {
        this.slack_token = slack_token;
    }

    public String getSub_product_id() {
        return sub_product_id;
    }

    public void setSub_product_id(String sub_product_id) {
        this.sub_product_id = sub_product_id;
    }

    public String getSub_licence_key() {
        return sub_licence_key;
    }

    public void setSub_licence_key(String sub_licence_key) {
        this.sub_licence_key = sub_licence_key;
    }

    /**
     * Uses the get prefix, as getDashbord_ticker and getRemind_me do, unlike the is prefix of the
     * other boolean getters.
     */
    public boolean getSub_in_app_status() {
        return sub_in_app_status;
    }

    public void setSub_in_app_status(boolean sub_in_app_status) {
        this.sub_in_app_status = sub_in_app_status;
    }

    public String getMain_config_url() {
        return main_config_url;
    }

    public void setMain_config_url(String main_config_url) {
        this.main_config_url = main_config_url;
    }

    public String getAbout_name() {
        return about_name;
    }

    public void setAbout_name(String about_name) {
        this.about_name = about_name;
    }

    public String getAbout_description() {
        return about_description;
    }

    public void setAbout_description(String about_description) {
        this.about_description = about_description;
    }

    public String getAbout_developed() {
        return about_developed;
    }

    public void setAbout_developed(String about_developed) {
        this.about_developed = about_developed;
    }

    public String getAbout_skype() {
        return about_skype;
    }

    public void setAbout_skype(String about_skype) {
        this.about_skype = about_skype;
    }

    public String getAbout_whatsapp() {
        return about_whatsapp;
    }

    public void setAbout_whatsapp(String about_whatsapp) {
        this.about_whatsapp = about_whatsapp;
    }

    public String getAbout_telegram() {
        return about_telegram;
    }

    public void setAbout_telegram(String about_telegram) {
        this.about_telegram = about_telegram;
    }

    public String getSupport_email() {
        return support_email;
    }

    public void setSupport_email(String support_email) {
        this.support_email = support_email;
    }

    public String getSupport_skype() {
        return support_skype;
    }

    public void setSupport_skype(String support_skype) {
        this.support_skype = support_skype;
    }

    public String getSupport_web() {
        return support_web;
    }

    public void setSupport_web(String support_web) {
        this.support_web = support_web;
    }

    public String getSupport_whatsapp() {
        return support_whatsapp;
    }

    public void setSupport_whatsapp(String support_whatsapp) {
        this.support_whatsapp = support_whatsapp;
    }

    public String getSupport_telegram() {
        return support_telegram;
    }

    public void setSupport_telegram(String support_telegram) {
        this.support_telegram = support_telegram;
    }

    public String getBase_m3u_to_json_converter() {
        return base_m3u_to_json_converter;
    }

    public void setBase_m3u_to_json_converter(String base_m3u_to_json_converter) {
        this.base_m3u_to_json_converter = base_m3u_to_json_converter;
    }

    public String getBackground_orverlay_color_code() {
        return background_orverlay_color_code;
    }

    public void setBackground_orverlay_color_code(String background_orverlay_color_code) {
        this.background_orverlay_color_code = background_orverlay_color_code;
    }

    /**
     * Returns the held set itself, not a copy, so adding to it or removing from it changes this
     * config.
     */
    public Set<String> getImageBackArray() {
        return imageBackArray;
    }

    /**
     * Stores the caller's set by reference, so any later change the caller makes to it shows here
     * too.
     */
    public void setImageBackArray(Set<String> imageBackArray) {
        this.imageBackArray = imageBackArray;
    }

    /**
     * Read independently of isBackground_mannual_change; when both return true, which one takes
     * effect is not decided here.
     */
    public boolean isBackground_auto_change() {
        return background_auto_change;
    }

    public void setBackground_auto_change(boolean background_auto_change) {
        this.background_auto_change = background_auto_change;
    }

    public boolean isBackground_mannual_change() {
        return background_mannual_change;
    }

    public void setBackground_mannual_change(boolean background_mannual_change) {
        this.background_mannual_change = background_mannual_change;
    }

    public boolean isShowWIFI() {
        return showWIFI;
    }

    public void setShowWIFI(boolean showWIFI) {
        this.showWIFI = showWIFI;
    }

    public boolean isShowSettings() {
        return showSettings;
    }

    public void setShowSettings(boolean showSettings) {
        this.showSettings = showSettings;
    }

    public boolean isPrivate_menu() {
        return private_menu;
    }

    public void setPrivate_menu(boolean private_menu) {
        this.private_menu = private_menu;
    }

    /**
     * Returns the mode as text; compare it with equals, because == on strings tests identity, not
     * content.
     */
    public String getApp_mode() {
        return app_mode;
    }

    public void setApp_mode(String app_mode) {
        this.app_mode = app_mode;
    }

    public boolean isShowAppList() {
        return showAppList;
    }

    public void setShowAppList(boolean showAppList) {
        this.showAppList = showAppList;
    }

    /**
     * Returns null when the config carries no such key, so a switch on it needs a null check
     * first: switching on a null String throws NullPointerException.
     */
    public String getTheme_default_layout() {
        return theme_default_layout;
    }

    public void setTheme_default_layout(String theme_default_layout) {
        this.theme_default_layout = theme_default_layout;
    }

    public String getTheme_menu_image_status() {
        return theme_menu_image_status;
    }

    public void setTheme_menu_image_status(String theme_menu_image_status) {
        this.theme_menu_image_status = theme_menu_image_status;
    }

    public String getTheme_live_tv() {
        return theme_live_tv;
    }

    public void setTheme_live_tv(String theme_live_tv) {
        this.theme_live_tv = theme_live_tv;
    }

    public String getTheme_epg_guide() {
        return theme_epg_guide;
    }

    public void setTheme_epg_guide(String theme_epg_guide) {
        this.theme_epg_guide = theme_epg_guide;
    }

    public String getTheme_movies() {
        return theme_movies;
    }

    public void setTheme_movies(String theme_movies) {
        this.theme_movies = theme_movies;
    }

    public String getTheme_series() {
        return theme_series;
    }

    public void setTheme_series(String theme_series) {
        this.theme_series = theme_series;
    }

    public String getTheme_vpn() {
        return theme_vpn;
    }

    public void setTheme_vpn(String theme_vpn) {
        this.theme_vpn = theme_vpn;
    }

    public String getTheme_favorite() {
        return theme_favorite;
    }

    public void setTheme_favorite(String theme_favorite) {
        this.theme_favorite = theme_favorite;
    }

    public String getTheme_recording() {
        return theme_recording;
    }

    public void setTheme_recording(String theme_recording) {
        this.theme_recording = theme_recording;
    }

    public String getTheme_multi_screen() {
        return theme_multi_screen;
    }

    public void setTheme_multi_screen(String theme_multi_screen) {
        this.theme_multi_screen = theme_multi_screen;
    }

    public String getTheme_catchup() {
        return theme_catchup;
    }

    public void setTheme_catchup(String theme_catchup) {
        this.theme_catchup = theme_catchup;
    }

    public String getTheme_app_settings() {
        return theme_app_settings;
    }

    public void setTheme_app_settings(String theme_app_settings) {
        this.theme_app_settings = theme_app_settings;
    }

    public String getTheme_system_settings() {
        return theme_system_settings;
    }

    public void setTheme_system_settings(String theme_system_settings) {
        this.theme_system_settings = theme_system_settings;
    }

    public String getTheme_search() {
        return theme_search;
    }

    public void setTheme_search(String theme_search) {
        this.theme_search = theme_search;
    }

    public String getTheme_recent() {
        return theme_recent;
    }

    public void setTheme_recent(String theme_recent) {
        this.theme_recent = theme_recent;
    }

    public String getTheme_account_info() {
        return theme_account_info;
    }

    public void setTheme_account_info(String theme_account_info) {
        this.theme_account_info = theme_account_info;
    }

    public String getTheme_stream_format() {
        return theme_stream_format;
    }

    public void setTheme_stream_format(String theme_stream_format) {
        this.theme_stream_format = theme_stream_format;
    }

    public String getTheme_parent_control() {
        return theme_parent_control;
    }

    public void setTheme_parent_control(String theme_parent_control) {
        this.theme_parent_control = theme_parent_control;
    }

    public String getTheme_player_selection() {
        return theme_player_selection;
    }

    public void setTheme_player_selection(String theme_player_selection) {
        this.theme_player_selection = theme_player_selection;
    }

    public String getTheme_external_player() {
        return theme_external_player;
    }

    public void setTheme_external_player(String theme_external_player) {
        this.theme_external_player = theme_external_player;
    }

    public String getTheme_share_screen() {
        return theme_share_screen;
    }

    public void setTheme_share_screen(String theme_share_screen) {
        this.theme_share_screen = theme_share_screen;
    }

    public String getTheme_time_format() {
        return theme_time_format;
    }

    public void setTheme_time_format(String theme_time_format) {
        this.theme_time_format = theme_time_format;
    }

    public String getTheme_clear_cache() {
        return theme_clear_cache;
    }

    public void setTheme_clear_cache(String theme_clear_cache) {
        this.theme_clear_cache = theme_clear_cache;
    }

    public String getTheme_change_language() {
        return theme_change_language;
    }

    public void setTheme_change_language(String theme_change_language) {
        this.theme_change_language = theme_change_language;
    }

    public String getTheme_privacy_policy() {
        return theme_privacy_policy;
    }

    public void setTheme_privacy_policy(String theme_privacy_policy) {
        this.theme_privacy_policy = theme_privacy_policy;
    }

    public String getTheme_support() {
        return theme_support;
    }

    public void setTheme_support(String theme_support) {
        this.theme_support = theme_support;
    }

    public String getTheme_check_update() {
        return theme_check_update;
    }

    public void setTheme_check_update(String theme_check_update) {
        this.theme_check_update = theme_check_update;
    }

    public String getTheme_speed_test() {
        return theme_speed_test;
    }

    public void setTheme_speed_test(String theme_speed_test) {
        this.theme_speed_test = theme_speed_test;
    }

    public String getTheme_general_setting() {
        return theme_general_setting;
    }

    public void setTheme_general_setting(String theme_general_setting) {
        this.theme_general_setting = theme_general_setting;
    }

    public String getTheme_device_type() {
        return theme_device_type;
    }

    public void setTheme_device_type(String theme_device_type) {
        this.theme_device_type = theme_device_type;
    }

    public boolean isCloudTimeShift() {
        return cloudTimeShift;
    }

    public void setCloudTimeShift(boolean cloudTimeShift) {
        this.cloudTimeShift = cloudTimeShift;
    }

    public boolean isCloudcatchup() {
        return cloudcatchup;
    }

    public void setCloudcatchup(boolean cloudcatchup) {
        this.cloudcatchup = cloudcatchup;
    }

    public boolean getDashbord_ticker() {
        return dashbord_ticker;
    }

    public void setDashbord_ticker(boolean dashbord_ticker) {
        this.dashbord_ticker = dashbord_ticker;
    }

    public boolean isLogin_ticker() {
        return login_ticker;
    }

    public void setLogin_ticker(boolean login_ticker) {
        this.login_ticker = login_ticker;
    }

    public boolean isDefault_play() {
        return default_play;
    }

    public void setDefault_play(boolean default_play) {
        this.default_play = default_play;
    }

    public boolean isRecent_play() {
        return recent_play;
    }

    public void setRecent_play(boolean recent_play) {
        this.recent_play = recent_play;
    }

    public boolean isShow_language_selection() {
        return show_language_selection;
    }

    public void setShow_language_selection(boolean show_language_selection) {
        this.show_language_selection = show_language_selection;
    }

    public String getCloud_recent_fav() {
        return cloud_recent_fav;
    }

    public void setCloud_recent_fav(String cloud_recent_fav) {
        this.cloud_recent_fav = cloud_recent_fav;
    }

    public String getCloud_recent_fav_url() {
        return cloud_recent_fav_url;
    }

    public void setCloud_recent_fav_url(String cloud_recent_fav_url) {
        this.cloud_recent_fav_url = cloud_recent_fav_url;
    }

    public boolean getRemind_me() {
        return remind_me;
    }

    public void setRemind_me(boolean remind_me) {
        this.remind_me = remind_me;
    }

    public boolean isCloud_recording() {
        return cloud_recording;
    }

    public void setCloud_recording(boolean cloud_recording) {
        this.cloud_recording = cloud_recording;
    }

    public boolean isApp_external_plugin() {
        return app_external_plugin;
    }

    public void setApp_external_plugin(boolean app_external_plugin) {
        this.app_external_plugin = app_external_plugin;
    }

    public boolean isStartup_plugin_install() {
        return startup_plugin_install;
    }

    public void setStartup_plugin_install(boolean startup_plugin_install) {
        this.startup_plugin_install = startup_plugin_install;
    }

    public String getChat_url() {
        return chat_url;
    }

    public void setChat_url(String chat_url) {
        this.chat_url = chat_url;
    }

    public String getChannel_reporting() {
        return channel_reporting;
    }

    public void setChannel_reporting(String channel_reporting) {
        this.channel_reporting = channel_reporting;
    }

    /**
     * Returns text rather than a boolean, and nothing here turns it into one.
     */
    public String getMulti_profile() {
        return multi_profile;
    }

    public void setMulti_profile(String multi_profile) {
        this.multi_profile = multi_profile;
    }

    /**
     * Returns the list itself, not a copy; it is null when the JSON had no app_announcement key.
     */
    public List<ModelNotifications> getApp_announcement() {
        return app_announcement;
    }

    /**
     * Keeps the given list by reference; passing null clears the announcements.
     */
    public void setApp_announcement(List<ModelNotifications> app_announcement) {
        this.app_announcement = app_announcement;
    }

    /**
     * Returns the nested object itself, so setting fields on it changes this config's notice.
     */
    public ModelNotifications getNotification() {
        return notification;
    }

    public void setNotification(ModelNotifications notification) {
        this.notification = notification;
    }

    /**
     * Returns the held list, which is null when the key was absent, so a loop over it needs a null
     * check first.
     */
    public List<DnsModel> getDnsArray() {
        return dnsArray;
    }

    public void setDnsArray(List<DnsModel> dnsArray) {
        this.dnsArray = dnsArray;
    }

    public String getLegal_msg() {
        return legal_msg;
    }

    public void setLegal_msg(String legal_msg) {
        this.legal_msg = legal_msg;
    }

    public String getIoQrLoginBaseUrl() {
        return ioQrLoginBaseUrl;
    }

    public void setIoQrLoginBaseUrl(String ioQrLoginBaseUrl) {
        this.ioQrLoginBaseUrl = ioQrLoginBaseUrl;
    }

    public String getIoQrLoginFormBaseUrl() {
        return ioQrLoginFormBaseUrl;
    }

    public void setIoQrLoginFormBaseUrl(String ioQrLoginFormBaseUrl) {
        this.ioQrLoginFormBaseUrl = ioQrLoginFormBaseUrl;
    }

    public String getApp_api_endpoint() {
        return app_api_endpoint;
    }

    public void setApp_api_endpoint(String app_api_endpoint) {
        this.app_api_endpoint = app_api_endpoint;
    }

    public String getSub_user_profile_max_limit() {
        return sub_user_profile_max_limit;
    }

    /**
     * Stores the text unchanged; no numeric check is made when it is set.
     */
    public void setSub_user_profile_max_limit(String sub_user_profile_max_limit) {
        this.sub_user_profile_max_limit = sub_user_profile_max_limit;
    }

    public String getCode_status() {
        return code_status;
    }

    public void setCode_status(String code_status) {
        this.code_status = code_status;
    }

    // Read by the live TV screens: the sports guide page, recording, issue reports by mail and
    // the native ad unit.
    private String sport_guide;
    /**
     * recording is text, not a boolean like cloud_recording.
     */
    private String recording;
    /**
     * The report_issue_* and smtp_* keys are plain strings, each null when absent. smtp_port is
     * text too, so any numeric use needs a parse.
     */
    private String report_issue_from_email;
    private String report_issue_to_email;
    private String smtp_server;
    private String smtp_port;
    private String smtp_username;
    private String smtp_pass;
    private String ads_native;

    /**
     * Needs a value that is both non-null and non-empty: null and "" give false, while " " gives
     * true because nothing is trimmed.
     */
    public boolean hasSportguide() {
        return sport_guide != null && !sport_guide.isEmpty();
    }

    /**
     * None of the fields from sport_guide onward has a setter in this class, so within this class
     * they can be assigned only by reflection, as the Gson read does.
     */
    public String getSport_guide() {
        return sport_guide;
    }

    public String getRecording() {
        return recording;
    }

    public String getReport_issue_from_email() {
        return report_issue_from_email;
    }

    public String getReport_issue_to_email() {
        return report_issue_to_email;
    }

    public String getSmtp_server() {
        return smtp_server;
    }

    /**
     * Returns the port as text: Integer.parseInt parses "1234" but throws NumberFormatException
     * for null or for text such as "abc".
     */
    public String getSmtp_port() {
        return smtp_port;
    }

    public String getSmtp_username() {
        return smtp_username;
    }

    public String getSmtp_pass() {
        return smtp_pass;
    }

    public String getAds_native() {
        return ads_native;
    }

    // Settings list flags, given as "true"/"false" strings.
    private String clear_catch;
    private String theme_change_allow;
    private String isp2penabled;

    /**
     * Because these flags are strings, they are tested as text: "true".equals(getClear_catch()) is
     * false for null, for "false" and for any other text such as "TRUE".
     */
    public String getClear_catch() {
        return clear_catch;
    }

    /**
     * theme_change_allow is a string flag, unlike the boolean flags above.
     */
    public String getTheme_change_allow() {
        return theme_change_allow;
    }

    /**
     * isp2penabled is read in the same way, and null means the key was absent.
     */
    public String getIsp2penabled() {
        return isp2penabled;
    }
}
