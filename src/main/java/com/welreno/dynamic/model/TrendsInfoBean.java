package com.welreno.dynamic.model;

/**
 * Parts of a trend's detail shared by several screens.
 */
public class TrendsInfoBean {

    /**
     * A user who liked the trend (or comment): shown as an avatar in the likers strip.
     */
    public static class ZanImg {
        public String uid;
        public String head;
        public String name;
    }
}
