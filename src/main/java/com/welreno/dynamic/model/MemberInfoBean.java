package com.welreno.dynamic.model;

/**
 * A member's page header. is_focus 1 = I follow them; is_black 1 = I blocked them;
 * user_type 2 = an expert; gender 1 = male.
 */
public class MemberInfoBean {
    public String uid;
    public String name;
    public String head;
    public int gender;
    public String description;
    public String home_bg;
    public int is_focus;
    public int is_black;
    public int user_type;
    public int focus_count;
    public int fans_count;
    public int trends_count;
}
