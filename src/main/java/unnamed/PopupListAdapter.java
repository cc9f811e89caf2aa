/*
 * The rows of a small popup menu: one text per row; a click or OK on a row reports its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;

import java.util.ArrayList;

public class PopupListAdapter extends RecyclerView.Adapter<PopupListAdapter.PopupViewHolder> {

    public interface OnPopupItemClickListener {
        void onPopupItemClick(PopupViewHolder holder, int position);
    }

    private final Context context;
    /**
     * The caller's list itself, not a copy: rows follow its contents, and RecyclerView learns of
     * changes only through the caller's notify calls.
     */
    private final ArrayList<String> items;
    private final OnPopupItemClickListener listener;

    public PopupListAdapter(Context context, ArrayList<String> items, OnPopupItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached; RecyclerView
        // attaches it.
        return new PopupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_popup, parent, false));
    }

    @Override
    public void onBindViewHolder(final PopupViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
        // The position is read when the click happens, not at bind time, so it stays right after
        // rows move; it is RecyclerView.NO_POSITION (-1) if the row is being removed.
        holder.itemView.setOnClickListener(view -> listener.onPopupItemClick(holder, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PopupViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public PopupViewHolder(View itemView) {
            super(itemView);
            // The item_popup layout's root view must itself be a TextView, or this cast throws.
            textView = (TextView) itemView;
        }
    }
}
