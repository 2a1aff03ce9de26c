package com.jalvitra.welreno.home;

/**
 * One focus entry of the home banner. type picks the target of a tap: 1 H5 page (url), 2 topic
 * detail (target_id), 3 test list, 4 expert search, 5 FM detail (target_id), 6 course (url).
 */
public class HomePagePic {
    public int id;
    public String title;
    public String img_url;
    public String url;
    public int type;
    public String target_id;
}
