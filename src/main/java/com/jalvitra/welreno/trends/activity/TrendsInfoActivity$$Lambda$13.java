/*
 * Passes an error, together with the captured activity, to
 * TrendsInfoActivity._lambda$getComments$12.
 */
package com.jalvitra.welreno.Trends.activity;

import rx.functions.Action1;

final /* synthetic */ class TrendsInfoActivity$$Lambda$13 implements Action1 {
    private final TrendsInfoActivity arg$1;

    private TrendsInfoActivity$$Lambda$13(TrendsInfoActivity trendsInfoActivity) {
        this.arg$1 = trendsInfoActivity;
    }

    public static Action1 lambdaFactory$(TrendsInfoActivity trendsInfoActivity) {
        return new TrendsInfoActivity$$Lambda$13(trendsInfoActivity);
    }

    public void call(Object throwable) {
        // The value must be a Throwable, or the cast throws.
        TrendsInfoActivity._lambda$getComments$12(this.arg$1, (Throwable) throwable);
    }
}
