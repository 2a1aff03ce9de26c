package com.welreno.dynamic.common.tool;

/**
 * A backend reply whose code is not 0: the code and the backend's message.
 */
public class ApiThrowable extends RuntimeException {
    public final int code;

    public ApiThrowable(int code, String message) {
        super(message);
        this.code = code;
    }
}
