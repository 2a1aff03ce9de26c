package com.welreno.consultant.model.bean;

import java.io.Serializable;

/**
 * A hot search word of the expert search; url is the search page the word opens.
 */
public class Keyworks implements Serializable {
    public String keyword;
    public int type;
    public String url;
}
