/*
 * Adapts an RxJava Action1 so that each response is passed, together with the captured activity
 * and a string fixed at creation, to TrendsInfoActivity._lambda$getComments$11.
 */
package com.jalvitra.welreno.Trends.activity;

import com.chengxuanzhang.lib.net.BaseResponse;

import rx.functions.Action1;

final /* synthetic */ class TrendsInfoActivity$$Lambda$12 implements Action1 {
    private final TrendsInfoActivity arg$1;
    private final String arg$2;

    private TrendsInfoActivity$$Lambda$12(TrendsInfoActivity trendsInfoActivity, String text) {
        this.arg$1 = trendsInfoActivity;
        this.arg$2 = text;
    }

    public static Action1 lambdaFactory$(TrendsInfoActivity trendsInfoActivity, String text) {
        return new TrendsInfoActivity$$Lambda$12(trendsInfoActivity, text);
    }

    public void call(Object result) {
        // The string is passed unchanged on every call, so it reflects its value when the object
        // was created, not when the response arrives.
        TrendsInfoActivity._lambda$getComments$11(this.arg$1, this.arg$2, (BaseResponse) result);
    }
}
