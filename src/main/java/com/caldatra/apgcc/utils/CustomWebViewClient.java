/*
 * Subclass of BridgeWebViewClient that only passes the BridgeWebView to the parent constructor and
 * adds nothing else.
 */
package com.caldatra.apgcc.utils;

import com.caldatra.apgcc.jsbridge.BridgeWebView;
import com.caldatra.apgcc.jsbridge.BridgeWebViewClient;

public class CustomWebViewClient extends BridgeWebViewClient {

    public CustomWebViewClient(BridgeWebView webView) {
        super(webView);
    }

}
