/*
 * Lists the remote-config announcements in a grid and opens a dialog for the chosen one. onCreate
 * inflates the layout and binds the header and views. updateEmptyState then either shows the
 * no-data text or reveals the grid and posts setupAdapter. setupAdapter uses a single non-looping
 * column on TV devices and a vertical linear layout elsewhere. It records the selected row so that
 * onKeyDown can move D-pad up from the first row to the page header.
 */
package com.zalnotec.androidx.videoplayer.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.base.BaseActivity
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.utils.UtilMethods
import com.zalnotec.androidx.videoplayer.views.LiveVerticalGridView
import com.zalnotec.androidx.videoplayer.views.PageHeaderView
import com.dorvobex.rain.player.R
import unnamed.AnnouncementAdapter
import unnamed.AnnouncementDialog
import unnamed.AppHelper

class AnnouncementActivity : BaseActivity() {

    lateinit var vgAnnouncement: LiveVerticalGridView
    lateinit var pageHeader: PageHeaderView
    lateinit var text_no_data_found: TextView

    /**
     * Filled from the intent extra in initViews; stays null when the extra is absent.
     */
    var connectionInfoModel: ConnectionInfoModel? = null

    /**
     * The row last reported by the grid's selection listener. It stays 0 until a selection is
     * reported, so D-pad up from the top row reaches the header.
     */
    private var selectedPosition: Int = 0

    private var announcementAdapter: AnnouncementAdapter? = null

    /**
     * Read once at construction, so the empty check, the adapter data and the click lookup all use
     * this same config object.
     */
    private var remoteConfig = MyApplication.getRemoteConfig()

    private fun setupAdapter() {
        val data = remoteConfig.app_announcement
        val onItemClickListener = object : AnnouncementAdapter.ItemListener {
            override fun onItemClick(holder: AnnouncementAdapter.ViewHolder, position: Int) {
                // Indexes the same list the adapter was built from, so the clicked position maps
                // to the matching announcement while that list is unchanged.
                val appAnnouncementModel = remoteConfig.app_announcement[position]
                val modal = AnnouncementDialog(this@AnnouncementActivity, appAnnouncementModel)
                modal.show()
            }

            override fun onItemBound(holder: AnnouncementAdapter.ViewHolder, position: Int) {
            }
        }

        announcementAdapter = AnnouncementAdapter(this, data, onItemClickListener, vgAnnouncement)

        // On TV the grid acts as a one-column list with no wrap-around, so D-pad navigation stops
        // at the first and last rows.
        if (AppHelper.isTvDevice(this)) {
            vgAnnouncement.setNumColumns(1)
            vgAnnouncement.setLoop(false)

        } else {
            vgAnnouncement.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        }

        vgAnnouncement.setAdapter(announcementAdapter)

        vgAnnouncement.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                // Kept so onKeyDown can tell whether the focused row is the first one.
                selectedPosition = position
            }
        })
    }

    /*region [Life Cycle Hooks]*/
    override fun onBackPressedCompat() {
        super.onBackPressedCompat()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announcement)
        UtilMethods.setupWindow(this)
        initViews()
        updateEmptyState()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressedCompat()
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (currentFocus != null) {
                    // Only row 0 of the list sends focus up to the header; from row 3, for
                    // example, the event falls through to normal grid navigation.
                    if (currentFocus!!.id == R.id.parent_app_list && selectedPosition < 1) {
                        pageHeader.appPluginLayout.requestFocus()
                        return true
                    }
                }
            }
        }
        // Other keys, and non-down actions, are left unconsumed.
        return false
    }
    /*endregion*/

    fun initViews() {
        connectionInfoModel = intent.getParcelableExtra("connectionInfoModel")
        vgAnnouncement = findViewById(R.id.vgAnnouncement)
        pageHeader = findViewById(R.id.pageHeader)
        text_no_data_found = findViewById(R.id.text_no_data_found)

        // setup page header
        pageHeader.titleView.text = getString(R.string.app_announcement)
        // The subtitle is blank and the search box is hidden on this page.
        pageHeader.subtitleView.text = ""
        pageHeader.searchButton.visibility = View.GONE
    }

    // if data is available then parent view will be visible otherwise show no data found msg
    fun updateEmptyState() {
        var isCategoryEmpty = remoteConfig == null || remoteConfig.app_announcement == null || remoteConfig.app_announcement.isEmpty()
        if (isCategoryEmpty) {
            text_no_data_found.visibility = View.VISIBLE
            vgAnnouncement.visibility = View.GONE
        } else {
            text_no_data_found.visibility = View.GONE
            vgAnnouncement.visibility = View.VISIBLE
            // Posting runs setupAdapter later from the view's message queue, after the grid has
            // just been made visible.
            vgAnnouncement.post(Runnable {
                setupAdapter()
            })


        }
    }

}
