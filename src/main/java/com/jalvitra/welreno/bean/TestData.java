package com.jalvitra.welreno.bean;

/**
 * A psychological test listed on the home page.
 */
public class TestData {
    public String id;
    public String title;
    public String img;
    public String cover_url;
    public String url;
    public String test_num;
    public Share shareData = new Share();

    public static class Share {
        public String url;
        public String title;
        public String img;
    }
}
