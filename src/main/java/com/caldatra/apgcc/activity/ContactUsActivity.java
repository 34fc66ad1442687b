/*
 * Shows the conference secretariat's contact details and opens the dialer for its phone number.
 * onCreate records the app start with the push SDK, inflates the layout, builds the toolbar, then
 * runs initView to fill in the text. initView must run before any click, because it sets the tel
 * field that onClick reads. Telephone, fax, mailbox and address are picked by the stored language
 * setting, and tapping the telephone line hands the chosen number to the dialer. Leaving by the
 * toolbar arrow or by the back key plays the same slide animation.
 */
package com.caldatra.apgcc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.base.BaseAcitvity;
import com.caldatra.apgcc.utils.NoDoubleClickUtils;
import com.caldatra.apgcc.utils.ShareDB;

public class ContactUsActivity extends BaseAcitvity implements View.OnClickListener {
    /**
     * Number chosen in initView for the current language and later passed by onClick to the
     * dialer; it is an empty string when the stored language is neither "zh" nor "en".
     */
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_contact_me);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        int color = ContextCompat.getColor(this, R.color.col_7195ED);
        setImmersiveStatusBar(false, color);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The toolbar becomes the support action bar first, so getSupportActionBar below
            // returns it and its built-in title can be hidden.
            setSupportActionBar(toolbar);
            // 设置导航栏背景
            toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.navigation_bar_bg));
            // 设置导航栏的高度
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            // The new height is written into the existing layout params object; it is not passed
            // back through setLayoutParams.
            params.height = (int) getResources().getDimension(R.dimen.y99);
            // 设置导航栏返回键图标和点击事件
            toolbar.setNavigationIcon(R.drawable.return_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing here does not go through onBackPressed, so the slide animation is
                    // set explicitly after finish, matching the back key.
                    ContactUsActivity.this.finish();
                    ContactUsActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is hidden because the layout's own toolbar_title view shows the
            // title instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        String titleName = getResources().getString(R.string.conference_secretariat);
        TextView mTvTbTitle = findViewById(R.id.toolbar_title);
        mTvTbTitle.setText(titleName);
    }

    private void initView() {
        TextView mTvTelephone = findViewById(R.id.tv_contace_us_telephone);
        mTvTelephone.setOnClickListener(this);

        // 传真号码
        String fax;
        // 邮箱地址
        String mailbox;
        // 地址
        String address;
        // 获取当前应用的语言
        String language = ShareDB.getInstance().getString("language_type");
        // Only the exact codes "zh" and "en" select contact data; any other stored code leaves all
        // four values as empty strings, so each label shows only its resource text.
        switch (language) {
            case "zh":
                tel = "+86-100 0000 0001";
                mailbox = "secretariat@mail.example";
                fax = "+86-020 0000 0000";
                address = "中国示例省示例市示例路1号";
                break;
            case "en":
                tel = "+86-100 0000 0002";
                mailbox = "contact@mail.example";
                fax = "+86-020 0000 0000";
                address = "1 Example Road,Example District,Example City,China";
                break;
            default:
                tel = "";
                mailbox = "";
                fax = "";
                address = "";
                break;
        }
        // 拼接电话号码
        mTvTelephone.setText(String.format(getResources().getString(R.string.telephone), tel));

        TextView mTvFax = findViewById(R.id.tv_contace_us_fax);
        mTvFax.setText(String.format(getResources().getString(R.string.fax), fax));

        TextView mTvMailbox = findViewById(R.id.tv_contace_us_mailbox);
        mTvMailbox.setText(String.format(getResources().getString(R.string.mailbox), mailbox));

        TextView mTvAddress = findViewById(R.id.tv_contace_us_address);
        mTvAddress.setText(String.format(getResources().getString(R.string.address), address));
    }

    @Override
    public void onClick(View v) {
        // 判断是否为连续点击事件，若是，则不向下继续执行，起到限制连续点击的作用
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // Only the telephone view registers this listener, so any other id falls through to the
        // empty default.
        switch (v.getId()) {
            case R.id.tv_contace_us_telephone:
                callDialingInterface(tel);
                break;
            default:
                break;
        }
    }

    /**
     * 打开电话拨号界面并填充电话号码
     *
     * @param phone 要填充的电话号码
     */
    private void callDialingInterface(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
        // user still confirms it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; the transition is then replaced by the
        // same slide pair the toolbar arrow uses.
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
