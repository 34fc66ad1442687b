/*
 * One page of the system message list: totalPages and totalCount describe the whole result, while
 * items holds the rows of this page.
 */
package com.caldatra.apgcc.bean;

import java.util.List;

/**
 * 系统消息列表接口（querySysMessageList）的返回
 */
public class SysMessageListBean extends BaseBean<SysMessageListBean.DataBean> {
    public static class DataBean {
        private int totalPages;
        private int totalCount;
        private List<ItemsBean> items;

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * Row id; SysMessageListAdapter shows only title and createTime, so the id is left for
             * the tap listener to use.
             */
            private int id;
            private String title;
            private String createTime;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
