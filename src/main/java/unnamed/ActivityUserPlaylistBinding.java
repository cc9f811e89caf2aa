/*
 * The views of activity_user_playlist, bound once, in the form a generated view binding has.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.leanback.widget.VerticalGridView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvobex.rain.player.R;

public final class ActivityUserPlaylistBinding {

    /**
     * Kept private and handed out through getRoot(), so callers pass it to setContentView.
     */
    private final FrameLayout rootView;
    public final ImageView logo;
    public final VerticalGridView vgvPlaylist;
    public final SwipeRefreshLayout swipeRefresh;
    public final ProgressBar progressLoader;
    public final LinearLayout linearVpn;
    public final LinearLayout linearEdit;
    public final LinearLayout linearDelete;
    public final LinearLayout linearSendToCloud;

    /**
     * Each view is looked up once here; an id absent from the layout leaves its field null.
     */
    private ActivityUserPlaylistBinding(FrameLayout rootView) {
        this.rootView = rootView;
        logo = rootView.findViewById(R.id.logo);
        vgvPlaylist = rootView.findViewById(R.id.vgv_playlist);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        progressLoader = rootView.findViewById(R.id.progress_loader);
        linearVpn = rootView.findViewById(R.id.linear_vpn);
        linearEdit = rootView.findViewById(R.id.linear_edit);
        linearDelete = rootView.findViewById(R.id.linear_delete);
        linearSendToCloud = rootView.findViewById(R.id.linear_send_to_cloud);
    }

    /**
     * Inflating with no parent and attachToRoot false gives a detached root, which the caller must
     * attach itself. The cast requires the layout's root element to be a FrameLayout.
     */
    public static ActivityUserPlaylistBinding inflate(LayoutInflater inflater) {
        return new ActivityUserPlaylistBinding((FrameLayout) inflater.inflate(R.layout.activity_user_playlist, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
