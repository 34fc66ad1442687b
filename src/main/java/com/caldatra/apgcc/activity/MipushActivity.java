/*
 * Shows a system message opened from a push notification, with the same layout and request as the
 * detail screen. The activity extends the push library's notification-click activity, which hands
 * the notification payload to onMessage. Only there is the message id parsed and the detail
 * request started, so onCreate just builds the views. A code of 10000 fills the views, and
 * anything else or a failure shows the loading view's error state, whose retry repeats the request
 * after 500 ms. attachBaseContext applies the saved app language before any resources are loaded.
 */
package com.caldatra.apgcc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.bean.AppVersionBean;
import com.caldatra.apgcc.bean.MipushBean;
import com.caldatra.apgcc.bean.SysMessageDetailBean;
import com.caldatra.apgcc.utils.CommonUtils;
import com.caldatra.apgcc.utils.LanguageUtil;
import com.caldatra.apgcc.utils.OKHttpUtils;
import com.caldatra.apgcc.widgets.CommonLoadingView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MipushActivity extends UmengNotifyClickActivity {
    /**
     * Log tag, the full class name.
     */
    private static String TAG = MipushActivity.class.getName();
    /**
     * 0 until onMessage parses an id; a retry before that would send 0.
     */
    int msgId = 0;
    private ScrollView mSvMeetingTipsDetail;
    private TextView mTvTitle;
    private ImageView mImgAuthor;
    private TextView mTvAuthor;
    private TextView mTvCreatTime;
    private TextView mTvDetail;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reuses the detail screen's layout, so the same view ids are looked up below.
        setContentView(R.layout.activity_meeting_tips_detail);

        // Views are found before the toolbar is set up; both need only the layout set above.
        initView();
        initToolbar();
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // The language is read from the private "language" preferences file under the key
        // "language", and the context LanguageUtil returns becomes the base context, so strings
        // loaded here follow that setting.
        SharedPreferences sharedPreferences = newBase.getSharedPreferences("language",
                Activity.MODE_PRIVATE);
        String language = sharedPreferences.getString("language", "");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    @Override
    public void onMessage(Intent intent) {
        // The superclass handles the intent first; the payload JSON sits in the "body" extra.
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.i(TAG, body);
        // The message id comes from the bean's extra object as a string; Integer.parseInt throws
        // NumberFormatException if it is not a decimal integer, before any request is sent.
        MipushBean mipushBean = new Gson().fromJson(body, MipushBean.class);
        Log.i(TAG, "" + mipushBean.getMsg_id());
        msgId = Integer.parseInt(mipushBean.getExtra().getId());

        Log.i(TAG, "" + msgId);
        // The only place in this class where the first request starts.
        httpGetSysMessageDetail();


    }

    protected CommonLoadingView mLoadingView;

    private void initView() {
        mLoadingView = findViewById(R.id.loadingView_meeting_tips_details);
        mLoadingView.load();
        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                mLoadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetSysMessageDetail();
                    }
                }, 500);

            }
        });


        mSvMeetingTipsDetail = findViewById(R.id.sv_tips_details);
        mTvTitle = findViewById(R.id.tv_tips_details_title);
        // Replaces the paint flags with fake bold and anti-aliasing for the title.
        mTvTitle.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mImgAuthor = findViewById(R.id.img_tips_details_author);
        mTvAuthor = findViewById(R.id.tv_tips_details_author);
        mTvCreatTime = findViewById(R.id.tv_tips_details_time);
        mTvDetail = findViewById(R.id.tv_tips_details);
    }

    private void initToolbar() {

        int color = ContextCompat.getColor(this, R.color.col_7195ED);
        // Unlike the detail screen, this toolbar is not made the support action bar and the status
        // bar is not changed.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.navigation_bar_bg));
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.y99);
            toolbar.setLayoutParams(params);
            // Set after the drawable background, so this solid color replaces it.
            toolbar.setBackgroundColor(color);
            toolbar.setNavigationIcon(R.drawable.return_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }

        String titleName = getResources().getString(R.string.prompt_details);
        TextView mTvTitle = findViewById(R.id.toolbar_title);
        mTvTitle.setText(titleName);

    }


    private void httpGetSysMessageDetail() {


        Map<String, String> querySysMessageDetail = new HashMap<>(4);
        // Sends the id parsed in onMessage along with the app's version name.
        querySysMessageDetail.put("msgId", "" + msgId);
        AppVersionBean versionBean = CommonUtils.getAppVersionCode(this);
        String appVersion = versionBean.versionName;
        querySysMessageDetail.put("av", appVersion);
        OKHttpUtils
                .newInstance(this)
                .postAsnycData(
                        querySysMessageDetail,
                        "http://www.meeting-host.example/portal/app/querySysMessageDetail",
                        new OKHttpUtils.OnReusltListener() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                mLoadingView.loadError();
                            }

                            @Override
                            public void onSucces(Call call, String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    SysMessageDetailBean sysMessageDetailBean = new Gson().fromJson(response, SysMessageDetailBean.class);
                                    // Any code other than 10000, like an empty body, switches to the
                                    // error state, as a failed request does.
                                    if (sysMessageDetailBean.getCode() == 10000) {
                                        setDataToView(sysMessageDetailBean.getData());
                                    } else {
                                        mLoadingView.loadError();
                                    }
                                } else {
                                    mLoadingView.loadError();
                                }
                            }
                        });
    }

    private void setDataToView(SysMessageDetailBean.DataBean dataBean) {
        // Logs the data object in its string form before filling the views.
        Log.i(TAG, "" + dataBean);
        mTvTitle.setText(dataBean.getTitle());
        mTvAuthor.setText(dataBean.getAuthor());
        mTvCreatTime.setText(dataBean.getCreateTime());
        // 将文本中的转义字符 \n、\r 还原为真正的换行
        mTvDetail.setText(dataBean.getContent().replace("\\n", "\n").replace("\\r", "\r"));


        // The views are filled at once, but the loading view reports success and the scroll view
        // appears only after 500 ms.
        mLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingView.loadSuccess();
                mSvMeetingTipsDetail.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same slide animations as the toolbar's back button.
        overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
