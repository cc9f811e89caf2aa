/*
 * Casts the current live channel to a connected cast device, refreshes the channel's
 * programme-guide view or blanks the seek controls, opens a filtered channel picker, and switches
 * channels by a typed number. Most state is read from the owning LiveTVActivity, so liveTvActivity
 * must be set before refreshChannelInfo or switchToChannelNumber run. playOnCast rewrites and
 * resolves the stream URL on a worker thread, keeps the result in castUrl, and then starts the
 * cast in onPostExecute.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.u1830u1837u1818;
import com.gms.ads.vsdk.AdsPlayerVast;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import unnamed.AppConfig;
import unnamed.BackgroundTask;
import unnamed.CategoryPickerDialog;
import unnamed.ExperimentalApi;
import unnamed.NonNull;
import unnamed.Nullable2;

@ExperimentalApi
public class LiveFullScreenFragment extends u1830u1837u1818 implements View.OnClickListener, AdsPlayerVast.RecordLogs, AdsPlayerVast.OnPlayerEventChangeListener {
    public LiveTVActivity liveTvActivity;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    public Handler handler = new Handler();



    public BaseModel currentModel;

    public TextView currentTimeText;
    public TextView currentEpgEndText;

    public AppCompatSeekBar seekBar;

    public View controlsView;
    public View bufferingView;
    public TextView categoryText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView channelByNumberText;
    /**
     * Cleared after every successful switchToChannelNumber call.
     */
    public String channelNumber = "";
    /**
     * Written by the worker thread in playOnCast and read afterwards in onPostExecute, which runs
     * only once doInBackground has returned.
     */
    public String castUrl = "";
    /**
     * Static, so the flag is shared by every instance and stays set after this fragment is gone.
     */
    public static boolean isCastingVideo;

    public void playOnCast(String url) {
        try {
            new StringBuilder().append("playoncast: called url is:").append("");
            if (liveTvActivity == null) {
                return;
            }

            if (liveTvActivity.castUtils == null) {
                return;
            }
            // Casting starts only when a device is connected and the cast helper reports no video
            // error; otherwise the call does nothing.
            if (liveTvActivity.castUtils.isDeviceConnected()) {
                if (!liveTvActivity.castUtils.isVideoError()) {
                    new BackgroundTask<Void, Void>() {
                        @SuppressLint("StaticFieldLeak")
                        @Override
                        public void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            LiveChannelModel channel;
                            // currentItem is cast to LiveChannelWithEpgModel or LiveChannelModel,
                            // so it must be one of the two; the unwrapped channel supplies the
                            // name and icon for the cast.
                            if (LiveTVActivity.isLiveChannelWithEpg(getLiveTVActivity(LiveFullScreenFragment.this).currentItem)) {
                                channel = ((LiveChannelWithEpgModel) getLiveTVActivity(LiveFullScreenFragment.this).currentItem).getLiveTVModel();
                            } else {
                                channel = (LiveChannelModel) getLiveTVActivity(LiveFullScreenFragment.this).currentItem;
                            }
                            getLiveTVActivity(LiveFullScreenFragment.this).castUtils.castVideo(castUrl, channel.getName(), channel.getStream_icon());
                            isCastingVideo = true;
                            getLiveTVActivity(LiveFullScreenFragment.this).playCastVideo();
                        }

                        @Override
                        public Void doInBackground(Void... voids) {
                            {
                                castUrl = url.replace(".ts", ".m3u8");
                                new StringBuilder().append("playoncast: 2 beforeurl").append("");
                                try {
                                    // The redirect lookup runs off the main thread; if the URL is
                                    // malformed, castUrl keeps the rewritten value from the line
                                    // above.
                                    castUrl = LiveClassicFragment.resolveRedirect(new URL(castUrl)).toString();
                                    new StringBuilder().append("playoncast onCreate: after url").append(castUrl);
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }
                    }.execute();

                }
            }
        } catch (Exception e) {

        }
    }
    public View focusedView = null;

    // Method to refresh channel information
    public final void refreshChannelInfo() {
        // With no current model, the fragment either shows guide info at once or blanks the
        // controls, and it does not retry.
        if (currentModel == null) {
            if (liveTvActivity.isChannelReady() && liveTvActivity.getCurrentChannel() != null) {
                updateEpgInfo();
            } else {
                // Until a channel is ready, the time labels are hidden and the seek bar is
                // disabled and stops taking touch, focus or clicks, so nothing can seek.
                currentTimeText.setVisibility(View.GONE);
                currentEpgEndText.setVisibility(View.GONE);
                seekBar.setOnTouchListener(null);
                seekBar.setEnabled(false);
                seekBar.setFocusable(false);
                seekBar.setClickable(false);
                bufferingView.setVisibility(View.GONE);
                controlsView.setVisibility(View.VISIBLE);
            }
            return;
        }

        new StringBuilder().append("runnableforchannelinfo: ..........2:").append(liveTvActivity.isChannelReady());
        new StringBuilder().append("runnableforchannelinfo: ..........2.1:").append(liveTvActivity.getCurrentChannel());

        if (liveTvActivity.isChannelReady() && liveTvActivity.getCurrentChannel() != null) {
            updateEpgInfo();
            return;
        }
        currentTimeText.setVisibility(View.GONE);
        currentEpgEndText.setVisibility(View.GONE);
        seekBar.setOnTouchListener(null);
        seekBar.setEnabled(false);
        seekBar.setFocusable(false);
        seekBar.setClickable(false);
        bufferingView.setVisibility(View.GONE);
        controlsView.setVisibility(View.VISIBLE);
        // Check again once the background work for the current model is done
        new BackgroundTask<Void, Void>() {
            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (liveTvActivity.isChannelReady() && liveTvActivity.getCurrentChannel() != null) {
                    updateEpgInfo();
                }
            }

            @Override
            public Void doInBackground(Void... voids) {
                return null;
            }
        }.execute();


    }

    public final void showChannelList() {
        // Returns without effect while the activity is missing, has no channel list, or is still
        // loading.
        if (liveTvActivity == null || liveTvActivity.channels == null || liveTvActivity.isLoading) {
            return;
        }

        List<LiveChannelModel> channels = new ArrayList<>();
        for (LiveChannelModel model : liveTvActivity.channels) {
            // Archive channels are always dropped; when AppConfig.isRestricted is set, only
            // channels whose category name contains "24" are kept.
            if (!model.isArchive() && (!AppConfig.isRestricted || model.getCategory_name().contains("24"))) {
                channels.add(model);
            }
        }
        // The controls' auto-hide is scheduled before the picker opens; a chosen category is
        // passed on to selectChannelCategory.
        scheduleHide();
        // Show the picker with the filtered channels
        CategoryPickerDialog categoryPicker = new CategoryPickerDialog(
                liveTvActivity,
                channels,
                liveTvActivity.selectedCategory,
                category -> selectChannelCategory(category)
        );
        categoryPicker.show();
    }

    public final void switchToChannelNumber() {
        UtilMethods.log("channel_no123_mHandler", String.valueOf(handler));
        // Long.parseLong throws on empty or non-numeric text, so channelNumber is only cleared
        // after the parse and the channel load succeed.
        loadChannelById(Long.parseLong(channelByNumberText.getText().toString()));
        channelNumber = "";
    }


    /**
     * The log and ad callbacks required by the AdsPlayerVast interfaces ignore their arguments and
     * do nothing.
     */
    @Override
    public void receiveLogs(String viewname, String log) {

    }

    @Override
    public void onAdsLoadedJson(@NonNull String ads) {

    }

    @Override
    public void onAdsApiCall(@NonNull String logs) {

    }

    @Override
    public void onAdsStatusChanged(@NonNull String status) {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdError(String adErrorMessage) {

    }

    @Override
    public void onAdType(@Nullable2 AdEvent adEvent) {

    }

    @Override
    public void onNaBenCompletion() {

    }

    @Override
    public void onAdCompletion() {

    }

    @Override
    public void onAdBufferingOrProgress(boolean isPause) {

    }

}
