/*
 * Holds one announcement as display-ready strings, built either from a JiveW Notification's named
 * parameters or from a JiveN AnnouncementData object, and passed between components as a
 * Parcelable. Both constructors format the publish time with one shared formatter, so publishDate
 * is already text, not a timestamp. writeToParcel and the Parcel constructor must keep the eleven
 * fields in the same order, or the values land in the wrong fields when the object is read back.
 */
package com.cytaza.android.daily.common.services.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Announcement implements Parcelable {

    private String id;
    private String authorName;
    private String authorId;
    private String authorAvatar;
    private String parentPlaceName;
    private String parentPlaceId;
    private String publishDate;
    private String title;
    private String content;
    private String imageUrl;
    private String subjectURI;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getParentPlaceId() {
        return parentPlaceId;
    }

    public String getParentPlaceName() {
        return parentPlaceName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getSubjectURI() {
        return subjectURI;
    }

    /**
     * Neither data constructor sets subjectURI; it is filled only through this setter or when read
     * from a Parcel.
     */
    public void setSubjectURI(String subjectURI) {
        this.subjectURI = subjectURI;
    }

    public Announcement(Notification n) {
        String notificationId = n.getId();
        // Only the part of the notification id before the first comma is kept, so "17,3" becomes
        // "17".
        if (notificationId.contains(",")) {
            notificationId = notificationId.substring(0, notificationId.indexOf(","));
        }
        id = notificationId;

        authorName = n.getParam("actorName");
        authorAvatar = n.getParam("actorAvatar");
        authorId = n.getParam("actorId");

        parentPlaceName = n.getParam("stream");
        parentPlaceId = n.getParam("streamId");

        // The format uses a month abbreviation, so the text follows the default locale.
        publishDate = df.format(n.getTime().toDateInstance());

        title = n.getParam("title");
        content = n.getParam("content");
        imageUrl = n.getParam("imageUrl");
    }

    public Announcement(AnnouncementData data) {
        id = data.getId();

        // Author and parent place are optional here; when they are absent, those fields stay null.
        if (data.author != null) {
            authorName = data.author.getName();
            authorId = data.author.getId();
            authorAvatar = data.author.getAvatar();
        }

        if (data.parentPlace != null) {
            parentPlaceName = data.parentPlace.getName();
            parentPlaceId = data.parentPlace.getId();
        }

        publishDate = df.format(data.published.asDateTime().toDateInstance());

        title = data.subject;
        content = data.content.getText();

        // Only the first content image's URL is kept. With no images, imageUrl stays null.
        if (data.contentImages != null && !data.contentImages.isEmpty()) {
            imageUrl = data.contentImages.get(0).getUrl();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below.
        dest.writeString(id);
        dest.writeString(authorName);
        dest.writeString(authorId);
        dest.writeString(authorAvatar);
        dest.writeString(parentPlaceName);
        dest.writeString(parentPlaceId);
        dest.writeString(publishDate);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(subjectURI);
    }

    protected Announcement(Parcel in) {
        id = in.readString();
        authorName = in.readString();
        authorId = in.readString();
        authorAvatar = in.readString();
        parentPlaceName = in.readString();
        parentPlaceId = in.readString();
        publishDate = in.readString();
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        subjectURI = in.readString();
    }

    /**
     * Static, so it is initialised before any constructor uses it, even though it is declared
     * after them.
     */
    private static final DateFormat df = new SimpleDateFormat("MMM dd, yyyy");

    /**
     * Parcelable requires this static CREATOR to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<Announcement> CREATOR = new Creator<Announcement>() {
        public Announcement createFromParcel(Parcel source) {
            return new Announcement(source);
        }

        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };
}
