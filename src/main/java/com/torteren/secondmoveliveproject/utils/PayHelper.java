/*
 * The constructor reads the app id from resources and creates the api for it. wxPay copies the
 * order fields, signature included, unchanged into a PayReq and sends it.
 */
package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torteren.secondmoveliveproject.R;

/** Hands an order's payment request to WeChat; the outcome comes back as a WxPayEvent. */
public class PayHelper {
    private final IWXAPI api;
    private final String appId;

    public PayHelper(Activity activity) {
        appId = activity.getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(activity, appId);
    }

    /** Returns false when WeChat did not take the request (for example, WeChat is not installed). */
    public boolean wxPay(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        // The request carries the same app id the api was created with.
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // sign is passed through as given; nothing here computes or checks it.
        req.sign = sign;
        return api.sendReq(req);
    }
}
