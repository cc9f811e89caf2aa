/*
 * Base of the app's screens. The back key goes to onBackPressedCompat, which screens that take
 * over the back key override; its default is the ordinary back handling.
 */
package com.zalnotec.androidx.videoplayer.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        onBackPressedCompat();
    }

    public void onBackPressedCompat() {
        super.onBackPressed();
    }
}
