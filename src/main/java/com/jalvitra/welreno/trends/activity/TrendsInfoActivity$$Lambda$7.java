/*
 * Passes an error to TrendsInfoActivity._lambda$delTrendsReply$6. It captures nothing, so one
 * shared instance serves every caller.
 */
package com.jalvitra.welreno.Trends.activity;

import rx.functions.Action1;

final /* synthetic */ class TrendsInfoActivity$$Lambda$7 implements Action1 {
    private static final TrendsInfoActivity$$Lambda$7 instance = new TrendsInfoActivity$$Lambda$7();

    private TrendsInfoActivity$$Lambda$7() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object throwable) {
        // The value must be a Throwable, or the cast throws.
        TrendsInfoActivity._lambda$delTrendsReply$6((Throwable) throwable);
    }
}
