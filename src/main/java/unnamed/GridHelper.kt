/*
 * Sets up a leanback grid: its number of columns, and on a phone it scrolls by item rather than
 * keeping the focused row aligned as a remote control needs.
 */
package unnamed

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalGridView

object GridHelper {

    @JvmStatic
    fun setupGrid(grid: VerticalGridView, isMobile: Boolean, columns: Int) {
        grid.setNumColumns(columns)
        grid.setFocusScrollStrategy(if (isMobile) BaseGridView.FOCUS_SCROLL_ITEM else BaseGridView.FOCUS_SCROLL_ALIGNED)
    }
}
