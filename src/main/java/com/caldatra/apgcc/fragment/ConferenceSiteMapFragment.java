/*
 * Shows conference venue map images fetched from the server inside a vertical container.
 * onCreateView inflates the layout, keeps the container, then posts an asynchronous request
 * carrying the picture type and the app version name. The callback does nothing once the fragment
 * is detached. Otherwise it parses the JSON and, on code 10000, either adds an empty-state
 * placeholder or adds one tappable image per non-empty URL in the entries whose type equals
 * getPictureType. While a stored flag is still 0, a hint overlay is also shown for three seconds.
 * Subclasses can override getPictureType to request a different picture set.
 */
package com.caldatra.apgcc.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.activity.ImageViewActivity;
import com.caldatra.apgcc.bean.AppVersionBean;
import com.caldatra.apgcc.bean.SysPicResBean;
import com.caldatra.apgcc.utils.CommonUtils;
import com.caldatra.apgcc.utils.OKHttpUtils;
import com.caldatra.apgcc.utils.ShareDB;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ConferenceSiteMapFragment extends Fragment {



    /**
     * Root view kept so that showBlankHint can find the hint overlay after the asynchronous
     * response arrives.
     */
    View view;

    /**
     * Image items or the placeholder are appended to this container, never replaced, so each
     * response adds to what is already there.
     */
    LinearLayout mLlConferenceSiteMap;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with false applies its layout params without attaching; the
        // framework attaches the returned view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_conference_guide_fragment, container, false);
        initView(view);
        httpQuerySysPictureResource();
        return view;
    }

    private void initView(View view) {
        mLlConferenceSiteMap = view.findViewById(R.id.ll_conference_site_map);
    }

    /**
     * 查询图片资源信息
     */
    private void httpQuerySysPictureResource() {
        //版本号
        AppVersionBean versionBean = CommonUtils.getAppVersionCode(getActivity());
        String appVersion = versionBean.versionName;
        // Sized for the two request parameters.
        Map<String, String> querySysPicRes = new HashMap<String, String>(4);
        // Requests resources of getPictureType(); only response entries of that type are shown below.
        querySysPicRes.put("type", "" + getPictureType());
        querySysPicRes.put("av", appVersion);
        OKHttpUtils.newInstance(getActivity()).postAsnycData(querySysPicRes, "http://conference.example/app/querySysPictureResource", new OKHttpUtils.OnReusltListener() {

            @Override
            public void onFailure(Call call, IOException e) {
                // 页面已离开（碎片已分离）时不再处理结果
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), getString(R.string.network_connection_is_not_available), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSucces(Call call, String response) {
                // Same guard as onFailure: a detached fragment has no activity for the inflation
                // and resources used below.
                if (!isAdded()) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    SysPicResBean sysPicResBean = new Gson().fromJson(response, SysPicResBean.class);
                    // Only code 10000 counts as success; any other code or a null result leaves
                    // the screen unchanged.
                    if (sysPicResBean != null && sysPicResBean.getCode() == 10000) {
                        // The placeholder appears only when the data list is empty. If the list is
                        // non-empty but no entry matches the type, nothing is added.
                        if (sysPicResBean.getData().size() <= 0) {
                            addBlankContent();
                        } else {
                            for (int i = 0; i < sysPicResBean.getData().size(); i++) {
                                // For example, with entries of types 1 and 2 and the default type
                                // 2, only the second entry's images are added.
                                if (sysPicResBean.getData().get(i).getType() == getPictureType()) {
                                    List<SysPicResBean.DataBean.ImgListBean> listData = sysPicResBean.getData().get(i).getImgList();
                                    addImg(listData);
                                    // Runs once per matching entry, after that entry's images are
                                    // in place.
                                    showBlankHint();

                                }
                            }

                        }
                    }
                }
            }

        });
    }

    /**
     * 图片类型：会场地图为 2
     */
    protected int getPictureType() {
        return 2;
    }

    private void showBlankHint() {
        final RelativeLayout mRlClickImageHint = view.findViewById(R.id.rl_click_image_hint);
        // A value of 0 is treated as the first opening; the delayed runnable below writes 1.
        int isFirstTimeOpenMap = ShareDB.getInstance().getInt("is_first_time_open_map");
        if (isFirstTimeOpenMap == 0) {
            mRlClickImageHint.setVisibility(View.VISIBLE);
            // After 3000 ms the overlay hides and the flag becomes 1, so later openings hide it at
            // once.
            mRlClickImageHint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRlClickImageHint.setVisibility(View.GONE);

                    ShareDB.getInstance().putInt("is_first_time_open_map", 1);
                }
            }, 3000);
        }else {
            mRlClickImageHint.setVisibility(View.GONE);
        }
    }

    private void addImg(List<SysPicResBean.DataBean.ImgListBean> listData) {
        for (int i = 0; i < listData.size(); i++) {
            // Inflated with no parent, so the container assigns layout params when the view is
            // added.
            View imageItem = LayoutInflater.from(getActivity()).inflate(
                    R.layout.image, null, false);
            SimpleDraweeView simpleDraweeView = imageItem.findViewById(R.id.sd_conference_site_map);
            // An entry with an empty URL adds no view at all.
            if (!TextUtils.isEmpty(listData.get(i).getImgUrl())) {
                Uri uri = Uri.parse(listData.get(i).getImgUrl());
                simpleDraweeView.setImageURI(uri);
                initEvent(simpleDraweeView, listData.get(i).getImgUrl());
                mLlConferenceSiteMap.addView(imageItem);
            }
        }
    }

    private void addBlankContent() {
        View mViewBlankContent = LayoutInflater.from(getActivity()).inflate(R.layout.conference_guide_blank_content, null, false);
        TextView mTvBlankCotent = mViewBlankContent.findViewById(R.id.tv_blank_content);

        mTvBlankCotent.setText(getResources().getString(R.string.no_relevant_map));

        ImageView mImgBlankContent = mViewBlankContent.findViewById(R.id.img_blank_content);
        mImgBlankContent.setImageDrawable(getResources().getDrawable(R.drawable.map_none));

        mLlConferenceSiteMap.addView(mViewBlankContent);
    }

    private void initEvent(SimpleDraweeView simpleDraweeView, final String url) {
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImageViewActivity.class);
                intent.putExtra("img_url", url);
                startActivity(intent);
                // Applied right after startActivity so the viewer slides in from the right.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
