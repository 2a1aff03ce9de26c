/*
 * Implements ShareMoreAction so that onClick runs TrendsInfoActivity._lambda$share$4 on the
 * captured activity.
 */
package com.jalvitra.welreno.Trends.activity;

import com.jalvitra.welreno.common.tool.ShareMoreAction;

final /* synthetic */ class TrendsInfoActivity$$Lambda$5 implements ShareMoreAction {
    private final TrendsInfoActivity arg$1;

    private TrendsInfoActivity$$Lambda$5(TrendsInfoActivity trendsInfoActivity) {
        this.arg$1 = trendsInfoActivity;
    }

    public static ShareMoreAction lambdaFactory$(TrendsInfoActivity trendsInfoActivity) {
        return new TrendsInfoActivity$$Lambda$5(trendsInfoActivity);
    }

    public void onClick() {
        // Takes no arguments from the click; all the state comes from the activity.
        TrendsInfoActivity._lambda$share$4(this.arg$1);
    }
}
