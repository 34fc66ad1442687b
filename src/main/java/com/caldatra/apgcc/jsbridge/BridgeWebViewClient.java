/*
 * Routes bridge-scheme navigations to the wrapped BridgeWebView and lets every other URL load
 * normally.
 */
package com.caldatra.apgcc.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 把页面发来的桥消息交给 BridgeWebView，其他地址照常加载
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.SCHEME)) {
            webView.handlerMessage(url);
            // true tells the WebView not to navigate to the bridge address.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
