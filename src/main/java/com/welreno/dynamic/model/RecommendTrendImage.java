package com.welreno.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a trend (or of a trend being written): its url or local path. The url "default"
 * marks the add cell of the publish grid.
 */
public class RecommendTrendImage implements Parcelable {
    private String image_url;

    public RecommendTrendImage(String image_url) {
        this.image_url = image_url;
    }

    protected RecommendTrendImage(Parcel in) {
        image_url = in.readString();
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendTrendImage> CREATOR = new Creator<RecommendTrendImage>() {
        @Override
        public RecommendTrendImage createFromParcel(Parcel in) {
            return new RecommendTrendImage(in);
        }

        @Override
        public RecommendTrendImage[] newArray(int size) {
            return new RecommendTrendImage[size];
        }
    };
}
