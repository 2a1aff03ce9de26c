package com.welreno.dynamic.thank.data;

/**
 * One thanks someone sent: who (name, head), how many stars (num), when and the message.
 */
public class ThxZan {
    public String uid;
    public String name;
    public String head;
    public String num;
    public String time;
    public String content;
}
