/*
 * Answers unregistered handler names so a page waiting on a callback still gets a reply.
 */
package com.caldatra.apgcc.jsbridge;

/**
 * 页面调用了未注册的 handler 时的应答
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("no handler");
    }
}
