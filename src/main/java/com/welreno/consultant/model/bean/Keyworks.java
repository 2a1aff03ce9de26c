package com.welreno.consultant.model.bean;

/**
 * A hot search word of the expert search.
 */
public class Keyworks {
    public String keyword;
    public int type;
}
