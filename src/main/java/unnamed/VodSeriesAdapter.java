/*
 * The film, series and channel row of the dashboards with a content row (Fourteen, Fifteen,
 * EightTeen): each item's poster and name, sized to the row's height; clicks, long clicks and
 * focus go to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import com.zalnotec.androidx.videoplayer.models.SeriesModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;

import java.util.List;

/**
 * Every item uses one layout; binding picks the name and picture by model type, and listener calls
 * get the holder's position read at the moment of the event, so they follow moves made after
 * binding.
 */
public class VodSeriesAdapter extends RecyclerView.Adapter<VodSeriesAdapter.ItemViewHolder> {

    public interface VodSeriesListener {
        void onItemFocus(int position);

        void onItemLongClick(int position);

        void onItemClick(RecyclerView.ViewHolder holder, BaseModel model, int position);
    }

    private final Context context;
    /**
     * Kept as given, not copied: the count and every bind read the caller's list, so changes to it
     * need the matching notify call.
     */
    private final List<BaseModel> items;
    private final VodSeriesListener listener;
    private final boolean isEpisodes;
    private final HorizontalGridView grid;

    /**
     * The dashboards pass null for the two Object arguments. isEpisodes makes the items wide
     * (16:9) stills instead of 2:3 posters; the grid's height sets the item size.
     */
    public VodSeriesAdapter(Context context, List<BaseModel> items, VodSeriesListener listener, ConnectionInfoModel connection,
                            Object category, boolean isEpisodes, Object seriesInfo, HorizontalGridView grid) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.isEpisodes = isEpisodes;
        this.grid = grid;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dashboard_vod_series, parent, false);
        // Inner height of the grid; 0 when the grid is null or not laid out yet, and then the item
        // keeps the layout's own size. A 300 px grid with 20 px top and bottom padding gives 260.
        int height = grid == null ? 0 : grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom();
        if (height > 0) {
            view.getLayoutParams().height = height;
            // Multiplying before dividing keeps integer precision: 260 gives 462 px wide for
            // episodes (4160 / 9) and 173 px for posters (520 / 3).
            view.getLayoutParams().width = isEpisodes ? height * 16 / 9 : height * 2 / 3;
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Other model types, and a channel wrapper without its channel, leave name and picture
        // null: the name shows empty and Glide shows the testimgvod drawable, set as both
        // placeholder and error.
        BaseModel model = items.get(position);
        String name = null;
        String image = null;
        if (model instanceof VodModel) {
            name = ((VodModel) model).getName();
            image = ((VodModel) model).getStream_icon();
        } else if (model instanceof SeriesModel) {
            name = ((SeriesModel) model).getName();
            image = ((SeriesModel) model).getStream_icon();
        } else if (model instanceof LiveChannelWithEpgModel && ((LiveChannelWithEpgModel) model).getLiveTVModel() != null) {
            LiveChannelModel channel = ((LiveChannelWithEpgModel) model).getLiveTVModel();
            name = channel.getName();
            image = channel.getStream_icon();
        }
        holder.name.setText(name);
        Glide.with(context).load(image).placeholder(R.drawable.testimgvod).error(R.drawable.testimgvod).into(holder.poster);
        // Listeners are set on every bind, replacing those of the holder's last item.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, items.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder.getAdapterPosition());
            // Returning true consumes the long press, so it is not followed by a click.
            return true;
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // The name's selected state follows focus both ways, on gain and on loss.
            holder.name.setSelected(hasFocus);
            if (hasFocus) {
                listener.onItemFocus(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks the two views up once per created holder, not on every bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView poster;
        public final TextView name;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_poster);
            name = itemView.findViewById(R.id.txt_poster_name);
        }
    }
}
