/*
 * Shows one image: the caller passes its address as the "img_url" string extra, and Fresco's
 * SimpleDraweeView loads and displays it.
 */
package com.caldatra.apgcc.activity;

import android.net.Uri;
import android.os.Bundle;

import com.caldatra.apgcc.R;
import com.caldatra.apgcc.base.BaseAcitvity;
import com.facebook.drawee.view.SimpleDraweeView;

/*
*   查看大图
*/
public class ImageViewActivity extends BaseAcitvity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout still goes through the base setContentView, so a status-bar-height spacer
        // sits above it.
        setContentView(R.layout.activity_image_view);
        SimpleDraweeView mSdImage = findViewById(R.id.sd_image_view);
        mSdImage.setImageURI(Uri.parse(getIntent().getStringExtra("img_url")));
    }
}
