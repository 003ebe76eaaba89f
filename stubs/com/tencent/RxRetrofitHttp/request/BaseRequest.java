/* Stand-in for RxRetrofitHttp's request builder (see EasyHttp): collects parameters, then sends them with OkHttp. */
package com.tencent.RxRetrofitHttp.request;

import android.os.Handler;
import android.os.Looper;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected String json;

    BaseRequest(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(HttpParams more) {
        params.urlParamsMap.putAll(more.urlParamsMap);
        return (R) this;
    }

    /** Sends this JSON text as the body instead of the form parameters. */
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    /** The token goes with every request (see execute); the flag adds nothing. */
    public R accessToken(boolean accessToken) {
        return (R) this;
    }

    /** Adds the request time in milliseconds as the parameter "timeStamp". */
    public R timeStamp(boolean timeStamp) {
        if (timeStamp) {
            params.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        }
        return (R) this;
    }

    protected HttpUrl fullUrl() {
        return HttpUrl.get(url.startsWith("http") ? url : EasyHttp.getBaseUrl() + url);
    }

    protected abstract Request build();

    /** A 2xx answer hands its body text to onSuccess; a failed call or other status goes to onError. */
    public <T> void execute(SimpleCallBack<T> callBack) {
        Request request;
        try {
            request = build().newBuilder().header("token", EasyHttp.getToken()).build();
        } catch (IllegalArgumentException e) {
            MAIN.post(() -> callBack.onError(new ApiException(e, ApiException.ERROR_NETWORK)));
            return;
        }
        EasyHttp.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callBack.onError(new ApiException(e, ApiException.ERROR_NETWORK)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                int code = response.code();
                response.close();
                if (response.isSuccessful()) {
                    MAIN.post(() -> callBack.onSuccess((T) body));
                } else {
                    MAIN.post(() -> callBack.onError(new ApiException(new IOException("HTTP " + code + " " + body), code)));
                }
            }
        });
    }
}
