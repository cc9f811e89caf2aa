package com.zalnotec.androidx.videoplayer.fragments;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import unnamed.AccountCleaner;
import unnamed.BackgroundTask;
import unnamed.DialogUtils;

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
                AccountCleaner.clear(activity, keepPlaylist);
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                DialogUtils.hideProgressDialog();
                activity.finish();
            }
        }.execute();
    }
}
