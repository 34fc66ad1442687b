/*
 * Shows the conference live page inside a ProgressBridgeWebView and lets that page ask the app to
 * open another app. initToolbar sets up the bar and title. initView then enables JavaScript and
 * attaches the bridge's default handler and web client. It builds the URL from the stored language
 * and the app version, loads it and registers a "download" handler. openBrowser is a static helper
 * that sends a URL to a browser chooser, and onDestroy clears cookies and cache before it releases
 * the view.
 */
package com.caldatra.apgcc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebSettings;
import com.umeng.message.PushAgent;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.base.BaseAcitvity;
import com.caldatra.apgcc.bean.AppVersionBean;
import com.caldatra.apgcc.jsbridge.BridgeHandler;
import com.caldatra.apgcc.jsbridge.CallBackFunction;
import com.caldatra.apgcc.jsbridge.DefaultHandler;
import com.caldatra.apgcc.utils.CommonUtils;
import com.caldatra.apgcc.utils.CustomWebViewClient;
import com.caldatra.apgcc.utils.ShareDB;
import com.caldatra.apgcc.widgets.ProgressBridgeWebView;

/*
*   大会直播
*/
public class ConferenceLiveActivity extends BaseAcitvity{
    private ProgressBridgeWebView progressBridgeWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_conference_live);
        initToolbar();
        initView();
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
            params.height = (int) getResources().getDimension(R.dimen.y99);
            // Sets the params again so that the changed height takes effect on the toolbar.
            toolbar.setLayoutParams(params);
            toolbar.setNavigationIcon(R.drawable.return_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
       String titleName=getResources().getString(R.string.conference_live);
        TextView mTvTitle = findViewById(R.id.toolbar_title);
        mTvTitle.setText(titleName);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        progressBridgeWebView = findViewById(R.id.wv_conference_live);
        WebSettings webSettings = progressBridgeWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        progressBridgeWebView.setDefaultHandler(new DefaultHandler());
        progressBridgeWebView.setWebViewClient(new CustomWebViewClient(progressBridgeWebView));
        String language = ShareDB.getInstance().getString("language_type");
        String lang;
        // Maps the stored code to the locale the page expects: "zh" becomes zh_CN, "en" becomes
        // en_US, and any other value falls back to zh_CN.
        switch (language) {
            case "zh":
                lang = "zh_CN";
                break;
            case "en":
                lang = "en_US";
                break;
            default:
                lang = "zh_CN";
                break;
        }
        AppVersionBean versionBean = CommonUtils.getAppVersionCode(this);
        String appVersion = versionBean.versionName;
        // The version name is appended as it is. For language "en" and version name "2.1" the
        // query becomes ?lang=en_US&av=2.1.
        String url = "http://www.conference.example/app/liveMeeting?lang=" + lang + "&av=" + appVersion;
        progressBridgeWebView.loadUrl(url);
        // The page calls this handler by the name "download". Neither the data sent nor the
        // callback function is used, so the page receives no reply.
        progressBridgeWebView.registerHandler("download", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the com.caldatra.ylyb app if it is installed; a null launch intent means
                // it is not, so its download page is opened instead.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.caldatra.ylyb");
                if (intent == null) {
                    String downloadUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.caldatra.ylyb";
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        openBrowser(ConferenceLiveActivity.this, downloadUrl);
                    } else {
                        Toast.makeText(ConferenceLiveActivity.this, getResources().getString(R.string.failed_to_get_the_picture), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(intent);

                }
            }
        });
    }


    /**
     * 打开浏览器
     *
     * @param context
     * @param url     下载链接
     */

    public static void openBrowser(Context context, final String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            //有浏览器
            Log.e("componentName = ", intent.resolveActivity(context.getPackageManager()).getClassName());
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.use_browser_to_open)));
        } else {
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.please_download_the_browser), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createInstance has to run before CookieSyncManager.getInstance(), which throws
        // IllegalStateException otherwise. Then every cookie in android.webkit's CookieManager is
        // removed and the removal is synced.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Detaches both clients and turns JavaScript off before destroy, so no page callbacks
        // reach this closing activity. clearCache(true) also deletes cached files on disk.
        progressBridgeWebView.setWebChromeClient(null);
        progressBridgeWebView.setWebViewClient(null);
        progressBridgeWebView.getSettings().setJavaScriptEnabled(false);
        progressBridgeWebView.clearCache(true);
        // 释放 WebView 的本地资源，以及持有本页面的桥接处理器
        progressBridgeWebView.destroy();
    }
    @Override
    public void onBackPressed() {
        // Swaps the default close animation for the same slide pair that the toolbar's back arrow
        // uses.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
