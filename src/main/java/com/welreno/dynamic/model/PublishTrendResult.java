package com.welreno.dynamic.model;

/**
 * Result of publishing a trend: the new trend's id, or (code 1000020, silenced) tips and a help url.
 */
public class PublishTrendResult {
    public int id;
    public String tips;
    public String url;
}
