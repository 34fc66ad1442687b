package com.caldatra.apgcc.bean;

/**
 * 系统消息数接口（querySysMessageNum）的返回，data 为未读消息数
 */
public class SysMessageNumBean extends BaseBean<Integer> {
}
