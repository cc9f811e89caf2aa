/*
 * Lets the user pick a stream format from a fixed list and stores the choice in the app-wide
 * preference manager. onCreate keeps the context and the request tag, and onCreateView binds the
 * views and builds the list with its adapter. A tap on a row saves that format. Reset writes the
 * default back and makes the adapter rebind its rows. Back finishes the host activity.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotec.androidx.videoplayer.MyApplication;
import com.dorvobex.rain.player.R;

import java.util.ArrayList;

import unnamed.FormatAdapter;
import unnamed.RequestNames;

public class SettingsStreamFormatFragment extends Fragment implements View.OnClickListener {
    public static final String ARG_REQ_TAG = "req_tag";
    public Context context;
    public RecyclerView recyclerView;
    public FormatAdapter formatAdapter;
    public TextView resetButton, backButton, noFormatText;
    public LinearLayout formatListLayout;
    /**
     * Rebuilt on every onCreateView in a fixed order, and the adapter's row positions index
     * straight into it.
     */
    public ArrayList<String> formats;
    public String requestTag;

    public SettingsStreamFormatFragment() {
        // Required empty public constructor
    }

    public static SettingsStreamFormatFragment newInstance(String param1) {
        SettingsStreamFormatFragment fragment = new SettingsStreamFormatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REQ_TAG, param1);
        fragment.setArguments(args);
        return fragment;
    }

    // Gives outside callers access to the list of selectable formats.
    public static ArrayList getFormats(SettingsStreamFormatFragment fragment) {
        return fragment.formats;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_sf);
        resetButton = view.findViewById(R.id.tv_btn_reset);
        backButton = view.findViewById(R.id.tv_btn_back);
        formatListLayout = view.findViewById(R.id.ll_list_format);
        noFormatText = view.findViewById(R.id.tv_no_format);
        resetButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_back:
                // Finishes the host activity; this throws NullPointerException if the fragment is
                // already detached.
                getActivity().finish();
                break;
            case R.id.tv_btn_reset:
                // Writing the default and then notifying the adapter makes every row rebind.
                // formatAdapter is always built in onCreateView before the buttons can be clicked.
                MyApplication.getInstance().getPrefManager().setStreamFormat(RequestNames.DEFAULT_STREAM_FORMAT);
                formatAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            requestTag = getArguments().getString(ARG_REQ_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_stream_format, container, false);
        bindViews(rootView);
        setupFormatList();
        return rootView;
    }

    private void setupFormatList() {
        formats = new ArrayList<>();
        // The order fixes positions: 0 is the default, 1 is "m3u8" and 2 is "ts". A tap at pos 1
        // therefore stores "m3u8".
        formats.add(RequestNames.DEFAULT_STREAM_FORMAT);
        formats.add("m3u8");
        formats.add("ts");
        // The list always holds three entries, so the list layout is always shown and the
        // empty-state text is always hidden.
        formatListLayout.setVisibility(View.VISIBLE);
        noFormatText.setVisibility(View.GONE);
        formatAdapter = new FormatAdapter(context, formats, new FormatAdapter.OnFormatClickListener() {
            @Override
            public void onItemClick(FormatAdapter.FormatViewHolder formatViewHolder, int pos) {
                // formats.get(pos) relies on the adapter reporting positions inside this list. The
                // saved flag only ever moves from false to true; no code here sets it back.
                MyApplication.getInstance().getPrefManager().setStreamFormat(formats.get(pos));
                if (!MyApplication.getInstance().getPrefManager().isDefaultStreamFormatSet())
                    MyApplication.getInstance().getPrefManager().setDefaultStreamFormatSet(true);
            }

            @Override
            public void onItemFocused(FormatAdapter.FormatViewHolder formatViewHolder, int pos, boolean focused) {
            }
        });
        // A vertical LinearLayoutManager shows the formats as a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(formatAdapter);
    }
}
