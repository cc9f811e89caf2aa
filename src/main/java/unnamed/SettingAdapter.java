/*
 * The tiles of the settings list: each tile's icon (or the active profile's image) and label;
 * clicks go to the listener with the tile's position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.SettingModel;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ItemViewHolder> {

    public interface OnItemActionListener {
        void onItemClick(ItemViewHolder holder, int position);

        void onItemBind(ItemViewHolder holder, int position);

        void onItemUnbind(ItemViewHolder holder, int position);
    }

    private final Context context;
    private final List<SettingModel> settings;
    public final OnItemActionListener listener;

    public SettingAdapter(Context context, List<SettingModel> settings, OnItemActionListener listener) {
        this.context = context;
        this.settings = settings;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        SettingModel setting = settings.get(position);
        holder.name.setText(setting.getSettingname());
        String image = setting.getProfileImageUrl();
        // A non-empty profile image URL wins over the tile's icon resource; Glide shows the
        // default user icon until the image has loaded.
        if (image != null && !image.isEmpty()) {
            Glide.with(context).load(image).placeholder(R.drawable.ic_settings_user_info).into(holder.icon);
        } else {
            // An icon id of 0 means the tile has none, so a tile with setingic 0 and no image URL
            // shows ic_settings_user_info.
            holder.icon.setImageResource(setting.getSetingic() != 0 ? setting.getSetingic() : R.drawable.ic_settings_user_info);
        }
        // The position is read at click time, so it follows inserts and removals; it can be
        // NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
        // Called after the name, icon and click handler are set, so the listener can change any of
        // them for this position.
        listener.onItemBind(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        // The counterpart of onItemBind; the position here is the holder's current one, which is
        // NO_POSITION (-1) when its row has already been removed, so it need not equal the
        // position onItemBind got.
        listener.onItemUnbind(holder, holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return settings == null ? 0 : settings.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_setting_icon);
            name = itemView.findViewById(R.id.txt_setting_name);
        }
    }
}
