/*
 * Shows hotel booking information and lets the user dial the hotel by tapping the content text.
 * onCreate reads the title string before setContentView and initToolbar, because initToolbar
 * writes titleName into the custom toolbar title. Taps on the content pass through the shared
 * double-click guard and then open the dialer with a fixed number. The toolbar arrow closes the
 * screen with a slide animation.
 */
package com.caldatra.apgcc.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.base.BaseAcitvity;
import com.caldatra.apgcc.utils.NoDoubleClickUtils;

public class HotelReservationActivity extends BaseAcitvity {
    /**
     * activity名称
     */
    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        // Must be assigned before initToolbar runs, since initToolbar leaves the toolbar title
        // untouched when this is empty.
        titleName = getString(R.string.hotel_reservation);
        setContentView(R.layout.activity_hotel_reservation);
        // 初始化toolbar
        initToolbar();
        TextView mTvTitle = findViewById(R.id.tv_hotel_title);
        // 设置标题加粗
        mTvTitle.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        TextView mTvContent = findViewById(R.id.tv_hotel_content);
        // 设置点击事件
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否为连续点击事件，若是，则不向下继续执行，起到限制连续点击的作用
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // The number is a literal here rather than a resource, so it is the same whatever
                // the app language.
                callDialingInterface("+86-100 0000 0003");
            }
        });
    }

    /**
     * 打开电话拨号界面并填充电话号码
     *
     * @param phone 要填充的电话号码
     */
    private void callDialingInterface(String phone) {
        // ACTION_DIAL only fills in the dialer; no call starts until the user presses dial.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void initToolbar() {
        int color = ContextCompat.getColor(this, R.color.col_7195ED);
        setImmersiveStatusBar(false, color);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // 设置导航栏背景
            toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.navigation_bar_bg));
            // 设置导航栏的高度
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.y99);
            // 设置导航栏返回键图标和点击事件
            toolbar.setNavigationIcon(R.drawable.return_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish does not pass through onBackPressed, so the slide animation is set
                    // explicitly right after it.
                    HotelReservationActivity.this.finish();
                    HotelReservationActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the default title so that only the layout's toolbar_title view shows text.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // With an empty titleName, the toolbar_title view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(titleName)) {
            TextView mTvTbTitle = findViewById(R.id.toolbar_title);
            mTvTbTitle.setText(titleName);
        }
    }
}
