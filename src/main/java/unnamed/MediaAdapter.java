/*
 * The film and series rows of dashboard SixTeen: the VodSeriesAdapter row with SixTeen's listener.
 */
package unnamed;

import android.content.Context;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

import java.util.List;

/**
 * Forwards the three VodSeriesAdapter events to an OnItemActionListener under its own method
 * names. It passes connection, category, isEpisodes, seriesInfo and grid to the superclass in that
 * order. Clicks keep the holder and model.
 */
public class MediaAdapter extends VodSeriesAdapter {

    public interface OnItemActionListener {
        void onItemFocused(int position);

        void onItemLongClicked(int position);

        void onItemClicked(RecyclerView.ViewHolder holder, BaseModel model, int position);
    }

    public MediaAdapter(Context context, List<BaseModel> items, OnItemActionListener listener, ConnectionInfoModel connection,
                        Object category, boolean isEpisodes, Object seriesInfo, HorizontalGridView grid) {
        // Each callback calls the captured listener directly, so the listener must be non-null by
        // the time events arrive.
        super(context, items, new VodSeriesListener() {
            @Override
            public void onItemFocus(int position) {
                listener.onItemFocused(position);
            }

            @Override
            public void onItemLongClick(int position) {
                listener.onItemLongClicked(position);
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, BaseModel model, int position) {
                // The holder and model are passed through unchanged, so the receiver needs no
                // position lookup.
                listener.onItemClicked(holder, model, position);
            }
        }, connection, category, isEpisodes, seriesInfo, grid);
    }
}
