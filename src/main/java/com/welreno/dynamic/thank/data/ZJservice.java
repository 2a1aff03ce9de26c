package com.welreno.dynamic.thank.data;

/**
 * An expert's listening service: whether it can be booked and at what price.
 */
public class ZJservice {
    public int listen_id;
    public int status;
    public float price;
    public String title;
}
