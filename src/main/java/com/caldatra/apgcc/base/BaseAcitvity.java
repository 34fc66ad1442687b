/*
 * Base for every screen here: each activity's Context is rebuilt for the stored language before
 * creation, every setContentView(int) layout is stacked under a status-bar-height spacer, and
 * initToolbar gives pages a shared bar. setImmersiveStatusBar lets content draw behind a
 * transparent status bar, with the spacer's color standing in for it. Call setContentView(int)
 * before setImmersiveStatusBar or initToolbar, since both use the spacer or views it inflated.
 */
package com.caldatra.apgcc.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatra.apgcc.R;
import com.caldatra.apgcc.utils.LanguageUtil;

/**
 * 所有页面的基类：语言切换、沉浸式状态栏及其占位视图
 */
public class BaseAcitvity extends AppCompatActivity {
    // 状态栏高度的占位视图，位于每个布局的上方
    protected View mViewStatusBarPlace;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language choice lives in its own "language" preference file, read here because
        // attachBaseContext runs before onCreate and resources must already use the chosen locale.
        SharedPreferences sharedPreferences = newBase.getSharedPreferences("language",
                Activity.MODE_PRIVATE);
        String language = sharedPreferences.getString("language", "");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this overload wraps the layout; setContentView(View) goes straight to the parent
        // with no spacer.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mViewStatusBarPlace = new View(this);
        // The spacer height is fixed when the layout is set, and is 0 if the system has no
        // status_bar_height resource.
        root.addView(mViewStatusBarPlace, LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    /**
     * 设置沉浸式状态栏：内容绘制到状态栏下方，占位视图显示状态栏颜色
     *
     * @param fontIconDark 状态栏文字和图标是否为深色
     * @param statusBarPlaceColor 占位视图的颜色
     */
    public void setImmersiveStatusBar(boolean fontIconDark, int statusBarPlaceColor) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark icons are requested only on API 23 and up, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // exists; older devices keep light icons.
        if (fontIconDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        mViewStatusBarPlace.setBackgroundColor(statusBarPlaceColor);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 标准导航栏：状态栏颜色、背景、高度、返回键和标题
     */
    protected void initToolbar(int titleId) {
        setImmersiveStatusBar(false, ContextCompat.getColor(this, R.color.col_7195ED));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.navigation_bar_bg));
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        params.height = (int) getResources().getDimension(R.dimen.y99);
        toolbar.setLayoutParams(params);
        toolbar.setNavigationIcon(R.drawable.return_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button closes the page and plays the slide animations, without
                // going through onBackPressed.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The action bar's own title is hidden so only the layout's toolbar_title TextView
            // shows the title.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        TextView mTvTbTitle = findViewById(R.id.toolbar_title);
        mTvTbTitle.setText(titleId);
    }
}
