package com.welreno.dynamic.thank.data;

/**
 * A paid thanks waiting for payment: the order (payId) and its amount.
 */
public class SendThxWithMoney {
    public String payId;
    public float money;
}
