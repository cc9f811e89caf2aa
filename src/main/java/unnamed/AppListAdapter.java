/*
 * The dashboard's row of app shortcuts: each item shows an added app's icon and name, in a
 * square as tall as the row.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.ExternalAppModel;

import java.util.List;

/**
 * Every bind looks the icon up again from the package manager, and clicks, long clicks and focus
 * are all passed on to one listener.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {

    /**
     * Each callback gets the holder and the position read when the event happens, which is
     * RecyclerView.NO_POSITION (-1) if the item is being removed at that moment.
     */
    public interface AppListAdapterListener {
        void onItemClick(AppListViewHolder holder, int position);

        void onItemFocused(AppListViewHolder holder, int position);

        void onItemLongClick(AppListViewHolder holder, int position);
    }

    private final Context context;
    private final List<ExternalAppModel> apps;
    private final AppListAdapterListener listener;
    private final int itemSize;

    public AppListAdapter(Context context, List<ExternalAppModel> apps, AppListAdapterListener listener, int rowHeight, int rowWidth) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
        // The square side is the smaller of the row's two sizes: a row 120 high and 1920 wide
        // gives 120 by 120 items. If either size is 0 or less, the result is too, and the layout's
        // own size is kept.
        this.itemSize = Math.min(rowHeight, rowWidth);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dashboard_app, parent, false);
        if (itemSize > 0) {
            // RecyclerView.LayoutParams replaces the params the inflater created from the parent,
            // so width and height both become itemSize.
            view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        }
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        ExternalAppModel app = apps.get(position);
        holder.name.setText(app.getPlayer_name());
        try {
            // The package may have been uninstalled since it was added to the row; the lookup then
            // throws NameNotFoundException and the generic apps icon is shown instead.
            holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.getPlayer_package_name()));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(R.drawable.ic_round_apps_24);
        }
        // Holders are recycled, so the listeners are set again on every bind. They read the
        // position when the event fires, not the bound position, so they stay right after items
        // move.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder, holder.getAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) listener.onItemFocused(holder, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class AppListViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppListViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.txt_app_name);
        }
    }
}
