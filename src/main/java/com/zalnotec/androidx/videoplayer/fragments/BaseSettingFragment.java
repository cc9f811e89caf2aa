package com.zalnotec.androidx.videoplayer.fragments;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

import unnamed.BackgroundTask;
import unnamed.DialogUtils;
import unnamed.PlayerPreferenceStore;

/**
 * Common base of the settings pages.
 */
public class BaseSettingFragment extends Fragment {

    /**
     * Signs this device out of the cloud account: forgets the stored user and its sign-in, then
     * closes the page. keepPlaylist keeps the account's cloud playlists stored on the device;
     * without it they are removed, and the device's own playlists stay.
     */
    public void logout(Activity activity, boolean keepPlaylist) {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                AppDatabase db = AppDatabase.getInstance(activity);
                db.pUserDao().clear();
                db.getCloudUser();
                if (!keepPlaylist) {
                    for (ConnectionInfoModel connection : db.getAllConnections()) {
                        if (!connection.isLocal()) {
                            db.deleteConnection(connection.getUid());
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                PlayerPreferenceStore prefs = MyApplication.getInstance().getPrefManager();
                prefs.setLoginUserEmail("");
                prefs.setLoginUserPassword("");
                DialogUtils.hideProgressDialog();
                activity.finish();
            }
        }.execute();
    }
}
