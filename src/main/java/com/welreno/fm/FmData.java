package com.welreno.fm;

/**
 * A radio programme: its audio url and how often it was listened to.
 */
public class FmData {
    public int id;
    public String name;
    public String author;
    public String image_url;
    public String url;
    public int listen_count;
}
