package com.welreno.dynamic.model;

/**
 * A psychological test as linked from a trend.
 */
public class TestDetail {
    public int id;
    public String title;
    public String cover;
    public String desc;
    public String url;
}
