/* Stand-in for the Tencent IM SDK (a cloud messaging service, not rebuilt): a call's result. */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
