/*
 * A timer task that hides the activity's textGuanzhu view when it fires. It posts that change to
 * the UI thread, because a Timer runs tasks on its own background thread.
 */
package com.jalvitra.welreno.Trends.activity;

import java.util.TimerTask;

class TrendsInfoActivity$22 extends TimerTask {
    final /* synthetic */ TrendsInfoActivity this$0;

    TrendsInfoActivity$22(TrendsInfoActivity this$0) {
        this.this$0 = this$0;
    }

    static void _lambda$run$0(TrendsInfoActivity$22 task) {
        // A visibility of 8 is View.GONE, so the view is hidden and takes up no layout space.
        task.this$0.textGuanzhu.setVisibility(8);
    }

    public void run() {
        // Hands the work to the UI thread, because touching views directly from the timer thread
        // is not allowed.
        this.this$0.runOnUiThread(TrendsInfoActivity$22$$Lambda$1.lambdaFactory$(this));
    }
}
