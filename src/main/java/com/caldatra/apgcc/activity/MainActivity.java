/*
 * Home screen: a set of tiles that open the feature screens, a badge for unread system messages, a
 * version check that offers an update download, and a press-back-twice exit that ends the process.
 * onCreate builds the edge-to-edge header and wires every tile to the shared onClick. It then
 * fires two asynchronous POSTs through OKHttpUtils, whose callbacks either update the badge or
 * open the update dialog. The static isExit flag links onKeyDown, exitBy2Click and a timer.
 * onDestroy stops the process unless the activity is only being recreated for a configuration
 * change.
 */
package com.caldatra.apgcc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.base.BaseAcitvity;
import com.caldatra.apgcc.bean.AppInfoBean;
import com.caldatra.apgcc.bean.AppVersionBean;
import com.caldatra.apgcc.bean.SysMessageNumBean;
import com.caldatra.apgcc.utils.CommonUtils;
import com.caldatra.apgcc.utils.NoDoubleClickUtils;
import com.caldatra.apgcc.utils.OKHttpUtils;
import com.caldatra.apgcc.utils.ShareDB;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class MainActivity extends BaseAcitvity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this screen; the first back press sets it and
     * the timer in exitBy2Click clears it two seconds later.
     */
    private static Boolean isExit = false;
    // 消息显示提示
    private TextView mTvHomeMessageNoticeTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_main);
        // 初始化toolbar
        initToolbar();
        // 初始化视图
        initView();
        // 查询系统新消息接口，利用时间戳进行查询
        httpQuerySysMessageNum();

        // 查询版本信息
        httpQueryAppInfo();
    }

    /**
     * Unlike the other screens there is no toolbar setup here: the status bar placeholder is
     * hidden and the status bar made transparent, so initView has to offset the header itself.
     */
    private void initToolbar() {
        // 隐藏视图占位的高度
        mViewStatusBarPlace.setVisibility(View.GONE);
        // 设置沉浸式状态栏
        setImmersiveStatusBar(false, Color.TRANSPARENT);
    }

    private void initView() {
        RelativeLayout mRlHomeTitle = findViewById(R.id.rl_home_title);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlHomeTitle.getLayoutParams();
        // Pushes the header down by the status bar height; with the status bar transparent and the
        // placeholder gone, the title would otherwise sit under the status bar icons.
        lp.setMargins(0, getStatusBarHeight(), 0, 0);
        mRlHomeTitle.setLayoutParams(lp);

        RelativeLayout mRlContactMe = findViewById(R.id.rl_contact_me);
        // 注册点击事件
        mRlContactMe.setOnClickListener(this);

        RelativeLayout mRlMeetingTips = findViewById(R.id.rl_meeting_tips);
        // 注册点击事件
        mRlMeetingTips.setOnClickListener(this);

        RelativeLayout mRlBusinessGuideInquiry = findViewById(R.id.rl_business_guide_inquiry);
        // 注册点击事件
        mRlBusinessGuideInquiry.setOnClickListener(this);

        TextView mTvBusinessGuideInquiry = findViewById(R.id.tv_business_guide_inquiry);
        // 设置加粗
        mTvBusinessGuideInquiry.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        RelativeLayout mRlPdf = findViewById(R.id.rl_pdf);
        // 注册点击事件
        mRlPdf.setOnClickListener(this);

        RelativeLayout mRlPhotoWall = findViewById(R.id.rl_photo_wall);
        // 注册点击事件
        mRlPhotoWall.setOnClickListener(this);

        String[] languageValues = getResources().getStringArray(R.array.language_values);
        // 判断若是英语则切换至英语的背景图片
        String language = ShareDB.getInstance().getString("language_type");
        // Compares against the second entry of language_values; any other stored language keeps
        // the layout's default text size and tile backgrounds.
        if (languageValues[1].equals(language)) {
            mTvBusinessGuideInquiry.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.x28));
            mRlPdf.setBackgroundResource(R.drawable.selector_home_guide_button_en);
            mRlPhotoWall.setBackgroundResource(R.drawable.selector_home_photo_button_en);
        }

        RelativeLayout mRlConferenceSchedule = findViewById(R.id.rl_conference_schedule);
        // 注册点击事件
        mRlConferenceSchedule.setOnClickListener(this);

        TextView mTvConferenceSchedule = findViewById(R.id.tv_conference_schedule);
        // 设置加粗
        mTvConferenceSchedule.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        RelativeLayout mRlHotelReservation = findViewById(R.id.rl_hotel_reservation);
        // 注册点击事件
        mRlHotelReservation.setOnClickListener(this);
        TextView mTvHotelReservation = findViewById(R.id.tv_hotel_reservation);
        // 设置加粗
        mTvHotelReservation.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        RelativeLayout mRlAttractionsNearby = findViewById(R.id.rl_attractions_nearby);
        // 注册点击事件
        mRlAttractionsNearby.setOnClickListener(this);
        TextView mTvAttractionsNearby = findViewById(R.id.tv_attractions_nearby);
        // 设置加粗
        mTvAttractionsNearby.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        RelativeLayout mRlConferenceLive = findViewById(R.id.rl_conference_live);
        // 注册点击事件
        mRlConferenceLive.setOnClickListener(this);
        TextView mTvConferenceLive = findViewById(R.id.tv_conference_live);
        // 设置加粗
        mTvConferenceLive.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // 系统新消息提示
        mTvHomeMessageNoticeTag = findViewById(R.id.tv_home_message_notice_tag);
    }

    /**
     * 查询系统消息数（时间戳）
     */
    private void httpQuerySysMessageNum() {
        // key----pt：平台标识
        // key----av：当前版本
        // 可选key----lastViewTime：最后一次查看消息时间戳(用于判断是否有未读消息)
        Map<String, String> querySysMessageNum = new HashMap<>(4);
        // 本地存储的上次查看时间戳
        long timeStamp = ShareDB.getInstance().getLong("time_stamp");
        // 获取当前应用的版本信息
        AppVersionBean versionBean = CommonUtils.getAppVersionCode(MainActivity.this);
        // 获取APP的版本名
        String currentAppVersion = versionBean.versionName;
        // pt is always ANDROID, and av carries the version name, not the numeric version code.
        querySysMessageNum.put("pt", "ANDROID");
        // A stored value of 0 leaves lastViewTime out of the request, so the server then receives
        // only pt and av.
        if (timeStamp != 0) {
            querySysMessageNum.put("lastViewTime", timeStamp + "");
        }
        querySysMessageNum.put("av", currentAppVersion);
        // Failures are ignored, so after a network error the badge keeps its layout visibility.
        OKHttpUtils.newInstance(MainActivity.this).postAsnycData(querySysMessageNum, "http://www.conference.example/app/querySysMessageNum", new OKHttpUtils.OnReusltListener() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSucces(Call call, String response) {
                // An empty body is skipped; otherwise the JSON is parsed with Gson into
                // SysMessageNumBean.
                if (!TextUtils.isEmpty(response)) {
                    // 使用gson解析数据
                    SysMessageNumBean sysMessageNumBean = new Gson().fromJson(response, SysMessageNumBean.class);
                    // 系统响应码为10000则表示请求成功
                    if (sysMessageNumBean.getCode() == 10000 && sysMessageNumBean.getData() > 0) {
                        // 显示提示tab
                        mTvHomeMessageNoticeTag.setVisibility(View.VISIBLE);
                        // For example, code 10000 with data 3 shows the badge with the text "3";
                        // data 0 or any other code leaves the badge as it was.
                        mTvHomeMessageNoticeTag.setText(sysMessageNumBean.getData() + "");
                    }
                }
            }
        });
    }

    /**
     * 查询系统版本信息
     */
    private void httpQueryAppInfo() {
        // key----pt：平台标识
        // key----av：当前版本
        Map<String, String> appInfo = new HashMap<>(4);
        // Only the platform and the version name are sent; the update decision below compares the
        // local version code instead.
        appInfo.put("pt", "ANDROID");
        //获取APP的版本名
        AppVersionBean versionBean = CommonUtils.getAppVersionCode(MainActivity.this);
        String currentAppVersion = versionBean.versionName;
        appInfo.put("av", currentAppVersion);
        OKHttpUtils.newInstance(MainActivity.this).postAsnycData(appInfo, "http://www.conference.example/app/queryAppInfo", new OKHttpUtils.OnReusltListener() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSucces(Call call, String response) {
                if (!TextUtils.isEmpty(response)) {
                    // 使用gson解析数据
                    AppInfoBean appInfoBean = new Gson().fromJson(response, AppInfoBean.class);
                    // 系统响应码为10000则表示请求成功
                    if (appInfoBean != null && appInfoBean.getData() != null && appInfoBean.getCode() == 10000) {
                        // Read again inside the callback because the check needs the integer
                        // versionCode, which the request did not send.
                        AppVersionBean versionBean = CommonUtils.getAppVersionCode(MainActivity.this);
                        // 判断当前版本（项目里面的VersionCode）小于新版本VersionNum，则弹出提示框提示更新
                        if (versionBean.versionCode < appInfoBean.getData().getVersionNum()) {
                            // For example, local versionCode 5 against server versionNum 6 opens
                            // the dialog with the server's path; 6 against 6, or a higher local
                            // code, shows nothing.
                            showUpdateDialog(appInfoBean.getData().getPath());
                        }
                    }
                }
            }
        });
    }

    /**
     * 版本迭代提示框
     */
    private void showUpdateDialog(final String downloadUrl) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // setCancelable(false) stops the back key and outside taps from dismissing the dialog, so
        // it closes only through Update or Cancel.
        alert.setTitle(getResources().getString(R.string.download_update)).setCancelable(false).setIcon(R.drawable.update_pop_up).setMessage(getResources().getString(R.string.new_version_detected_please_update_now)).setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 启动浏览器进行下载
                openBrowser(MainActivity.this, downloadUrl);
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alert.create();
        dialog.show();
        // Button colours are set after show because the dialog's buttons exist only once it has
        // been shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.col_4168cc));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.col_666666));
    }

    /**
     * 启动浏览器跳转下载页面
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity returns null when no installed app can open the URL; in that case a
        // toast asks for a browser instead of starting an activity nobody can handle.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Log.e("componentName = ", intent.resolveActivity(context.getPackageManager()).getClassName());
            // The intent is wrapped in a chooser, so the user picks which app opens the download
            // page.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.use_browser_to_open)));
        } else {
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.please_download_the_browser), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // 判断是否为连续点击事件，若是，则不向下继续执行，起到限制连续点击的作用
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // Each tile id maps to one screen; any id not listed does nothing.
        switch (v.getId()) {
            case R.id.rl_contact_me:
                // 跳转到联系我们
                gotoActivity(ContactUsActivity.class);
                break;
            // Opening the meeting tips also hides the unread badge with INVISIBLE, which keeps the
            // badge's space in the layout.
            case R.id.rl_meeting_tips:
                // 跳转到会议通知
                gotoActivity(MeetingTipsActivity.class);
                // 隐藏提示tab
                mTvHomeMessageNoticeTag.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_pdf:
                // 跳转到pdf浏览
                gotoActivity(PdfViewListActivity.class);
                break;
            case R.id.rl_photo_wall:
                // 跳转到图片展览
                gotoActivity(PhotoWallActivity.class);
                break;
            case R.id.rl_business_guide_inquiry:
                // 跳转到商务指南查询
                gotoActivity(BusinessGuideInquiryActivity.class);
                break;
            case R.id.rl_conference_schedule:
                // 跳转到会议日程
                gotoActivity(ConferenceScheduleActivity.class);
                break;
            case R.id.rl_hotel_reservation:
                // 跳转到酒店预约
                gotoActivity(HotelReservationActivity.class);
                break;
            case R.id.rl_attractions_nearby:
                // 跳转到周边旅游
                gotoActivity(AttractionsNearbyActivity.class);
                break;
            case R.id.rl_conference_live:
                // 跳转到会议直播
                gotoActivity(ConferenceLiveActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the given screen with an explicit intent and applies the same slide animation the
     * other screens use when they close.
     */
    private void gotoActivity(Class clss) {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, clss);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * super.onKeyDown is not called for any key and false is always returned, so back presses are
     * routed to exitBy2Click.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 对手机后退键的监听
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // 准备退出
        if (!isExit) {
            // First press, or first since the flag was cleared: set the flag, show the toast, and
            // start a one-shot timer.
            isExit = true;
            Toast.makeText(this, getText(R.string.press_again_to_exit_the_program), Toast.LENGTH_SHORT).show();
            // 如果2秒钟内没有再次按下返回键，则由定时器取消退出状态
            Timer tExit = new Timer();
            // Runs on the Timer's own thread after 2000 ms. For example, a second press at 1.5 s
            // exits, while one at 2.5 s finds the flag cleared and counts as a first press again.
            tExit.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel(); // 任务只运行一次，随后结束定时器线程
                }
            }, 2000);
        } else {
            // 正式退出
            onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 旋转屏幕等配置变化时系统会重建本页面，此时不退出程序
        if (!isChangingConfigurations()) {
            // finish followed by System.exit(0) ends the process, both when the system destroys
            // the screen and when exitBy2Click calls this directly; the isChangingConfigurations
            // check keeps a rotation from closing the app.
            finish();
            System.exit(0);
        }
    }
}
