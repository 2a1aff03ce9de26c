/*
 * Wraps a TrendsInfoActivity$22 task as a Runnable whose run calls that class's static
 * _lambda$run$0 with the task.
 */
package com.jalvitra.welreno.Trends.activity;

final /* synthetic */ class TrendsInfoActivity$22$$Lambda$1 implements Runnable {
    private final TrendsInfoActivity$22 arg$1;

    private TrendsInfoActivity$22$$Lambda$1(TrendsInfoActivity$22 task) {
        this.arg$1 = task;
    }

    public static Runnable lambdaFactory$(TrendsInfoActivity$22 task) {
        return new TrendsInfoActivity$22$$Lambda$1(task);
    }

    public void run() {
        // The task is passed in so the static method can reach the task's activity.
        TrendsInfoActivity$22._lambda$run$0(this.arg$1);
    }
}
