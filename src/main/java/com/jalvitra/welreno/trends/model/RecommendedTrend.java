/*
 * Holds one row's data with a plain getter and setter per field and no logic, so which fields
 * carry meaning depends on trend_type as read by the binding code. Most values are nullable
 * Strings, including counts such as zan_num and read_num, while discussNum is an int that reads 0
 * when unset. List getters and setters pass the stored reference itself, not a copy.
 */
package com.jalvitra.welreno.Trends.model;

import com.welreno.dynamic.model.RecommendTrendImage;

import java.util.List;

/**
 * A row of the older trend lists: a trend (its author, text, images, counts and latest comments), an ad
 * (trend_type "4": ad_img, jump_url, jump_title) or the footer (trend_type "load_more" with its hint and
 * load_more_type start/end).
 */
public class RecommendedTrend {
    /**
     * Null when unset, so trend_type.equals("4") would throw while "4".equals(trend_type) returns
     * false.
     */
    private String trend_type;
    private String trend_id;
    private String user_id;
    private String user_name;
    private String user_head;
    private String user_gender;
    /**
     * publish_time is text as received; nothing here parses it.
     */
    private String publish_time;
    private String trend_title;
    private String trend_content;
    private String up_flag;
    private String souce;
    private String topic_id;
    private String trend_topic;
    /**
     * Counts are stored as text, so "12" must be parsed before adding one, and nothing here checks
     * that it holds digits.
     */
    private String zan_num;
    private String read_num;
    /**
     * The one numeric count; reads 0 when never set.
     */
    private int discussNum;
    /**
     * A String here, unlike CommentBean's int is_zan, so checks compare text.
     */
    private String is_zan;
    private String ad_img;
    private String jump_url;
    private String jump_title;
    /**
     * Two separate image lists; nothing here ties their sizes or order together.
     */
    private List<RecommendTrendImage> trendImages;
    private List<RecommendTrendImage> trendBigImages;
    /**
     * Comments shown under the row; null when unset, so sizing it needs a null check first.
     */
    private List<RecommendedDiscuss> trednDiscuss;
    private String loadMoreHint;
    private String load_more_type;

    public String getTrend_type() {
        return trend_type;
    }

    /**
     * Changing the kind clears nothing else, so values set for another kind, such as an ad's
     * jump_url, stay in place.
     */
    public void setTrend_type(String trend_type) {
        this.trend_type = trend_type;
    }

    public String getTrend_id() {
        return trend_id;
    }

    public void setTrend_id(String trend_id) {
        this.trend_id = trend_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getTrend_title() {
        return trend_title;
    }

    public void setTrend_title(String trend_title) {
        this.trend_title = trend_title;
    }

    public String getTrend_content() {
        return trend_content;
    }

    public void setTrend_content(String trend_content) {
        this.trend_content = trend_content;
    }

    public String getUp_flag() {
        return up_flag;
    }

    public void setUp_flag(String up_flag) {
        this.up_flag = up_flag;
    }

    public String getSouce() {
        return souce;
    }

    public void setSouce(String souce) {
        this.souce = souce;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTrend_topic() {
        return trend_topic;
    }

    public void setTrend_topic(String trend_topic) {
        this.trend_topic = trend_topic;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    /**
     * No bound is kept, so a decrement below 0 is stored as is.
     */
    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public String getIs_zan() {
        return is_zan;
    }

    /**
     * Any text is stored, and nothing ties it to zan_num.
     */
    public void setIs_zan(String is_zan) {
        this.is_zan = is_zan;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getJump_title() {
        return jump_title;
    }

    public void setJump_title(String jump_title) {
        this.jump_title = jump_title;
    }

    public List<RecommendTrendImage> getTrendImages() {
        return trendImages;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here too.
     */
    public void setTrendImages(List<RecommendTrendImage> trendImages) {
        this.trendImages = trendImages;
    }

    public List<RecommendTrendImage> getTrendBigImages() {
        return trendBigImages;
    }

    public void setTrendBigImages(List<RecommendTrendImage> trendBigImages) {
        this.trendBigImages = trendBigImages;
    }

    /**
     * Returns the stored list, so edits made through it change this trend's comments.
     */
    public List<RecommendedDiscuss> getTrednDiscuss() {
        return trednDiscuss;
    }

    public void setTrednDiscuss(List<RecommendedDiscuss> trednDiscuss) {
        this.trednDiscuss = trednDiscuss;
    }

    public String getLoadMoreHint() {
        return loadMoreHint;
    }

    public void setLoadMoreHint(String loadMoreHint) {
        this.loadMoreHint = loadMoreHint;
    }

    public String getLoad_more_type() {
        return load_more_type;
    }

    /**
     * Any text is stored; the start and end values aren't checked here.
     */
    public void setLoad_more_type(String load_more_type) {
        this.load_more_type = load_more_type;
    }
}
