/*
 * Two-way message bridge over a WebView: page-to-native messages arrive as navigations that
 * BridgeWebViewClient hands to handlerMessage, and native-to-page messages are delivered by
 * running JavaScript through loadUrl. Requests carry an optional callback id; the other side
 * answers with a message whose responseId equals it, and the stored callback is removed and run.
 */
package com.caldatra.apgcc.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 WebView。
 * 页面发消息：跳转到 "jsbridge://" + encodeURIComponent(JSON)，JSON 为
 * {handlerName, data, callbackId} 或对本地消息的回复 {responseId, responseData}；
 * 本地发往页面的消息同样为 JSON，交给页面的 WebViewJavascriptBridge._handleMessageFromNative。
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    public static final String SCHEME = "jsbridge://";
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Counter behind native callback ids, giving "native_1", "native_2" and so on, so concurrent
     * sends keep separate callbacks.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        Message message = new Message();
        message.data = data;
        if (responseCallback != null) {
            message.callbackId = "native_" + (++uniqueId);
            responseCallbacks.put(message.callbackId, responseCallback);
        }
        dispatchMessage(message);
    }

    /**
     * 处理页面发来的一条消息（jsbridge:// 开头的地址）
     */
    void handlerMessage(String url) {
        // Strips the scheme, URL-decodes the rest and parses it; any Message field absent from the
        // JSON stays null.
        Message message = new Gson().fromJson(Uri.decode(url.substring(SCHEME.length())), Message.class);
        if (message.responseId != null) {
            // remove, not get: each callback runs at most once, and a reply to an unknown or
            // already answered id is dropped.
            CallBackFunction function = responseCallbacks.remove(message.responseId);
            if (function != null) {
                function.onCallBack(message.responseData);
            }
            return;
        }
        final String callbackId = message.callbackId;
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Without a callbackId the page expects no answer, so the handler's reply is
                // discarded.
                if (callbackId != null) {
                    Message response = new Message();
                    response.responseId = callbackId;
                    response.responseData = data;
                    dispatchMessage(response);
                }
            }
        };
        BridgeHandler handler = messageHandlers.get(message.handlerName);
        (handler != null ? handler : defaultHandler).handler(message.data, responseFunction);
    }

    private void dispatchMessage(Message message) {
        // Serialised twice: the inner call gives the message JSON and the outer wraps that text as
        // a quoted, escaped JSON string, so the page function receives a string, e.g.
        // {"data":"hi"} becomes "{\"data\":\"hi\"}".
        String json = new Gson().toJson(new Gson().toJson(message));
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + json + ");");
    }

    private static class Message {
        String handlerName;
        String data;
        String callbackId;
        String responseId;
        String responseData;
    }
}
