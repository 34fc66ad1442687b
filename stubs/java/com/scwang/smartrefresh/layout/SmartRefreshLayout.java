/*
 * Shifts only the content view while dragging and shows no header or footer view, unlike the
 * library, which displays header and footer views that follow the drag.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * SmartRefreshLayout 1.0 的替代品（replacement），不由任何仓库提供。
 * 包着一个内容视图：内容在顶部时下拉超过触发距离则刷新，在底部时上拉则加载更多；
 * finishRefresh / finishLoadmore 在给定延时后结束该状态，内容回到原位。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private float downY;
    private boolean busy;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !busy) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && !content().canScrollVertically(-1))
                    || (dy < -touchSlop && !content().canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!busy) {
                    content().setTranslationY((ev.getY() - downY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!busy) {
                    release(content().getTranslationY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void release(float offset) {
        if (offset >= triggerDistance && refreshListener != null) {
            busy = true;
            content().setTranslationY(triggerDistance);
            refreshListener.onRefresh(this);
        } else if (offset <= -triggerDistance && loadmoreListener != null) {
            busy = true;
            content().setTranslationY(-triggerDistance);
            loadmoreListener.onLoadmore(this);
        } else {
            content().setTranslationY(0);
        }
    }

    /**
     * Both finishRefresh and finishLoadmore end whichever state is active here, while the library
     * ends only the matching state and otherwise ignores the call.
     */
    private RefreshLayout finish(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
                content().setTranslationY(0);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(delayed);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        return finish(delayed);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
