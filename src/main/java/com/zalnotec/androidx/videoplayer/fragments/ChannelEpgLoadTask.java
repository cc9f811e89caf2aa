/*
 * Loads a channel's programme guide from the app database and shows it in the full-screen player's
 * info bar. doInBackground stores the channel in channelWithEpg, with its guide list replaced by a
 * fresh database query. onPostExecute then sorts that list by start time and fills the current,
 * next and later rows through the fragment's channel adapter, or shows a loading or no-data
 * message instead. Every view is reached through static accessors on LiveFullScreenFragment, so
 * the task works on that fragment's views and owns none of its own.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.view.View;

import com.zalnotec.androidx.videoplayer.activities.LiveTVActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.EPGModelDescription;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.dorvobex.rain.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BackgroundTask;
import unnamed.SessionState;
import unnamed.TextItem;

public class ChannelEpgLoadTask extends BackgroundTask<Void, Void> {
    public final LiveFullScreenFragment fragment;

    /**
     * Stays null until doInBackground runs; onPostExecute checks for null and then shows the
     * loading or no-data message instead of guide rows.
     */
    public LiveChannelWithEpgModel channelWithEpg = null;
    public final BaseModel channelModel;

    public ChannelEpgLoadTask(final LiveFullScreenFragment fragment, final BaseModel liveChannelWithEpgModel) {
        this.fragment = fragment;
        channelModel = liveChannelWithEpgModel;
    }

    // Programmes without a start time (-1) are treated as equal
    private static int compareByStartTime(EPGModelDescription first, EPGModelDescription second) {
        if (first.getStart_time() != -1L && second.getStart_time() != -1L) {
            // Orders ascending by start time: a programme starting at 9:00 yields a negative
            // result against one at 10:00, so it sorts first.
            return (int) (first.getStart_time() - second.getStart_time());
        }
        return 0;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // A live channel already carries its guide model, so it is reused and its list
        // overwritten; any other model is cast to LiveChannelModel and only its EPG channel id is
        // read.
        if (LiveTVActivity.isLiveChannelWithEpg(channelModel)) {
            channelWithEpg = (LiveChannelWithEpgModel) channelModel;
            // The guide is queried by the model's EPG channel id with both extra arguments set to
            // -1; onPostExecute treats a null result the same as an empty list.
            channelWithEpg.setEpgDes_list(AppDatabase.getInstance(LiveFullScreenFragment.getLiveTVActivity(fragment)).getEpgByChannel(channelWithEpg.liveTVModel.getEpg_channel_id(),
                    -1, -1));
        } else {
            final LiveChannelModel liveTVModel = (LiveChannelModel) channelModel;
            new StringBuilder().append("setLiveTVInfoBar: liveTVModel").append(liveTVModel.toString());
            // This new wrapper receives only the guide list, so nothing later should rely on its
            // other fields.
            channelWithEpg = new LiveChannelWithEpgModel();
            channelWithEpg.setEpgDes_list(AppDatabase.getInstance(LiveFullScreenFragment.getLiveTVActivity(fragment)).getEpgByChannel(liveTVModel.getEpg_channel_id(),
                    -1, -1));
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The ads layout is hidden unless an ad is playing, whatever the guide result turns out to
        // be.
        if (!fragment.isAdPlaying()) {
            fragment.adsLayout.setVisibility(View.GONE);
        }
        // Any non-empty guide list takes this branch and returns from it; a null channel or a null
        // or empty list falls through to the message at the end.
        if (channelWithEpg != null && channelWithEpg.getEpgDes_list() != null && channelWithEpg.getEpgDes_list().size() > 0) {
            LiveFullScreenFragment.getTitleText(fragment).setVisibility(View.GONE);
            LiveFullScreenFragment.getControlsLayout(fragment).setVisibility(View.VISIBLE);
            // A sort failure is only printed, and the rows are then filled from the list in its
            // stored order.
            try {
                Collections.sort(channelWithEpg.getEpgDes_list(), ChannelEpgLoadTask::compareByStartTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isPlayingProgramFound = false;
            // The first three programmes that have not ended yet fill the current, next and later rows
            int i = 0;
            for (int j = 0; j < channelWithEpg.getEpgDes_list().size(); j++) {
                EPGModelDescription epgList = channelWithEpg.getEpgDes_list().get(j);
                // Programmes that ended before now are skipped; the first unfinished one becomes
                // the current row even if it has not started yet.
                if (epgList.getEnd_time() > System.currentTimeMillis()) {
                    isPlayingProgramFound = true;
                    if (i == 0) {
                        i++;
                        List<TextItem> viewTextList = new ArrayList<>();
                        viewTextList.add(new TextItem(LiveFullScreenFragment.getCredentialsView(fragment), epgList.getProgramme_title()));
                        viewTextList.add(new TextItem(LiveFullScreenFragment.getCategoryText(fragment), epgList.getProgramme_desc()));
                        viewTextList.add(new TextItem(LiveFullScreenFragment.getCurrentEpgTime(fragment),
                                String.format("%s - %s",
                                        LiveFullScreenFragment.getTimeFormat(fragment).format(epgList.getStart_time()),
                                        LiveFullScreenFragment.getTimeFormat(fragment).format(epgList.getEnd_time()))));
                        fragment.appSettings.setItems(viewTextList, false);
                        // Seek bar range and position are in milliseconds: for a programme from
                        // 10:00 to 11:00 with the clock at 10:15, max is 3,600,000 and progress is
                        // 900,000.
                        long startTime = epgList.getStart_time();
                        long endTime = epgList.getEnd_time();
                        long totalGot = endTime - startTime;
                        long current = System.currentTimeMillis() - startTime;
                        // The seek bar is left untouched when the activity reports a live stream.
                        if (!LiveFullScreenFragment.getLiveTVActivity(fragment).isPlayerReady()) {
                            LiveFullScreenFragment.getSeekBar(fragment).setMax((int) totalGot);
                            StringBuilder sb = new StringBuilder();
                            sb.append("live_classic_epg_progress: setProgress ");
                            sb.append(current);
                            LiveFullScreenFragment.getSeekBar(fragment).setProgress((int) current);
                        }
                    } else if (i == 1) {
                        i++;
                        List<TextItem> viewTextList = new ArrayList<>();
                        viewTextList.add(new TextItem(LiveFullScreenFragment.getDescriptionText(fragment), epgList.getProgramme_title()));
                        viewTextList.add(new TextItem(LiveFullScreenFragment.getNextEpgTime(fragment), String.format("%s - %s",
                                LiveFullScreenFragment.getTimeFormat(fragment).format(epgList.getStart_time()),
                                LiveFullScreenFragment.getTimeFormat(fragment).format(epgList.getEnd_time()))));
                        fragment.appSettings.setItems(viewTextList, false);
                    } else if (i == 2) {
                        List<TextItem> viewTextList = new ArrayList<>();
                        viewTextList.add(new TextItem(LiveFullScreenFragment.getTitleText2(fragment), epgList.getProgramme_title()));
                        viewTextList.add(new TextItem(LiveFullScreenFragment.getChannelDescriptionText(fragment), String.format("%s - %s",
                                LiveFullScreenFragment.getTimeFormat(fragment).format(epgList.getStart_time()),
                                LiveFullScreenFragment.getTimeFormat(fragment).format(epgList.getEnd_time()))));
                        fragment.appSettings.setItems(viewTextList, false);
                        break;
                    }
                }
            }
            // Reached when every programme ended before now: the seek bar and all rows get empty
            // text, and the controls are hidden behind the title message.
            if (!isPlayingProgramFound) {
                List<TextItem> viewTextList = new ArrayList<>();
                viewTextList.add(new TextItem(LiveFullScreenFragment.getSeekBar(fragment), ""));
                viewTextList.add(new TextItem(LiveFullScreenFragment.getCredentialsView(fragment), ""));
                viewTextList.add(new TextItem(LiveFullScreenFragment.getCategoryText(fragment), ""));
                viewTextList.add(new TextItem(LiveFullScreenFragment.getCurrentEpgTime(fragment), ""));
                viewTextList.add(new TextItem(LiveFullScreenFragment.getDescriptionText(fragment), ""));
                viewTextList.add(new TextItem(LiveFullScreenFragment.getNextEpgTime(fragment), ""));
                viewTextList.add(new TextItem(LiveFullScreenFragment.getTitleText2(fragment), ""));
                viewTextList.add(new TextItem(LiveFullScreenFragment.getChannelDescriptionText(fragment), ""));
                fragment.appSettings.setItems(viewTextList, false);
                // The message is appended to the list that already holds the cleared rows, so the
                // second updateItems call applies both the blank rows and the title text.
                if (SessionState.isEpgLoading) {
                    viewTextList.add(new TextItem(LiveFullScreenFragment.getTitleText(fragment),
                            LiveFullScreenFragment.getLiveTVActivity(fragment).getResources().getString(R.string.str_error_epg_loading)));
                } else {
                    viewTextList.add(new TextItem(LiveFullScreenFragment.getTitleText(fragment),
                            LiveFullScreenFragment.getLiveTVActivity(fragment).getResources().getString(R.string.str_error_no_data_found)));
                }
                fragment.appSettings.setItems(viewTextList, false);
                LiveFullScreenFragment.getTitleText(fragment).setVisibility(View.VISIBLE);
                LiveFullScreenFragment.getControlsLayout(fragment).setVisibility(View.GONE);
            }
            return;
        }
        // With no guide data, SessionState.isEpgLoading decides whether the title reads as still
        // loading or as no data found.
        if (SessionState.isEpgLoading) {
            LiveFullScreenFragment.getTitleText(fragment).setText(LiveFullScreenFragment.getLiveTVActivity(fragment).getResources()
                    .getString(R.string.str_error_epg_loading));
        } else {
            LiveFullScreenFragment.getTitleText(fragment).setText(LiveFullScreenFragment.getLiveTVActivity(fragment).getResources()
                    .getString(R.string.str_error_no_data_found));
        }
        LiveFullScreenFragment.getTitleText(fragment).setVisibility(View.VISIBLE);
        LiveFullScreenFragment.getControlsLayout(fragment).setVisibility(View.GONE);
    }
}
