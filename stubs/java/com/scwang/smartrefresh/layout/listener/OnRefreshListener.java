package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * SmartRefreshLayout 1.0 的替代品（replacement）：下拉刷新回调。
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
