package com.welreno.dynamic.thank;

/**
 * One thanks option: star_num stars for money yuan.
 */
public class ThxStarMoney {
    public int star_num;
    public float money;
}
