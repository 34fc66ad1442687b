/*
 * Generic envelope: subclasses fix T to the payload type of each response.
 */
package com.caldatra.apgcc.bean;

/**
 * 接口返回的公共结构：code 为 10000 表示成功，data 为数据
 */
public class BaseBean<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
