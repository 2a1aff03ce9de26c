/*
 * Passes an error to TrendsInfoActivity._lambda$jubao$10. It captures nothing, so one shared
 * instance serves every caller.
 */
package com.jalvitra.welreno.Trends.activity;

import rx.functions.Action1;

final /* synthetic */ class TrendsInfoActivity$$Lambda$11 implements Action1 {
    private static final TrendsInfoActivity$$Lambda$11 instance = new TrendsInfoActivity$$Lambda$11();

    private TrendsInfoActivity$$Lambda$11() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object throwable) {
        // The value must be a Throwable, or the cast throws.
        TrendsInfoActivity._lambda$jubao$10((Throwable) throwable);
    }
}
