/*
 * Holds a comment's fields with one plain getter and setter each and no logic, so nothing keeps
 * related values in step: changing is_zan leaves zan_count as it was. Unset ints read 0 and unset
 * Strings read null.
 */
package com.jalvitra.welreno.Trends.model;

/**
 * One comment of a trend as the backend sends it. A reply carries to_id/to_uid/to_name/to_content; user_type 2 is an expert (doctor_id); is_zan 1 = liked by me, 2 = not.
 */
public class CommentBean {
    private int id;
    /**
     * uid is an int while to_uid is a String, so matching a comment's author against a reply
     * target needs a conversion.
     */
    private int uid;
    private String name;
    private String header;
    private int gender;
    private String content;
    /**
     * Display-ready time text; nothing here parses it.
     */
    private String time_str;
    /**
     * Reads 0 when unset, which is neither 1 nor 2.
     */
    private int is_zan;
    private int zan_count;
    private int user_type;
    /**
     * Kept as a String, unlike the int uid.
     */
    private String doctor_id;
    /**
     * An int, unlike the String to_uid and to_name beside it; reads 0 when unset.
     */
    private int to_id;
    private String to_uid;
    private String to_name;
    private String to_content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime_str() {
        return time_str;
    }

    public void setTime_str(String time_str) {
        this.time_str = time_str;
    }

    public int getIs_zan() {
        return is_zan;
    }

    /**
     * Stores any int without a range check.
     */
    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public int getZan_count() {
        return zan_count;
    }

    /**
     * Accepts any value, negatives included.
     */
    public void setZan_count(int zan_count) {
        this.zan_count = zan_count;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public int getTo_id() {
        return to_id;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
    }

    public String getTo_uid() {
        return to_uid;
    }

    /**
     * Takes the target's id as text, unlike setUid, which takes an int.
     */
    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getTo_content() {
        return to_content;
    }

    public void setTo_content(String to_content) {
        this.to_content = to_content;
    }

}
