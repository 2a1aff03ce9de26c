package com.welreno.ydlcommon.http;

/**
 * The backend's reply envelope {code, msg, data}; code 0 is success.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
    /** Set by a few endpoints beside code (e.g. a zan: 1 liked, 0 not). */
    public int status;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
