/*
 * Adds a thin horizontal progress bar across the top of the bridge web view, driven by the page's
 * load progress.
 */
package com.caldatra.apgcc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.caldatra.apgcc.jsbridge.BridgeWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 顶部显示页面加载进度的 BridgeWebView
 */
public class ProgressBridgeWebView extends BridgeWebView {
    private final ProgressBar mProgressBar;

    public ProgressBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Height is 8 raw pixels, not dp.
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        // A caller that sets its own WebChromeClient replaces this one, and the bar stops
        // updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, for example when a new
                // page starts.
                mProgressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        });
    }
}
