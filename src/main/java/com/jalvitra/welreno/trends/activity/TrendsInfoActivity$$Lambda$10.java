/*
 * Adapts an RxJava Action1 so that each emitted value is passed, together with the captured
 * activity, to TrendsInfoActivity._lambda$jubao$9.
 */
package com.jalvitra.welreno.Trends.activity;

import com.chengxuanzhang.lib.net.BaseResponse;

import rx.functions.Action1;

final /* synthetic */ class TrendsInfoActivity$$Lambda$10 implements Action1 {
    private final TrendsInfoActivity arg$1;

    private TrendsInfoActivity$$Lambda$10(TrendsInfoActivity trendsInfoActivity) {
        this.arg$1 = trendsInfoActivity;
    }

    public static Action1 lambdaFactory$(TrendsInfoActivity trendsInfoActivity) {
        return new TrendsInfoActivity$$Lambda$10(trendsInfoActivity);
    }

    public void call(Object result) {
        // The cast throws ClassCastException if the value is not a BaseResponse.
        TrendsInfoActivity._lambda$jubao$9(this.arg$1, (BaseResponse) result);
    }
}
