/*
 * The layouts of the device type page (TV first, then mobile); the stored one is shown checked.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;

import java.util.List;

/**
 * Shows the layout names as checkable rows and checks one by position, from the single stored
 * isWantedLayout flag rather than by comparing names. Clicks and focus changes go to the listener
 * with the row's current adapter position. After a click, every row is rebound, so the check
 * follows the flag the listener stored.
 */
public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.LayoutHolder> {

    public interface OnItemActionListener {
        void onItemFocusChanged(LayoutHolder layoutHolder, int position, boolean hasFocused);

        void onItemClick(LayoutHolder layoutHolder, int position);
    }

    private final Context context;
    private final List<String> layouts;
    private final OnItemActionListener listener;

    public LayoutAdapter(Context context, List<String> layouts, OnItemActionListener listener) {
        this.context = context;
        this.layouts = layouts;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LayoutHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LayoutHolder holder, int position) {
        holder.name.setText(layouts.get(position));
        // The flag is read again on every bind, so a rebind after a click picks up the new value.
        boolean tv = MyApplication.getInstance().getPrefManager().isWantedLayout();
        // With the flag true, row 0 is checked, and with it false, row 1; for example, with two
        // entries and false, only the second row shows checked. Rows at position 2 and beyond are
        // never checked.
        holder.name.setChecked(position == (tv ? 0 : 1));
        holder.itemView.setOnClickListener(v -> {
            listener.onItemClick(holder, holder.getAdapterPosition());
            // This must come after the listener call, or the rebind would still read the old flag.
            notifyItemRangeChanged(0, getItemCount());
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> listener.onItemFocusChanged(holder, holder.getAdapterPosition(), hasFocus));
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    public static class LayoutHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView name;

        public LayoutHolder(@NonNull View itemView) {
            super(itemView);
            // The row's root must be a CheckedTextView, or the cast throws.
            name = (CheckedTextView) itemView;
        }
    }
}
