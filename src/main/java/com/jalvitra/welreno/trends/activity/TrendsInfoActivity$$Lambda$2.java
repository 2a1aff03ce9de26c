/*
 * Passes an error to TrendsInfoActivity._lambda$focusTrends$1. It captures nothing, so one shared
 * instance serves every caller.
 */
package com.jalvitra.welreno.Trends.activity;

import rx.functions.Action1;

final /* synthetic */ class TrendsInfoActivity$$Lambda$2 implements Action1 {
    private static final TrendsInfoActivity$$Lambda$2 instance = new TrendsInfoActivity$$Lambda$2();

    private TrendsInfoActivity$$Lambda$2() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object throwable) {
        // The value must be a Throwable, or the cast throws.
        TrendsInfoActivity._lambda$focusTrends$1((Throwable) throwable);
    }
}
