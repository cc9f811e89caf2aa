/*
 * The menu grid of dashboard EightTeen: the MenuAdapter entries, laid out as grid cells, with
 * EightTeen's listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalnotec.androidx.videoplayer.models.MenuModel;

import java.util.List;

/**
 * All binding and behaviour come from MenuAdapter; only the item size and the holder type are
 * changed here.
 */
public class CategoryAdapter extends MenuAdapter {

    /**
     * The same three events as MenuItemListener, but typed with CategoryViewHolder so that
     * EightTeen's code needs no casts.
     */
    public interface CategoryListener {
        void onCategoryClick(CategoryViewHolder holder, int position);

        void onCategoryLongClick(CategoryViewHolder holder, int position);

        void onCategoryFocusChanged(CategoryViewHolder holder, int position, boolean hasFocus);
    }

    public CategoryAdapter(Context context, List<MenuModel> menus, CategoryListener listener, boolean fillLayout, View menuLayout) {
        // The bridge casts each holder to CategoryViewHolder. That holds because
        // onCreateViewHolder here returns nothing else; a plain MenuViewHolder reaching it would
        // throw ClassCastException.
        super(context, menus, new MenuItemListener() {
            @Override
            public void onItemClick(MenuViewHolder holder, int position) {
                listener.onCategoryClick((CategoryViewHolder) holder, position);
            }

            @Override
            public void onItemLongClick(MenuViewHolder holder, int position) {
                listener.onCategoryLongClick((CategoryViewHolder) holder, position);
            }

            @Override
            public void onFocusChanged(MenuViewHolder holder, int position, boolean hasFocus) {
                listener.onCategoryFocusChanged((CategoryViewHolder) holder, position, hasFocus);
            }
        }, fillLayout, menuLayout);
    }

    /** Each entry fills its grid cell's width and takes the height it needs. */
    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view inflated by MenuAdapter is reused, but its holder is dropped and the same view
        // is wrapped again below.
        View view = super.onCreateViewHolder(parent, viewType).itemView;
        // Any fixed size the parent set is overwritten, so the grid's column width decides the
        // width and the content decides the height.
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new CategoryViewHolder(view);
    }

    /**
     * Exists so that the listener and the casts have a type of their own.
     */
    public static class CategoryViewHolder extends MenuViewHolder {
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
