/* Stand-in for RxRetrofitHttp's request failure (see EasyHttp): the HTTP status, or ERROR_NETWORK. */
package com.tencent.RxRetrofitHttp.exception;

public class ApiException extends Exception {
    public static final int ERROR_NETWORK = 1002;
    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
