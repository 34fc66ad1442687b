/*
 * Overlay placeholder with three states: load() shows a spinner, loadError() shows a tappable
 * retry message, loadSuccess() hides the whole view. Tapping the message returns to the loading
 * state and asks the registered LoadingHandler to fetch again.
 */
package com.caldatra.apgcc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldatra.apgcc.R;

/**
 * 通用加载视图：加载中、加载失败（点击重试）、加载成功后隐藏
 */
public class CommonLoadingView extends FrameLayout {
    private final ProgressBar mProgressBar;
    private final TextView mTvError;
    private LoadingHandler mLoadingHandler;

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context);
        // Both children sit centered in the same frame, so the state methods show one and hide the
        // other.
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTvError = new TextView(context);
        mTvError.setText(R.string.load_failed_click_to_retry);
        addView(mTvError, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTvError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // load() runs first so the spinner is already up if the request fails or returns
                // synchronously.
                load();
                if (mLoadingHandler != null) {
                    mLoadingHandler.doRequestData();
                }
            }
        });
    }

    public void setLoadingHandler(LoadingHandler loadingHandler) {
        mLoadingHandler = loadingHandler;
    }

    public void load() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mTvError.setVisibility(GONE);
    }

    public void loadError() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTvError.setVisibility(VISIBLE);
    }

    public void loadSuccess() {
        // Only the container is hidden; the children keep their visibility until the next load()
        // or loadError() resets them.
        setVisibility(GONE);
    }

    public interface LoadingHandler {
        void doRequestData();
    }
}
