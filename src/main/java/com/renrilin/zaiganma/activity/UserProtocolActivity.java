/*
 * Shows the user protocol page in a WebView under a top bar with its own title and the right
 * button hidden.
 */
package com.renrilin.zaiganma.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

/**
 * 用户协议
 */
public class UserProtocolActivity extends BaseActivity {

    @InjectView(R.id.top_bar)
    ZTopBar topBar;

    private static final String LICENSE_URL = "service.example/usertermplaintext";
    private WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        ButterKnife.inject(this);
        topBar.hideRightBtn();
        topBar.setTitle("用户协议");

        myWebView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = myWebView.getSettings();
        // Scripts are allowed, and the page is laid out at its own viewport width, then zoomed out
        // so that full width fits the view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        myWebView.loadUrl(LICENSE_URL);
    }
}
