/*
 * Reuses the site-map display; needs arguments, and a missing "type" gives 0.
 */
package com.caldatra.apgcc.fragment;

/**
 * 日程的一天：按参数 "type"（3、4、5）显示该天的图片，显示方式同会场地图
 */
public class ConferenceScheduleFragment extends ConferenceSiteMapFragment {

    @Override
    protected int getPictureType() {
        return getArguments().getInt("type");
    }
}
