/*
 * Smoothly scrolls the activity's scrollView until its vertical offset equals
 * talkRecyView.getTop(), which is measured from talkRecyView's parent.
 */
package com.jalvitra.welreno.Trends.activity;

class TrendsInfoActivity$36 implements Runnable {
    final /* synthetic */ TrendsInfoActivity this$0;

    TrendsInfoActivity$36(TrendsInfoActivity this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        this.this$0.scrollView.smoothScrollTo(0, this.this$0.talkRecyView.getTop());
    }
}
