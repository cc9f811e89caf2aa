/*
 * The archived programmes of a channel: start time and title per row; selecting and clicking a
 * row are reported to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.CatchupShowModel;
import java.util.ArrayList;

/**
 * Rows are bound straight from the list it was given, so a caller that changes that list must
 * notify the adapter itself.
 */
public class CatchupShowAdapter extends RecyclerView.Adapter<CatchupShowAdapter.ViewHolder> {

    /**
     * Both callbacks get the position read when the event fires, which can be
     * RecyclerView.NO_POSITION if the row is being removed.
     */
    public interface OnItemListener {
        void onItemSelected(ViewHolder holder, int position);

        void onItemClicked(ViewHolder holder, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time, title;

        ViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.tv_catchup_time);
            title = view.findViewById(R.id.tv_catchup_title);
        }
    }

    private final ArrayList<CatchupShowModel> shows;
    private final OnItemListener listener;

    public CatchupShowAdapter(Context context, ArrayList<CatchupShowModel> shows, boolean focusable, OnItemListener listener) {
        this.shows = shows;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catchup_show, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CatchupShowModel show = shows.get(position);
        // The start time is shown as the model gives it; nothing is formatted here.
        holder.time.setText(show.getStart());
        holder.title.setText(show.getProgramTitle());
        // Holders are recycled, so the listeners are set again on each bind so that they act on
        // the current row.
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(holder, holder.getAdapterPosition()));
        // Only gaining focus is reported, so moving the D-pad highlight selects a row and losing
        // focus is ignored.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) listener.onItemSelected(holder, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return shows.size();
    }
}
