/* Stand-in for RxRetrofitHttp's upload progress callback (see EasyHttp): told how many bytes have been sent. */
package com.tencent.RxRetrofitHttp.body;

public abstract class UIProgressResponseCallBack {
    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
