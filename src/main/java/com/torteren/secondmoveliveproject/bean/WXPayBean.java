/*
 * Holds the fields of a WeChat payment request that the app hands to WeChat to open the pay sheet.
 */
package com.torteren.secondmoveliveproject.bean;

import com.google.gson.annotations.SerializedName;

/** An order's WeChat payment request. */
public class WXPayBean {
    public static class DataBean {
        public String partnerid;
        public String prepayid;
        /**
         * The JSON key is "package", a reserved Java word, so Gson maps it onto packageX.
         */
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
