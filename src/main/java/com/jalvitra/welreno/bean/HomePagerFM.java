package com.jalvitra.welreno.bean;

/**
 * A radio programme (FM) listed on the home page.
 */
public class HomePagerFM {
    public int id;
    public String name;
    public String image_url;
    public String author;
}
