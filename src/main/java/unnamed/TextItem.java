/*
 * A view and the text that InfoAdapter puts on it.
 */
package unnamed;

import android.view.View;

public class TextItem {
    public final View view;
    public final String text;

    public TextItem(View view, String text) {
        this.view = view;
        this.text = text;
    }
}
