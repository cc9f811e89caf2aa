/*
 * The channel list of one live group, for picking a channel (MultiScreenActivity opens it after a
 * category is chosen): one row per channel, by number and name; choosing one hands the channel,
 * with its guide, to the listener (onChannelSelected).
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.activities.MultiScreenActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.EPGModel;
import com.zalnotec.androidx.videoplayer.models.EPGModelDescription;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTask;
import unnamed.DialogListeners;
import unnamed.PopupListAdapter;

public class CatchupChannelFragment extends Fragment {

    private ConnectionInfoModel connectionInfo;
    private String groupName;
    private DialogListeners.ChannelSelectListener listener;
    private RecyclerView channelList;
    private View progress;

    public static CatchupChannelFragment newInstance(ConnectionInfoModel connectionInfo, String groupName,
                                                     DialogListeners.ChannelSelectListener listener) {
        CatchupChannelFragment fragment = new CatchupChannelFragment();
        // The connection and the group go in the arguments, which a fragment made again by the
        // system (after a configuration change or process death) still has.
        Bundle args = new Bundle();
        args.putParcelable("connectionInfoModel", connectionInfo);
        args.putString("groupName", groupName);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        connectionInfo = requireArguments().getParcelable("connectionInfoModel");
        groupName = requireArguments().getString("groupName");
        // One made again by the system has no listener; it takes its host's.
        if (listener == null) listener = ((MultiScreenActivity) requireActivity()).channelSelectListener;
        View view = inflater.inflate(R.layout.fragment_live_picker, container, false);
        progress = view.findViewById(R.id.picker_progress);
        channelList = view.findViewById(R.id.recycler_picker);
        channelList.setLayoutManager(new LinearLayoutManager(requireContext()));
        ((TextView) view.findViewById(R.id.picker_title)).setText(groupName);
        loadChannels();
        return view;
    }

    private void loadChannels() {
        progress.setVisibility(View.VISIBLE);
        final Context appContext = requireContext().getApplicationContext();
        new BackgroundTask<Void, Void>() {
            private List<LiveChannelWithEpgModel> channels;

            @Override
            public Void doInBackground(Void... voids) {
                channels = AppDatabase.getInstance(appContext).getChannelsByCategory(connectionInfo.getUid(), groupName);
                // Each channel carries its stored guide, by start time, as the tiles and the
                // standalone player read it.
                for (LiveChannelWithEpgModel channel : channels) {
                    List<EPGModel> guide = new ArrayList<>();
                    for (EPGModelDescription entry : AppDatabase.getInstance(appContext).getEpgByChannel(channel.getLiveTVModel().getEpg_channel_id(), -1, -1)) {
                        EPGModel epg = new EPGModel();
                        epg.setStart_time(entry.getStart_time());
                        epg.setEnd_time(entry.getEnd_time());
                        epg.setProgramme_title(entry.getProgramme_title());
                        epg.setProgramme_desc(entry.getProgramme_desc());
                        guide.add(epg);
                    }
                    guide.sort((a, b) -> Long.compare(a.getStart_time(), b.getStart_time()));
                    channel.setEpg_list(guide);
                }
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                if (!isAdded()) return;
                progress.setVisibility(View.GONE);
                ArrayList<String> names = new ArrayList<>();
                for (LiveChannelWithEpgModel channel : channels) {
                    names.add((int) channel.getLiveTVModel().getNum() + "  " + channel.getLiveTVModel().getName());
                }
                channelList.setAdapter(new PopupListAdapter(requireContext(), names,
                        (holder, position) -> listener.onChannelSelected(channels.get(position))));
                channelList.requestFocus();
            }
        }.execute();
    }
}
