/*
 * Carries a comment's ids, names and content, all Strings, and makes them Parcelable.
 * writeToParcel writes the six fields in a fixed order, and the Parcel constructor reads them back
 * in that same order. CREATOR is the hook the platform calls to rebuild single objects and arrays.
 */
package com.jalvitra.welreno.Trends.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment as a trend row shows it under the trend (who wrote it, to whom, what); handed between the list and the trend info screen in a Bundle.
 */
public class RecommendedDiscuss implements Parcelable {
    private String dicuss_id;
    private String user_id;
    private String user_name;
    private String reply_user_id;
    private String reply_user_name;
    private String content;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public RecommendedDiscuss() {
    }

    public String getDicuss_id() {
        return dicuss_id;
    }

    public void setDicuss_id(String dicuss_id) {
        this.dicuss_id = dicuss_id;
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

    public String getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads must follow writeToParcel's order exactly. A field added to one but not the other, or
     * at another position, shifts every later value.
     */
    protected RecommendedDiscuss(Parcel in) {
        dicuss_id = in.readString();
        user_id = in.readString();
        user_name = in.readString();
        reply_user_id = in.readString();
        reply_user_name = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls pass through, because readString returns null for a null written by writeString.
        dest.writeString(dicuss_id);
        dest.writeString(user_id);
        dest.writeString(user_name);
        dest.writeString(reply_user_id);
        dest.writeString(reply_user_name);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // 0 means there are no file descriptors among the contents.
        return 0;
    }

    /**
     * The static field must be named CREATOR for the platform to find it when unparcelling.
     */
    public static final Creator<RecommendedDiscuss> CREATOR = new Creator<RecommendedDiscuss>() {
        @Override
        public RecommendedDiscuss createFromParcel(Parcel in) {
            return new RecommendedDiscuss(in);
        }

        @Override
        public RecommendedDiscuss[] newArray(int size) {
            // Only allocates; every slot starts null.
            return new RecommendedDiscuss[size];
        }
    };
}
