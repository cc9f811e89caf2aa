/*
 * Base of the app's screens. Screens that take over the back key route it to
 * onBackPressedCompat, whose default closes the screen.
 */
package com.zalnotec.androidx.videoplayer.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public void onBackPressedCompat() {
        finish();
    }
}
