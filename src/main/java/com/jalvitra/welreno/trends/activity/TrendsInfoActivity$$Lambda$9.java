/*
 * Passes an error to TrendsInfoActivity._lambda$report$8. It captures nothing, so one shared
 * instance serves every caller.
 */
package com.jalvitra.welreno.Trends.activity;

import rx.functions.Action1;

final /* synthetic */ class TrendsInfoActivity$$Lambda$9 implements Action1 {
    private static final TrendsInfoActivity$$Lambda$9 instance = new TrendsInfoActivity$$Lambda$9();

    private TrendsInfoActivity$$Lambda$9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object throwable) {
        // The value must be a Throwable, or the cast throws.
        TrendsInfoActivity._lambda$report$8((Throwable) throwable);
    }
}
