/*
 * The channel row of dashboard EightTeen's live preview: the VodSeriesAdapter row of channels,
 * with EightTeen's listener.
 */
package unnamed;

import android.content.Context;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;

import java.util.List;

/**
 * Adapts VodSeriesAdapter to a channel listener through a VodSeriesListener that forwards focus,
 * long-click and click events. Clicks reach the LiveChannelListener with the position only,
 * without the holder and model. Three of the listener's five methods are wired here;
 * onPlayExternal and onItemMenu are not called from this class.
 */
public class LiveChannelAdapter extends VodSeriesAdapter {

    public interface LiveChannelListener {
        void onItemClick(int position);

        void onItemFocus(int position);

        void onItemLongClick(int position);

        void onPlayExternal(RecyclerView.ViewHolder holder, LiveChannelModel model, int position, String packageName, boolean isChannelSelectionDialogVisible);

        void onItemMenu(RecyclerView.ViewHolder holder, LiveChannelModel model, int position);
    }

    /** wide: the channels show as wide (16:9) tiles instead of posters; the dashboards pass null for category. */
    public LiveChannelAdapter(Context context, List<BaseModel> channels, Object category, boolean wide, LiveChannelListener listener,
                              ConnectionInfoModel connection, HorizontalGridView grid) {
        // The anonymous listener keeps the given listener and calls it on every event, so a null
        // listener fails only when the first event arrives. After category, wide and null fill the
        // two slots that MediaAdapter fills with isEpisodes and seriesInfo.
        super(context, channels, new VodSeriesListener() {
            @Override
            public void onItemFocus(int position) {
                listener.onItemFocus(position);
            }

            @Override
            public void onItemLongClick(int position) {
                listener.onItemLongClick(position);
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, BaseModel model, int position) {
                // Only the position is passed on, so the receiver has to look the channel up in
                // the list it handed to this adapter.
                listener.onItemClick(position);
            }
        }, connection, category, wide, null, grid);
    }
}
