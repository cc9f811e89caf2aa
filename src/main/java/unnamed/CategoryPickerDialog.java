/*
 * Lists the categories (one channel stands for each) and hands the one picked to the listener;
 * the current category is checked.
 */
package unnamed;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import java.util.function.Consumer;
import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import java.util.List;

public class CategoryPickerDialog {
    private final AlertDialog.Builder builder;

    public CategoryPickerDialog(Context context, List<LiveChannelModel> categories, String current, Consumer<LiveChannelModel> listener) {
        String[] names = new String[categories.size()];
        // -1 leaves nothing checked when current is null or matches no name.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getCategory_name();
            // When names repeat, the last match is the one checked.
            if (names[i] != null && names[i].equals(current)) checked = i;
        }
        builder = new AlertDialog.Builder(context).setTitle(R.string.categories)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // The dialog is dismissed first, so one tap both closes it and picks. which
                    // indexes categories directly because names follows the same order.
                    dialog.dismiss();
                    listener.accept(categories.get(which));
                });
    }

    public void show() {
        builder.show();
    }
}
