/*
 * Stand-in for the RxRetrofitHttp client library that the full app carries (not served by any registry).
 * It sends real HTTP with OkHttp to the app's API base URL and hands the response body to the callback
 * on the main thread.
 */
package com.tencent.RxRetrofitHttp;

import android.content.Context;

import com.tencent.RxRetrofitHttp.request.GetRequest;
import com.tencent.RxRetrofitHttp.request.PostRequest;

import okhttp3.OkHttpClient;

public final class EasyHttp {
    static final OkHttpClient CLIENT = new OkHttpClient();
    private static String baseUrl = "";

    /** Takes the base URL from the app's string resource "api_base_url". */
    public static void init(Context context) {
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

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
}
