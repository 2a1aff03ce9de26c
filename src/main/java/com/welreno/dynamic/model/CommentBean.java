package com.welreno.dynamic.model;

/**
 * One comment of a trend. A reply to another comment carries to_uid and to_name.
 * is_zan: 1 = liked by me, 2 = not; user_type 2 = an expert; is_self 1 = written by me.
 */
public class CommentBean {
    public int id;
    public String uid;
    public String name;
    public String header;
    public int gender;
    public String content;
    public String time_str;
    public int is_zan;
    public int zan_count;
    public int user_type;
    public int is_self;
    public String to_uid;
    public String to_name;
}
