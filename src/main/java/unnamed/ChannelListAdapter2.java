/*
 * The installed apps in the app-shortcut dialog: each row shows the app's name and whether it is
 * on the dashboard; a click toggles it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.ExternalAppModel;

import java.util.List;

public class ChannelListAdapter2 extends RecyclerView.Adapter<ChannelListAdapter2.ChannelViewHolder> {

    public interface ChannelListAdapterListener {
        void onItemClick(ChannelViewHolder holder, int position);

        void onItemLongClick(ChannelViewHolder holder, int position);
    }

    private final Context context;
    /**
     * Each app's isadded flag is a string; only "true", in any letter case, counts as added.
     */
    private final List<ExternalAppModel> apps;
    private final ChannelListAdapterListener listener;
    /** The row that takes the focus when shown: the one the user toggled last. */
    private final int focusPosition;
    /** Whether focusPosition has already been given the focus once. */
    private boolean focusGiven;

    public ChannelListAdapter2(Context context, List<ExternalAppModel> apps, ChannelListAdapterListener listener, int focusPosition) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
        this.focusPosition = focusPosition;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        ExternalAppModel app = apps.get(position);
        holder.name.setText(app.getPlayer_name());
        // Comparing from the literal makes a null flag show as not added instead of throwing.
        holder.added.setText("true".equalsIgnoreCase(app.getIsadded()) ? R.string.str_app_added : R.string.str_app_not_added);
        // The click reports the position the row holds when tapped, which may differ from the one
        // it was bound at if the list has changed since.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder, holder.getAdapterPosition());
            return true;
        });
        // focusGiven latches only when requestFocus succeeds. A row that cannot take focus yet is
        // tried again at its next bind, and once it has taken focus, later rebinds no longer pull
        // focus back. Example: with focusPosition 3, row 3 is focused on the first bind that
        // succeeds and never again.
        if (!focusGiven && position == focusPosition) {
            focusGiven = holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        // apps must not be null; an empty list shows no rows.
        return apps.size();
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView added;

        ChannelViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_app_name);
            added = itemView.findViewById(R.id.txt_app_added);
        }
    }
}
