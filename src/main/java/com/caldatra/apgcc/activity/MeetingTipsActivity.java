/*
 * Shows a paged list of system messages that the user can pull to refresh or scroll to load more,
 * and opens a detail screen for a tapped row. Every load goes through httpGetSysMessageList, which
 * posts the current pageNo and appends that page's items to contentListData, the list the adapter
 * was built on, so the adapter sees each change after notifyDataSetChanged. The refresh and
 * load-more listeners only move pageNo and clear the list before asking for a page.
 * sysMessageListBean keeps the last parsed response, and its total page count decides whether
 * load-more sends another request.
 */
package com.caldatra.apgcc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.message.PushAgent;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.adapter.SysMessageListAdapter;
import com.caldatra.apgcc.base.BaseAcitvity;
import com.caldatra.apgcc.bean.AppVersionBean;
import com.caldatra.apgcc.bean.SysMessageListBean;
import com.caldatra.apgcc.utils.CommonUtils;
import com.caldatra.apgcc.utils.NoDoubleClickUtils;
import com.caldatra.apgcc.utils.OKHttpUtils;
import com.caldatra.apgcc.utils.ShareDB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MeetingTipsActivity extends BaseAcitvity {


    private RefreshLayout refreshLayout;
    private RecyclerView mRvSysMessageList;
    /**
     * Backing list shared with the adapter by reference; rows are only added or cleared in place
     * and the list is never replaced, so the adapter keeps seeing them.
     */
    private List<SysMessageListBean.DataBean.ItemsBean> contentListData = new ArrayList<>();
    private SysMessageListAdapter sysMessageListAdapter;
    /**
     * Last parsed response, whatever its code; null until the first non-empty body arrives, and
     * load-more sends nothing while it is null.
     */
    private SysMessageListBean sysMessageListBean;
    private RelativeLayout mRlNoContent;

    /**
     * 1-based page sent on the next request; refresh resets it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_meeting_tips);

        initToolbar();
        initView();
        setReresh();
        // The first page is requested once here; later pages only come from the refresh and
        // load-more listeners.
        httpGetSysMessageList();
// 记录进入本页面时的当前时间
        long timeStamp = System.currentTimeMillis();
        // Stored under "time_stamp" in ShareDB, overwriting any earlier value each time the
        // activity is created.
        ShareDB.getInstance().putLong("time_stamp", timeStamp);



    }

    private void initToolbar() {

        setImmersiveStatusBar(false, Color.TRANSPARENT);
        int color = ContextCompat.getColor(this, R.color.col_7195ED);
        setImmersiveStatusBar(false, color);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.navigation_bar_bg));
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            // Toolbar height comes from the y99 dimension resource, and the int cast drops any
            // fraction of a pixel.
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
            // The layout's own title text view shows the title, so the action bar's built-in title
            // is hidden.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        String titleName = getResources().getString(R.string.meeting_tips);
        TextView mTvTitle = findViewById(R.id.toolbar_title);
        mTvTitle.setText(titleName);

    }

    private void initView() {

        refreshLayout = findViewById(R.id.ptr_sys_meessage_list);

        mRlNoContent = findViewById(R.id.rl_sys_message_list_no_content);

        mRvSysMessageList = findViewById(R.id.rv_sys_message_list);
        // The adapter holds a reference to contentListData, which is why that list is changed in
        // place rather than swapped.
        sysMessageListAdapter = new SysMessageListAdapter(contentListData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSysMessageList.setLayoutManager(layoutManager);
        mRvSysMessageList.setNestedScrollingEnabled(false);

        mRvSysMessageList.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        mRvSysMessageList.setAdapter(sysMessageListAdapter);


        sysMessageListAdapter.setOnItemClickListener(
                new SysMessageListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap that the double-click check flags is dropped, so a quick second
                        // tap does not open a second detail screen.
                        if (NoDoubleClickUtils.isDoubleClick()) {
                            return;
                        }
                        Intent intent = new Intent();
                        // The position indexes contentListData, the same list the adapter shows;
                        // the detail screen reads this value back under "msgId" with getIntExtra,
                        // falling back to 0.
                        intent.putExtra("msgId", contentListData.get(position).getId());
                        intent.setClass(MeetingTipsActivity.this, MeetingTipsDetailActivity.class);
                        MeetingTipsActivity.this.startActivity(intent);
                        MeetingTipsActivity.this.overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                });


    }

    private void setReresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Reset and clear before requesting, so page 1 replaces the list instead of being
                // appended to old rows. The adapter is told at once, so the list never shows rows
                // that are gone.
                pageNo = 1;
                contentListData.clear();
                sysMessageListAdapter.notifyDataSetChanged();
                httpGetSysMessageList();
                // Closes the refresh animation after 1500 ms whatever the request's outcome, since
                // the response callback does not touch the refresh state.
                refreshlayout.finishRefresh(1500);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Before any usable response there is no page count to compare against, so the
                // gesture is just closed.
                if (sysMessageListBean == null || sysMessageListBean.getData() == null) {
                    refreshlayout.finishLoadmore(1500);
                    return;
                } else {
                    // Worked case with 3 total pages: pageNo 2 becomes 3 and page 3 is requested;
                    // pageNo 3 becomes 4, past the last page, so the next check returns without a
                    // request. Once pageNo is 4 it no longer grows, so each later load-more also
                    // returns early.
                    if (pageNo <= sysMessageListBean.getData().getTotalPages()) {
                        pageNo++;
                    }

                    // With 0 total pages, pageNo stays 1 and this check also ends the gesture
                    // without a request.
                    if (sysMessageListBean.getData().getTotalPages() < pageNo) {
                        refreshlayout.finishLoadmore(1000);
                        return;
                    }
                    httpGetSysMessageList();
                    refreshlayout.finishLoadmore(1500);
                }

            }
        });
    }




    /**
     * A failed request only steps a load-more's pageNo back, so the next load-more asks for that
     * page again. Only a response with code 10000 changes the list or the empty view.
     */
    private void httpGetSysMessageList() {
        int pageSize = 10;

        Map<String, String> querySysMessageList = new HashMap<>(4);
        querySysMessageList.put("pageNo", "" + pageNo);
        querySysMessageList.put("pageSize", "" + pageSize);
        // Besides the paging values, each request sends the platform as "ANDROID" and the app's
        // version name under "av".
        querySysMessageList.put("pt", "ANDROID");
        AppVersionBean versionBean = CommonUtils.getAppVersionCode(this);
        String appVersion = versionBean.versionName;
        querySysMessageList.put("av", appVersion);
        OKHttpUtils
                .newInstance(this)
                .postAsnycData(
                        querySysMessageList,
                        "http://www.meeting-host.example/portal/app/querySysMessageList",
                        new OKHttpUtils.OnReusltListener() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                            }

                            @Override
                            public void onSucces(Call call, String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    // The parsed response replaces sysMessageListBean before its
                                    // code is checked, so load-more reads the total pages of the
                                    // latest response even when that code is not 10000.
                                    sysMessageListBean = new Gson()
                                            .fromJson(response, SysMessageListBean.class);
                                    if (sysMessageListBean.getCode() == 10000) {
                                        // A missing data object or a total count of 0 counts as
                                        // empty; items are appended, not replaced, which is why
                                        // refresh clears the list first.
                                        if (sysMessageListBean.getData() != null && sysMessageListBean.getData().getTotalCount() != 0) {
                                            contentListData.addAll(sysMessageListBean.getData().getItems());
                                            mRlNoContent.setVisibility(View.GONE);
                                        } else {
                                            mRlNoContent.setVisibility(View.VISIBLE);
                                            // Hides the refresh layout's own view as well as
                                            // showing the empty view; this class never sets it
                                            // back to visible.
                                            refreshLayout.getLayout().setVisibility(View.GONE);

                                        }
                                        sysMessageListAdapter.notifyDataSetChanged();

                                    }
                                }
                            }
                        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so the exit uses the slide animations, the same as the
        // toolbar back button.
        overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
