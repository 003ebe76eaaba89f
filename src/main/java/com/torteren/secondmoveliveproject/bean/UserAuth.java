/*
 * Lists a user's auth badges: each DataBean pairs a badge name with its status and two logos, and
 * a reader checks getStatus() == 2 to tell a passed badge from any other.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** A user's auth badges; status 2 is passed. */
public class UserAuth {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String authName;
        private int status;
        /**
         * logo and blackLogo are two separate images for the same badge; the status decides which
         * applies.
         */
        private String logo;
        private String blackLogo;

        public String getAuthName() { return authName; }
        public int getStatus() { return status; }
        public String getLogo() { return logo; }
        public String getBlackLogo() { return blackLogo; }
    }
}
