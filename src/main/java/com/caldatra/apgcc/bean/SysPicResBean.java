/*
 * Image resources: data is a list rather than a single object, and each group pairs a numeric type
 * with the URLs of its images.
 */
package com.caldatra.apgcc.bean;

import java.util.List;

/**
 * 图片资源接口（querySysPictureResource）的返回
 */
public class SysPicResBean extends BaseBean<List<SysPicResBean.DataBean>> {
    public static class DataBean {
        private int type;
        private List<ImgListBean> imgList;

        public int getType() {
            return type;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public static class ImgListBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
