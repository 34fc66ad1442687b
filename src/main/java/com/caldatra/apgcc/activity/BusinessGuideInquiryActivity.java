/*
 * Shows the site-map fragment under a titled toolbar; setContentView must come before initToolbar,
 * which looks up views in the inflated layout and uses the status-bar spacer.
 */
package com.caldatra.apgcc.activity;

import android.os.Bundle;

import com.umeng.message.PushAgent;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.base.BaseAcitvity;
import com.caldatra.apgcc.fragment.ConferenceSiteMapFragment;

/*
*   商务指南查询：显示会场地图
*/
public class BusinessGuideInquiryActivity extends BaseAcitvity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_toolbar_page);
        initToolbar(R.string.business_guide_inquiry);
        // Skipped after recreation, when the fragment manager restores the fragment itself; adding
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fl_page_content, new ConferenceSiteMapFragment()).commit();
        }
    }
}
