/* Stand-in for RxRetrofitHttp's parameter map (see EasyHttp). */
package com.tencent.RxRetrofitHttp.model;

import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }
}
