/*
 * Sets up only the titled toolbar page; unlike the site-map screen, onCreate adds no fragment to
 * the content frame.
 */
package com.caldatra.apgcc.activity;

import android.os.Bundle;

import com.umeng.message.PushAgent;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.base.BaseAcitvity;

/*
*   会议指南
*/
public class PdfViewListActivity extends BaseAcitvity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_toolbar_page);
        initToolbar(R.string.guide);
    }
}
