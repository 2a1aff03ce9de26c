package com.jalvitra.welreno.home;

/**
 * The daily test shown in the home head view.
 */
public class TestFirst {
    private int id;
    private String title;
    private String img;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
