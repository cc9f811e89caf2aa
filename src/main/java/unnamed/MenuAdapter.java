/*
 * The menu row of the dashboards that show their entries in a grid (Fourteen, Fifteen, SixTeen):
 * each entry's icon and name; clicks, long clicks and focus changes go to the listener with the
 * entry's position.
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

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.MenuModel;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    public interface MenuItemListener {
        void onItemClick(MenuViewHolder holder, int position);

        void onItemLongClick(MenuViewHolder holder, int position);

        void onFocusChanged(MenuViewHolder holder, int position, boolean hasFocus);
    }

    private final Context context;
    private final List<MenuModel> menus;
    private final MenuItemListener listener;
    private final boolean fillLayout;
    private final View menuLayout;

    /**
     * @param fillLayout true: the entries share the width of menuLayout evenly; false: each entry
     *                   takes the width it needs.
     * @param menuLayout the laid-out view that holds the row.
     */
    public MenuAdapter(Context context, List<MenuModel> menus, MenuItemListener listener, boolean fillLayout, View menuLayout) {
        this.context = context;
        this.menus = menus;
        this.listener = listener;
        this.fillLayout = fillLayout;
        this.menuLayout = menuLayout;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dashboard_menu, parent, false);
        if (fillLayout && menuLayout != null && menuLayout.getWidth() > 0 && !menus.isEmpty()) {
            view.getLayoutParams().width = menuLayout.getWidth() / menus.size();
        }
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MenuModel menu = menus.get(position);
        holder.name.setText(menu.getMenuName());
        holder.icon.setImageResource(menu.getMenuIcon());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder, holder.getAdapterPosition());
            return true;
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            holder.name.setSelected(hasFocus);
            listener.onFocusChanged(holder, holder.getAdapterPosition(), hasFocus);
        });
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_menu_icon);
            name = itemView.findViewById(R.id.txt_menu_name);
        }
    }
}
