/*
 * The application class named in the manifest. It owns the one PlayerPreferenceStore of the
 * process and the current remote configuration. At start the configuration is rebuilt from the
 * raw JSON saved under KREMOTECONFIG, which keeps the DNS list that the per-field copy drops;
 * SplashActivity then refreshes it from the configuration server.
 */
package com.zalnotec.androidx.videoplayer;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.models.SeriesInfoModel;

import unnamed.PlayerPreferenceStore;

public class MyApplication extends Application {

    private static MyApplication instance;
    private static RemoteConfigModel remoteConfig;

    private PlayerPreferenceStore prefManager;
    /** The series whose seasons screen is opened next. */
    private SeriesInfoModel seriesInfoModel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefManager = new PlayerPreferenceStore(this);
        remoteConfig = null;
        String json = prefManager.getRemoteConfigJson();
        if (!json.isEmpty()) {
            remoteConfig = new Gson().fromJson(json, RemoteConfigModel.class);
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public PlayerPreferenceStore getPrefManager() {
        return prefManager;
    }

    /**
     * null until a configuration has been loaded or saved once.
     */
    public static RemoteConfigModel getRemoteConfig() {
        return remoteConfig;
    }

    public static void setRemoteConfig(RemoteConfigModel config) {
        remoteConfig = config;
    }

    public SeriesInfoModel getSeriesInfoModel() {
        return seriesInfoModel;
    }

    public void setSeriesInfoModel(SeriesInfoModel seriesInfoModel) {
        this.seriesInfoModel = seriesInfoModel;
    }
}
