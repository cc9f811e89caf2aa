package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.ModelNotifications;

/**
 * One announcement in full: its title and message in the notification dialog's layout, closed
 * with its button or back.
 */
public class AnnouncementDialog extends Dialog {

    public AnnouncementDialog(Activity activity, ModelNotifications announcement) {
        super(activity, R.style.Theme_D1NoTitleDim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification);
        setCancelable(true);
        ((TextView) findViewById(R.id.txtTitle)).setText(announcement.getTitle());
        ((TextView) findViewById(R.id.txtDes)).setText(announcement.getMsg());
        View ok = findViewById(R.id.cardUpdate);
        ok.setOnClickListener(v -> dismiss());
        ok.requestFocus();
    }
}
