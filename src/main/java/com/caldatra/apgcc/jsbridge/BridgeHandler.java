package com.caldatra.apgcc.jsbridge;

/**
 * Handles an incoming string payload and can answer through the supplied CallBackFunction.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
