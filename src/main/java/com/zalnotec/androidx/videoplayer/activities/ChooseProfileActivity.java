package com.zalnotec.androidx.videoplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.ProfileModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.BackgroundTask;
import unnamed.ConnectionCallback;
import unnamed.ConnectionManager;

/**
 * The profile chooser of a connection with profiles (extra "extra_connection"): lists its profiles
 * and adds one. The chosen profile becomes the connection's active one, which its favourites,
 * history and locks follow; then the connection opens as from the playlist screen: the dashboard,
 * or the fetch screen when its data is missing or its server moved.
 */
public class ChooseProfileActivity extends BaseActivity {
    public ConnectionInfoModel connectionInfoModel;
    public ListView listProfiles;
    public final List<ProfileModel> profiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_profile);
        listProfiles = findViewById(R.id.list_profiles);
        connectionInfoModel = getIntent().getParcelableExtra("extra_connection");
        listProfiles.setOnItemClickListener((parent, view, position, id) -> chooseProfile(profiles.get(position)));
        findViewById(R.id.btn_add_profile).setOnClickListener(v -> askProfileName());
        loadProfiles();
    }

    private void loadProfiles() {
        new BackgroundTask<Void, List<ProfileModel>>() {
            @Override
            public List<ProfileModel> doInBackground(Void... voids) {
                return AppDatabase.getInstance(ChooseProfileActivity.this).profileDao().getProfiles(connectionInfoModel.getUid());
            }

            @Override
            public void onPostExecute(List<ProfileModel> stored) {
                profiles.clear();
                profiles.addAll(stored);
                List<String> names = new ArrayList<>();
                for (ProfileModel profile : profiles) names.add(profile.getProfileName());
                listProfiles.setAdapter(new ArrayAdapter<>(ChooseProfileActivity.this, android.R.layout.simple_list_item_1, names));
            }
        }.execute();
    }

    private void askProfileName() {
        EditText name = new EditText(this);
        name.setHint(R.string.profile_name);
        new AlertDialog.Builder(this)
                .setTitle(R.string.add_profile)
                .setView(name)
                .setPositiveButton(R.string.save, (dialog, which) -> addProfile(name.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void addProfile(String name) {
        if (name.isEmpty()) return;
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                ProfileModel profile = new ProfileModel();
                profile.setConnection_uid(connectionInfoModel.getUid());
                profile.setCreated_at(System.currentTimeMillis());
                profile.setProfileName(name);
                AppDatabase.getInstance(ChooseProfileActivity.this).profileDao().insertProfile(profile);
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                loadProfiles();
            }
        }.execute();
    }

    private void chooseProfile(ProfileModel profile) {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                AppDatabase.getInstance(ChooseProfileActivity.this).connectionInfoDao().setActiveProfile(connectionInfoModel.getUid(), profile.getId());
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                connectionInfoModel.setActiveProfileId(profile.getId());
                openConnection();
            }
        }.execute();
    }

    private void openConnection() {
        RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();
        ConnectionManager.INSTANCE.connectWithDns(this, connectionInfoModel, remoteConfig == null ? null : remoteConfig.getDnsArray(), new ConnectionCallback() {
            @Override
            public void onConnected() {
                startActivity(new Intent(ChooseProfileActivity.this, DashBoardActivity.class).putExtra("connectionInfoModel", connectionInfoModel));
                finish();
            }

            @Override
            public void onMediaTypesChanged(Set<String> changedMediaTypes) {
                ConnectionManager.INSTANCE.refreshMediaTypes(ChooseProfileActivity.this, connectionInfoModel, changedMediaTypes);
                finish();
            }

            @Override
            public void onFetchData() {
                Intent intent = new Intent(ChooseProfileActivity.this, FetchDataActivity.class).putExtra("connectionInfoModel", connectionInfoModel);
                if (FetchDataActivity.isLive(connectionInfoModel)) intent.putExtra("media_type", "live");
                startActivity(intent);
                finish();
            }
        });
    }
}
