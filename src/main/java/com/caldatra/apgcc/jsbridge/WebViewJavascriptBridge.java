package com.caldatra.apgcc.jsbridge;

/**
 * Sends a string payload, optionally with a CallBackFunction for the response.
 */
public interface WebViewJavascriptBridge {
    void send(String data);

    void send(String data, CallBackFunction responseCallback);

}
