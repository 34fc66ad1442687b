package com.caldatra.apgcc.jsbridge;

/**
 * Single-method callback that receives one string result.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
