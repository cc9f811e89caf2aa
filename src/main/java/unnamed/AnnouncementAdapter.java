/*
 * Binds each announcement to a title-and-message row. onCreateViewHolder inflates the row and
 * finds its two text views, and onBindViewHolder fills them and attaches the click handler. The
 * listener hears about every bind and every click. The row count comes straight from the list
 * given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.ModelNotifications;
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView;

import java.util.List;

/**
 * The rows of the announcement page: each announcement's title and the start of its message. A
 * click is handed to the listener with the row's position.
 */
public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.ViewHolder> {

    /**
     * onItemBound runs on every bind, including rebinds of recycled rows, so the listener can
     * style or focus a row each time it is shown.
     */
    public interface ItemListener {
        void onItemClick(ViewHolder holder, int position);

        void onItemBound(ViewHolder holder, int position);
    }

    private final Context context;
    /**
     * Held by reference and read on every bind, so changes to the list show only after the adapter
     * is notified.
     */
    private final List<ModelNotifications> announcements;
    private final ItemListener listener;

    /** grid is the list these rows are shown in. */
    public AnnouncementAdapter(Context context, List<ModelNotifications> announcements, ItemListener listener, LiveVerticalGridView grid) {
        this.context = context;
        this.announcements = announcements;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_announcement, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelNotifications announcement = announcements.get(position);
        holder.title.setText(announcement.getTitle());
        holder.message.setText(announcement.getMsg());
        // The position is read when the click happens, not when the row was bound, so it stays
        // correct after items move, and it is -1 (NO_POSITION) for a row that has just been
        // removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getBindingAdapterPosition()));
        listener.onItemBound(holder, position);
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView message;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_announcement_title);
            message = itemView.findViewById(R.id.txt_announcement_msg);
        }
    }
}
