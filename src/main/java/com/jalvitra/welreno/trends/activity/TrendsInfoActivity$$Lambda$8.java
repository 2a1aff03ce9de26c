/*
 * Adapts an RxJava Action1 so that each response is passed, together with the activity, two ints
 * and a string fixed at creation, to TrendsInfoActivity._lambda$report$7.
 */
package com.jalvitra.welreno.Trends.activity;

import com.chengxuanzhang.lib.net.BaseResponse;

import rx.functions.Action1;

final /* synthetic */ class TrendsInfoActivity$$Lambda$8 implements Action1 {
    private final TrendsInfoActivity arg$1;
    private final int arg$2;
    private final int arg$3;
    private final String arg$4;

    private TrendsInfoActivity$$Lambda$8(TrendsInfoActivity trendsInfoActivity, int first, int second, String text) {
        this.arg$1 = trendsInfoActivity;
        this.arg$2 = first;
        this.arg$3 = second;
        this.arg$4 = text;
    }

    public static Action1 lambdaFactory$(TrendsInfoActivity trendsInfoActivity, int first, int second, String text) {
        return new TrendsInfoActivity$$Lambda$8(trendsInfoActivity, first, second, text);
    }

    public void call(Object result) {
        // The argument order is activity, first, second, text and then the response. A swap here
        // would silently mix up the two ints.
        TrendsInfoActivity._lambda$report$7(this.arg$1, this.arg$2, this.arg$3, this.arg$4, (BaseResponse) result);
    }
}
