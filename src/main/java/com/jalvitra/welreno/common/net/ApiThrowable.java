package com.jalvitra.welreno.common.net;

/**
 * A reply of the backend whose code is not 0.
 */
public class ApiThrowable extends RuntimeException {
    public final int code;

    public ApiThrowable(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
