package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// The login screen: issue 5 fills it.
public class CustomLoginActivity extends BaseActivity {

    /**
     * The configuration's multi_profile value turns profiles on with "true" or "1".
     */
    public static boolean isMultiProfile(String multiProfile) {
        return "true".equalsIgnoreCase(multiProfile) || "1".equals(multiProfile);
    }
}
