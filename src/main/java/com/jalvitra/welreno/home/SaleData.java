/*
 * Holds one booking record shown by LooperTextView: the booker's nick name, the doctor's id, name,
 * head and description, and the text placed before and after the names.
 */
package com.jalvitra.welreno.home;

/**
 * 最新的预约数据
 */
public class SaleData {
    public int uid;
    public String nick_name;
    public int doctor_id;
    public String doctor_name;
    public String doctor_head;
    public String doctor_desc;
    public String create_time;
    public String content_before;
    public String content_after;

    @Override
    public String toString() {
        // Leaves out doctor_head and doctor_desc.
        return "SaleData{" +
                "uid=" + uid +
                ", nickName='" + nick_name + '\'' +
                ", doctor_id=" + doctor_id +
                ", doctor_name='" + doctor_name + '\'' +
                ", create_time='" + create_time + '\'' +
                ", content_before='" + content_before + '\'' +
                ", content_after='" + content_after + '\'' +
                '}';
    }
}
