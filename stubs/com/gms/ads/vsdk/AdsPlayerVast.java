/*
 * Stand-in for the video-ad SDK's player (an ad service is not rebuilt): it takes the calls the
 * screens make and never plays an ad, so it never reports one as playing.
 */
package com.gms.ads.vsdk;

import android.app.Activity;
import androidx.media3.ui.PlayerView;
import com.google.ads.interactivemedia.v3.api.AdEvent;

public class AdsPlayerVast {
    public static final Settings settings = new Settings();

    public static class Settings {
        public boolean webViewEnabled() {
            return false;
        }
    }

    public interface RecordLogs {
        void receiveLogs(String viewName, String log);

        void onAdsLoadedJson(String ads);

        void onAdsApiCall(String logs);

        void onAdsStatusChanged(String status);
    }

    public interface OnPlayerEventChangeListener {
        void onAdLoaded();

        void onAdError(String adErrorMessage);

        void onAdType(AdEvent adEvent);

        void onNaBenCompletion();

        void onAdCompletion();

        void onAdBufferingOrProgress(boolean isPause);

        void onAdPreLoaded();

        void pauseLivePlayer(boolean pause);
    }

    public void setRecordLogs(RecordLogs recordLogs) {
    }

    public void muteAds(boolean mute) {
    }

    public void initListener(PlayerView playerView, Activity activity, String app, String version, String packageName,
                             Object options, OnPlayerEventChangeListener listener) {
    }

    public void showNaBenOnly(boolean only) {
    }

    public void playHaNaBen(boolean a, String b, String c, boolean d, String e, String f, String g, String h, String i, Object deviceInfo) {
    }

    public boolean isAdsPlaying() {
        return false;
    }

    public boolean isHaBenPlaying() {
        return false;
    }

    public void pauseAds() {
    }

    public void resumeAds() {
    }

    public void releaseAdPlayer() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
