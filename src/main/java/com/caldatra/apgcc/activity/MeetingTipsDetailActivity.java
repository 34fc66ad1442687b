/*
 * Loads one system message by the id passed in the "msgId" extra and shows its title, author, time
 * and content. onCreate reads the id, builds the toolbar and views, then calls
 * httpGetSysMessageDetail. A good response goes to setDataToView, and any other outcome puts the
 * loading view into its error state. The loading view's retry handler calls the same request again
 * after 500 ms, so the screen can go from error to loaded without being recreated.
 */
package com.caldatra.apgcc.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.base.BaseAcitvity;
import com.caldatra.apgcc.bean.AppVersionBean;
import com.caldatra.apgcc.bean.SysMessageDetailBean;
import com.caldatra.apgcc.utils.CommonUtils;
import com.caldatra.apgcc.utils.OKHttpUtils;
import com.caldatra.apgcc.widgets.CommonLoadingView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MeetingTipsDetailActivity extends BaseAcitvity {

/**
 * Id of the message to fetch; stays 0 when the starting intent has no "msgId" int extra.
 */
int msgId = 0;
    private ScrollView mSvMeetingTipsDetail;
    private TextView mTvTitle;
    private ImageView mImgAuthor;
    private TextView mTvAuthor;
    private TextView mTvCreatTime;
    private TextView mTvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set and before the first request, which sends this value as
        // "msgId".
        msgId =getIntent().getIntExtra("msgId",msgId);
        setContentView(R.layout.activity_meeting_tips_detail);
        initToolbar();
        initView();
        httpGetSysMessageDetail();
    }

    protected CommonLoadingView mLoadingView;

    private void initView() {
        mLoadingView =  findViewById(R.id.loadingView_meeting_tips_details);
        // The loading state is set before the first request starts, so it shows until a response
        // or failure switches it.
        mLoadingView.load();
        mLoadingView.setLoadingHandler(new CommonLoadingView.LoadingHandler() {
            @Override
            public void doRequestData() {
                // A retry waits 500 ms, posted on the loading view, before requesting again.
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
        // setFlags replaces the paint's flags with just these two, making the title fake bold and
        // anti-aliased.
        mTvTitle.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mImgAuthor = findViewById(R.id.img_tips_details_author);
        mTvAuthor = findViewById(R.id.tv_tips_details_author);
        mTvCreatTime = findViewById(R.id.tv_tips_details_time);
        mTvDetail= findViewById(R.id.tv_tips_details);
    }

    private void initToolbar() {

        int color = ContextCompat.getColor(this, R.color.col_7195ED);
        setImmersiveStatusBar(false, color);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.navigation_bar_bg));
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.y99);
            toolbar.setLayoutParams(params);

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
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        String titleName = getResources().getString(R.string.prompt_details);
        TextView mTvTitle = findViewById(R.id.toolbar_title);
        mTvTitle.setText(titleName);

    }


        private void httpGetSysMessageDetail() {


        Map<String, String> querySysMessageDetail = new HashMap<>(4);
        // The request carries only the message id and the app's version name, with no page or
        // platform fields as the list request has.
        querySysMessageDetail.put("msgId", "" + msgId);
            AppVersionBean versionBean = CommonUtils.getAppVersionCode(this);
            String    appVersion = versionBean.versionName;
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

    private void setDataToView( SysMessageDetailBean.DataBean dataBean) {
        mTvTitle.setText(dataBean.getTitle());
        mTvAuthor.setText(dataBean.getAuthor());
        mTvCreatTime.setText(dataBean.getCreateTime());
        // 将文本中的转义字符 \n、\r 还原为真正的换行
        mTvDetail.setText(dataBean.getContent().replace("\\n", "\n").replace("\\r", "\r"));

        // The text is set at once, but the content only appears 500 ms later, when the loading
        // view reports success and the scroll view is made visible.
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
