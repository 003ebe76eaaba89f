/*
 * Stand-in for the RxRetrofitHttp client library that the full app carries (not served by any registry).
 * It sends real HTTP with OkHttp to the app's API base URL, with the signed-in user's token (the preference
 * "token") in the header "token", and hands the response body to the callback on the main thread.
 */
package com.tencent.RxRetrofitHttp;

import android.content.Context;

import com.tencent.RxRetrofitHttp.request.GetRequest;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

import okhttp3.OkHttpClient;

public final class EasyHttp {
    static final OkHttpClient CLIENT = new OkHttpClient();
    private static String baseUrl = "";
    private static Context appContext;

    /** Takes the base URL from the app's string resource "api_base_url". */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        int id = context.getResources().getIdentifier("api_base_url", "string", context.getPackageName());
        baseUrl = id == 0 ? "" : context.getString(id);
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /** The system property "api.base.url" overrides the resource (tests run the API stand-in on a free port). */
    public static String getBaseUrl() {
        return System.getProperty("api.base.url", baseUrl);
    }

    /** The token the sign-in stored, "" before any. */
    public static String getToken() {
        return SharedPreferencesUtils.getString(appContext, "token", "");
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
}
