package com.welreno.dynamic.model;

/**
 * Result of posting a comment or a reply. On success id is the new comment's id; when the user is
 * silenced (code 1000020) tips and url explain why.
 */
public class Reply {
    public int id;
    public String time_str;
    public String tips;
    public String url;
}
