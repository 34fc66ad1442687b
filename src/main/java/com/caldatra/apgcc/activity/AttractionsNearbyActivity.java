/*
 * Shows a mobile ticket page in a com.tencent.smtt WebView, with a thin progress bar above it.
 * onCreate picks the start URL from the stored language and sets the title. It then builds the
 * toolbar, and initWebView configures the settings, decides how link clicks are routed and loads
 * the page. The back key walks back through the WebView's history before it leaves the screen, and
 * onDestroy tears the view down.
 */
package com.caldatra.apgcc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.message.PushAgent;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.base.BaseAcitvity;
import com.caldatra.apgcc.utils.ShareDB;

/*
*   周边景点
*/
public class AttractionsNearbyActivity extends BaseAcitvity {
    private WebView progressWebView;
    private ProgressBar progressBar;
    private String url;
    private String titleName;


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the push library's PushAgent record this start; each activity here makes the same
        // call at the top of onCreate.
        PushAgent.getInstance(this).onAppStart();
        String language = ShareDB.getInstance().getString("language_type");
        // Compares the stored language_type with the second entry (index 1) of
        // R.array.language_values; whichever branch runs sets url, which initWebView loads later.
        if (language.equals(getResources().getStringArray(R.array.language_values)[1])) {
            url = "http://m.ctrip.com/webapp/ticket/index?from=http%3A%2F%2Fm.ctrip.com%2Fhtml5%2F%3Fallianceid%3DYOUR_ALLIANCE_ID%26sid%3DYOUR_SID%26ouid%3D001101app-0105a01%26utm_medium%3D%26utm_campaign%3D%26utm_source%3D%26isctrip%3D";
        } else {
            url = "http://m.ctrip.com/webapp/ticket/index?from=http%3A%2F%2Fm.ctrip.com%2Fhtml5%2F%3Fallianceid%3DYOUR_ALLIANCE_ID%26sid%3DYOUR_SID%26ouid%3D001101app-0105a01%26utm_medium%3D%26utm_campaign%3D%26utm_source%3D%26isctrip%3D";
        }
        // Assigned before initToolbar runs, because initToolbar reads titleName and skips the
        // title when it is empty.
        titleName =getString(R.string.attractions_nearby);
        // Must come before every findViewById call below; until the layout is set, those lookups
        // find nothing.
        setContentView(R.layout.activity_attractions_nearby);
        initToolbar();
        progressBar = findViewById(R.id.pb_attarctions_nearby);  //页面加载进度条
        // Full width and a fixed 8 pixels high, replacing whatever size the layout file gave the
        // bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 8);
        progressBar.setLayoutParams(layoutParams);
        progressWebView = findViewById(R.id.wv_attarctions_nearby);  //页面
        // Runs after progressBar is assigned, because the chrome client created in initWebView
        // updates that bar.
        initWebView();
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
            toolbar.setNavigationIcon(R.drawable.return_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    // Called after finish so the slide pair replaces the default close
                    // animation.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // A null or empty title leaves the layout's own toolbar text unchanged.
        if (!TextUtils.isEmpty(titleName)) {
            TextView mTvTbTitle = findViewById(R.id.toolbar_title);
            mTvTbTitle.setText(titleName);
        }
    }

    /*
     *   初始化WebView
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = progressWebView.getSettings();
        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // getDir creates the private "database" folder if it does not exist, and geolocation data
        // is kept there.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(false);

        // Every load is fetched from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAllowFileAccess(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //通过 js 打开新窗口
        webSettings.setLoadsImagesAutomatically(true);
        // 设置WebViewClient类
        progressWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("===========>", url);
                if (url != null && !url.startsWith("ctrip://wireless/")) {
                    try {
                        // Payment links are sent as an ACTION_VIEW intent, so whichever installed
                        // app claims that scheme opens them.
                        if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        // If startActivity throws, for example because no app handles the scheme,
                        // false leaves the URL to the WebView.
                        return false;
                    }
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // 设置WebChromeClient类
        progressWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only 100 hides the bar. Any lower value, for example 40, shows the bar and moves
                // it to 40.
                if (newProgress == 100) {
                    // 网页加载完毕
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // Nothing is loaded when url is null or empty.
        if (!TextUtils.isEmpty(url)) {
            progressWebView.loadUrl(url);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any load in progress, removes child views and destroys the view, then drops the
        // field so the destroyed view is no longer referenced.
        progressWebView.stopLoading();
        progressWebView.removeAllViews();
        progressWebView.destroy();
        progressWebView = null;
    }


    //点击webview 的回退键，上个页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, Back steps one page back and the key is consumed, so the
        // activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && progressWebView.canGoBack()) {
            progressWebView.goBack();
            return true;
        } else {
            // With no history left, the key goes to the default Activity handling, which leads to
            // onBackPressed below.
            return super.onKeyDown(keyCode, event);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
