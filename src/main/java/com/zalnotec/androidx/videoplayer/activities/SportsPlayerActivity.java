package com.zalnotec.androidx.videoplayer.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;

/**
 * The sports guide page: the configuration's address (extra "weburl") shown in a WebView, whose
 * links open in it too.
 */
public class SportsPlayerActivity extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("weburl"));
    }
}
