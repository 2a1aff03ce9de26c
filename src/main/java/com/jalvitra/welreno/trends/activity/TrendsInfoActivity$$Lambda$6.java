/*
 * Adapts an RxJava Action1 so that each response is passed, together with the activity and two
 * ints fixed at creation, to TrendsInfoActivity._lambda$delTrendsReply$5.
 */
package com.jalvitra.welreno.Trends.activity;

import com.chengxuanzhang.lib.net.BaseResponse;

import rx.functions.Action1;

final /* synthetic */ class TrendsInfoActivity$$Lambda$6 implements Action1 {
    private final TrendsInfoActivity arg$1;
    private final int arg$2;
    private final int arg$3;

    private TrendsInfoActivity$$Lambda$6(TrendsInfoActivity trendsInfoActivity, int first, int second) {
        this.arg$1 = trendsInfoActivity;
        this.arg$2 = first;
        this.arg$3 = second;
    }

    public static Action1 lambdaFactory$(TrendsInfoActivity trendsInfoActivity, int first, int second) {
        return new TrendsInfoActivity$$Lambda$6(trendsInfoActivity, first, second);
    }

    public void call(Object result) {
        // The ints are passed in the order they were given to lambdaFactory$, first then second,
        // followed by the response cast to BaseResponse.
        TrendsInfoActivity._lambda$delTrendsReply$5(this.arg$1, this.arg$2, this.arg$3, (BaseResponse) result);
    }
}
