/*
 * Puts several texts on their views at once; views that are not text views are left as they are.
 * With hideEmpty, a view given an empty or missing text is hidden and the others are shown.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import java.util.List;

public class InfoAdapter {
    public void setItems(List<TextItem> items, boolean hideEmpty) {
        for (TextItem item : items) {
            if (item.view instanceof TextView) {
                ((TextView) item.view).setText(item.text);
            }
            if (hideEmpty) {
                item.view.setVisibility(item.text == null || item.text.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
