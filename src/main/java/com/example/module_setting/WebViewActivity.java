/*
 * Loads the URL from one intent extra into an in-app web view, titled by the other extra. Back
 * steps through the page history before leaving the screen.
 */
package com.example.module_setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.collage.base.BaseCollageActivity;

/**
 * Shows the page EXTRA_URL in a web view under the title EXTRA_TITLE (licence page, font samples).
 */
public class WebViewActivity extends BaseCollageActivity {
    public static final String EXTRA_URL = "web_url";
    public static final String EXTRA_TITLE = "title_name";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_web_view);
        ((TextView) findViewById(R.id.setting_list_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.setting_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.setting_web);
        // A plain WebViewClient keeps clicked links loading inside this view instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while there is one; only on the first page does it
        // close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
