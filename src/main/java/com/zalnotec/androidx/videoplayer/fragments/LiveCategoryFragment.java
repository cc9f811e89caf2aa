/*
 * The live category picker that MultiScreenActivity lays over its grid: the connection's live
 * categories, one row each; choosing one hands its name to the listener (onGroupSelected), which
 * opens that group's channel list. While the categories load, overlayView (the progress cover) is
 * shown and the activity keeps keys from the grid.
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
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTask;
import unnamed.DialogListeners;
import unnamed.PopupListAdapter;

public class LiveCategoryFragment extends Fragment {

    public View overlayView;
    private ConnectionInfoModel connectionInfo;
    private boolean withLocked;
    private DialogListeners.ChannelSelectListener listener;
    private RecyclerView categoryList;

    /** mediaType names the caller ("multi_screen"); withLocked offers categories under parental lock too. */
    public static LiveCategoryFragment newInstance(ConnectionInfoModel connectionInfo, String mediaType,
                                                   DialogListeners.ChannelSelectListener listener, boolean withLocked) {
        LiveCategoryFragment fragment = new LiveCategoryFragment();
        // The connection and withLocked go in the arguments, which a fragment made again by the
        // system (after a configuration change or process death) still has.
        Bundle args = new Bundle();
        args.putParcelable("connectionInfoModel", connectionInfo);
        args.putBoolean("withLocked", withLocked);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        connectionInfo = requireArguments().getParcelable("connectionInfoModel");
        withLocked = requireArguments().getBoolean("withLocked");
        // One made again by the system has no listener; it takes its host's.
        if (listener == null) listener = ((MultiScreenActivity) requireActivity()).channelSelectListener;
        View view = inflater.inflate(R.layout.fragment_live_picker, container, false);
        overlayView = view.findViewById(R.id.picker_progress);
        categoryList = view.findViewById(R.id.recycler_picker);
        categoryList.setLayoutManager(new LinearLayoutManager(requireContext()));
        ((TextView) view.findViewById(R.id.picker_title)).setText(R.string.multi_add_media);
        loadCategories();
        return view;
    }

    private void loadCategories() {
        overlayView.setVisibility(View.VISIBLE);
        final Context appContext = requireContext().getApplicationContext();
        new BackgroundTask<Void, Void>() {
            private List<LiveChannelModel> categories;

            @Override
            public Void doInBackground(Void... voids) {
                categories = AppDatabase.getInstance(appContext).getCategories(connectionInfo.getUid(), withLocked, "live");
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                if (!isAdded()) return;
                overlayView.setVisibility(View.GONE);
                final ArrayList<String> names = new ArrayList<>();
                for (LiveChannelModel category : categories) {
                    names.add(category.getCategory_name());
                }
                categoryList.setAdapter(new PopupListAdapter(requireContext(), names,
                        (holder, position) -> listener.onGroupSelected(names.get(position))));
                categoryList.requestFocus();
            }
        }.execute();
    }
}
