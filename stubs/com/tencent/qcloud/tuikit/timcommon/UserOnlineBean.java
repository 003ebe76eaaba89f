/* Stand-in for the Tencent IM UI kit's (TUIKit timcommon) online-status bean: users' online status and region. */
package com.tencent.qcloud.tuikit.timcommon;

import java.util.List;

public class UserOnlineBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int onlinestatus;
        private String region;

        public int getOnlinestatus() { return onlinestatus; }
        public String getRegion() { return region; }
    }
}
