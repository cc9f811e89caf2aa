/*
 * The channel rows of the live screens: number, name, logo, and lock and favourite marks. A
 * click selects the channel; focus and long presses are reported too. The row of the channel that
 * plays is marked as selected.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.function.Consumer;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.BaseModel;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;
import java.util.List;

/**
 * Rows bind from the list held in channels, and clicks, long presses and focus become calls on the
 * ChannelActionListener; refresh, updateItem and setChannels redraw rows.
 */
public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder> {

    /**
     * Of these callbacks the adapter itself calls only onChannelSelected (on a click),
     * onChannelLongPressed and onChannelFocused; the other two are left to whoever owns the
     * listener.
     */
    public interface ChannelActionListener {
        void onChannelLongPressed(int position);

        void onChannelFocused(int position);

        void onChannelClicked(int position);

        void onChannelPlayRequested(RecyclerView.ViewHolder holder, LiveChannelModel model, int position, String what, boolean isExternal);

        void onChannelSelected(RecyclerView.ViewHolder holder, LiveChannelModel model, int position);
    }

    /**
     * Looks each child view up once per inflated row, so a recycled row is rebound without
     * searching its layout again.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final View itemLayout;
        final TextView number, name;
        final ImageView logo, lock, favourite;

        ChannelViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.ll_live_channel_item);
            number = view.findViewById(R.id.tv_channel_no);
            name = view.findViewById(R.id.tv_channel_name);
            logo = view.findViewById(R.id.iv_channel_logo);
            lock = view.findViewById(R.id.iv_channel_lock);
            favourite = view.findViewById(R.id.iv_channel_fav);
        }
    }

    private final Context context;
    /**
     * Each entry is a LiveChannelModel or a LiveChannelWithEpgModel, as channelOf requires; any
     * other type fails with a ClassCastException when its row is bound. A null list shows no rows.
     */
    private List<BaseModel> channels;
    /**
     * The playing channel, or null. Its row is found by stream id rather than by position, so the
     * mark follows the channel when the list is reordered or replaced.
     */
    private final BaseModel current;
    private final ChannelActionListener listener;

    public ChannelListAdapter(Context context, List<BaseModel> channels, BaseModel current, boolean focusable,
                              ChannelActionListener listener, ConnectionInfoModel connection) {
        this.context = context;
        this.channels = channels;
        this.current = current;
        this.listener = listener;
    }

    /** A list whose click plays the channel. */
    public ChannelListAdapter(Context context, List<BaseModel> channels, Consumer<LiveChannelModel> onClick) {
        // Passes null as current, so no row is marked as playing. Only onChannelSelected does
        // anything here: it hands the clicked channel to onClick.
        this(context, channels, null, true, new ChannelActionListener() {
            public void onChannelLongPressed(int position) {
            }

            public void onChannelFocused(int position) {
            }

            public void onChannelClicked(int position) {
            }

            public void onChannelPlayRequested(RecyclerView.ViewHolder holder, LiveChannelModel model, int position, String what, boolean isExternal) {
            }

            public void onChannelSelected(RecyclerView.ViewHolder holder, LiveChannelModel model, int position) {
                onClick.accept(model);
            }
        }, null);
    }

    /**
     * An EPG wrapper yields its live channel, and a plain LiveChannelModel is returned as it is.
     * Both the list entries and current go through here.
     */
    static LiveChannelModel channelOf(BaseModel model) {
        return model instanceof LiveChannelWithEpgModel ? ((LiveChannelWithEpgModel) model).getLiveTVModel() : (LiveChannelModel) model;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        LiveChannelModel channel = channelOf(channels.get(position));
        holder.number.setText(String.valueOf(channel.getNum()));
        holder.name.setText(channel.getName());
        holder.lock.setVisibility(channel.isParental_control() ? View.VISIBLE : View.GONE);
        holder.favourite.setVisibility(channel.isFavourite() ? View.VISIBLE : View.GONE);
        // Example: if current has stream id 42, the row whose stream id is 42 is marked. A row
        // with a null stream id is never marked.
        holder.itemLayout.setActivated(current != null && channel.getStream_id() != null
                && channel.getStream_id().equals(channelOf(current).getStream_id()));
        // A null or empty icon URL falls back to the TV drawable. Clearing first cancels any Glide
        // load still pending for the channel this recycled row showed before, which could
        // otherwise land on this row.
        if (channel.getStream_icon() != null && !channel.getStream_icon().isEmpty()) {
            Glide.with(context).load(channel.getStream_icon()).placeholder(R.drawable.ic_smart_tv_svg).into(holder.logo);
        } else {
            Glide.with(context).clear(holder.logo);
            holder.logo.setImageResource(R.drawable.ic_smart_tv_svg);
        }
        holder.itemLayout.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, because later inserts or
            // removals shift it. NO_POSITION, during a pending layout, drops the click.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) listener.onChannelSelected(holder, channelOf(channels.get(pos)), pos);
        });
        holder.itemLayout.setOnLongClickListener(v -> {
            listener.onChannelLongPressed(holder.getAdapterPosition());
            return true;
        });
        holder.itemLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) listener.onChannelFocused(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void updateItem(LiveChannelModel channel, int position) {
        // Rebinds just this row; a position outside the list is ignored rather than passed to
        // RecyclerView.
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position);
    }

    public void setGroupName(String groupName) {
    }

    public void setChannels(List<BaseModel> channels) {
        // Replaces the list reference and rebinds every row, since the adapter cannot tell which
        // rows changed.
        this.channels = channels;
        notifyDataSetChanged();
    }

    /** Hands the stream to an installed app that records or plays it. */
    public static void startRecording(LiveChannelModel channel, String name, String url, ConnectionInfoModel connection, Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*")
                    .putExtra(Intent.EXTRA_TITLE, name));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_recorder, Toast.LENGTH_SHORT).show();
        }
    }
}
