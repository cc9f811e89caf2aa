/*
 * The stream formats of the stream format page; the stored one is shown checked.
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
 * Shows each stream format as a checkable row and checks the one that equals the stream format
 * stored in PrefManager. Clicks and focus changes go to the listener with the row's current
 * adapter position. After a click, every row is rebound, so the check mark moves to whatever
 * format the listener stored. Each row's root view is itself the CheckedTextView that holds the
 * name.
 */
public class FormatAdapter extends RecyclerView.Adapter<FormatAdapter.FormatViewHolder> {

    public interface OnFormatClickListener {
        void onItemClick(FormatViewHolder formatViewHolder, int pos);

        void onItemFocused(FormatViewHolder formatViewHolder, int pos, boolean focused);
    }

    private final Context context;
    private final List<String> formats;
    private final OnFormatClickListener listener;

    public FormatAdapter(Context context, List<String> formats, OnFormatClickListener listener) {
        this.context = context;
        this.formats = formats;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FormatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FormatViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FormatViewHolder holder, int position) {
        String format = formats.get(position);
        holder.name.setText(format);
        // The comparison is exact and case-sensitive, and it runs on every bind; if no format is
        // stored, no row is checked, and a null entry in formats would throw here.
        holder.name.setChecked(format.equals(MyApplication.getInstance().getPrefManager().getStreamFormat()));
        holder.itemView.setOnClickListener(v -> {
            listener.onItemClick(holder, holder.getAdapterPosition());
            // This runs after the listener so the rebind reads the newly stored format; rebinding
            // before it would redraw the old choice.
            notifyItemRangeChanged(0, getItemCount());
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> listener.onItemFocused(holder, holder.getAdapterPosition(), hasFocus));
    }

    @Override
    public int getItemCount() {
        return formats.size();
    }

    public static class FormatViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView name;

        public FormatViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast needs item_setting_option's root to be a CheckedTextView; any other root
            // throws ClassCastException.
            name = (CheckedTextView) itemView;
        }
    }
}
