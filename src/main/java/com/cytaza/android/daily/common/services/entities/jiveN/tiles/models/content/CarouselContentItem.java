/*
 * Carousel entry read from JSON by Gson and passed between Android components as a Parcelable.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CarouselContentItem implements Parcelable {
    @SerializedName("image")
    private String mImage;

    @SerializedName("imageURI")
    private String mImageURI;

    @SerializedName("titleText")
    private String mTitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("titleLink")
    private String mLink;

    public String getImage() {
        return mImage;
    }

    public String getImageURI() {
        return mImageURI;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLink() {
        return mLink;
    }

    /**
     * False for both a null and an empty link.
     */
    public boolean isLinkExists() {
        return !TextUtils.isEmpty(mLink);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mImage);
        dest.writeString(this.mImageURI);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDescription);
        dest.writeString(this.mLink);
    }

    /**
     * Gson and plain callers use this constructor; every field stays null until filled.
     */
    public CarouselContentItem() {
    }

    protected CarouselContentItem(Parcel in) {
        this.mImage = in.readString();
        this.mImageURI = in.readString();
        this.mTitle = in.readString();
        this.mDescription = in.readString();
        this.mLink = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild single items and arrays of them from a
     * Parcel.
     */
    public static final Parcelable.Creator<CarouselContentItem> CREATOR = new Parcelable.Creator<CarouselContentItem>() {
        @Override
        public CarouselContentItem createFromParcel(Parcel source) {
            return new CarouselContentItem(source);
        }

        @Override
        public CarouselContentItem[] newArray(int size) {
            return new CarouselContentItem[size];
        }
    };
}
