/*
 * Lists the audio and subtitle tracks of the video that the activity's video view plays, the
 * selected ones ticked; tapping a track selects it in the player and closes the list.
 */
package com.dorvobex.player.application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvobex.player.R
import com.dorvobex.player.media.PurpleVideoView
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo

/**
 * Shows the current player's audio and subtitle tracks as a list, with the selected ones marked,
 * and selects the tapped track.
 */
class TracksFragment1 : Fragment() {

    /**
     * The view is built once from the tracks the player reports at that moment. With no player
     * open, getTrackInfo gives an empty array, so the no-tracks text is shown instead of a list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The hosting activity must contain a PurpleVideoView with id video_view; otherwise the !!
        // throws here.
        val videoView = requireActivity().findViewById<PurpleVideoView>(R.id.video_view)!!
        val tracks = videoView.trackInfo
        // shown holds indices into the full track array, not list rows. For example, with tracks
        // video, audio, subtitle, shown is [1, 2], so list row 0 stands for track 1.
        val shown = tracks.indices.filter {
            tracks[it].trackType == IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO ||
                tracks[it].trackType == IjkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT
        }
        if (shown.isEmpty()) {
            return TextView(requireContext()).apply { setText(R.string.player_no_tracks) }
        }
        val labels = shown.map {
            val track = tracks[it]
            val kind = if (track.trackType == IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO) R.string.player_track_audio
            else R.string.player_track_subtitle
            // The label format receives the track's index in the full array and its language.
            val label = getString(kind, it, track.language)
            // A row is marked when the player reports this index as the selected track of its
            // type. With no player, -1 never matches.
            if (videoView.getSelectedTrack(track.trackType) == it) getString(R.string.player_track_selected, label) else label
        }
        return ListView(requireContext()).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, labels)
            setOnItemClickListener { _, _, position, _ ->
                videoView.selectTrack(shown[position])
                parentFragmentManager.beginTransaction().remove(this@TracksFragment1).commit()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = TracksFragment1()
    }
}
