/*
 * Holds a user profile that Gson reads from JSON keys, adding contact details, a title, a disabled
 * flag and a follows count to the Followable base. update merges a newer User into this one field
 * by field, keeping the current value wherever the incoming value is null, or where its follows
 * count is at or below the -1 sentinel. The string getters turn null into an empty string, while
 * getSubName returns the title unchanged. A negative follows count marks the user as partial, and
 * updateFollowsCount leaves such a count untouched.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.UpdatableEntity;

public class User extends Followable {

    /**
     * Marks the follows count as unknown: update treats any incoming value at or below it as
     * absent, and isPartial treats any negative count as incomplete.
     */
    public static final int DEFAULT_FOLLOWS_COUNT = -1;

    @SerializedName("email")
    protected String email;
    @SerializedName("firstName")
    protected String firstName;
    @SerializedName("lastName")
    protected String lastName;
    @SerializedName("officePhone")
    protected String officePhone;
    @SerializedName("mobilePhone")
    protected String mobilePhone;
    @SerializedName("homePhone")
    private String homePhone;
    @SerializedName("isDisabled")
    protected Boolean isDisabled;
    @SerializedName("title")
    protected String title;
    @SerializedName("followsCount")
    protected int followsCount = DEFAULT_FOLLOWS_COUNT;

    /**
     * Gson builds instances through this constructor, so every field keeps its initializer unless
     * the JSON sets it.
     */
    public User() {
        // Do nothing, Gson
    }

    /**
     * followsCount stays at -1 here, so a user built this way reports isPartial() as true.
     */
    public User(String id, String name, String url, String email, Boolean isDisabled) {
        super(id, name, url);
        this.email = email;
        this.isDisabled = isDisabled;
    }

    public User(String id, String name, String url, Boolean isFollowed, Boolean canUnfollow,
                Boolean notifications, int followersCount, int articleCount,
                String email, String title, String firstName, String lastName, String mobilePhone, String officePhone,
                String homePhone,
                int followsCount, boolean isDisabled) {
        super(id, name, url, isFollowed, canUnfollow, notifications, followersCount, articleCount);
        this.email = email;
        this.title = title;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobilePhone = mobilePhone;
        this.officePhone = officePhone;
        this.homePhone = homePhone;
        this.followsCount = followsCount;
        this.isDisabled = isDisabled;
    }

    /**
     * The base fields are merged first; only non-null, or known, incoming values then overwrite
     * the user's own fields.
     */
    @Override
    public void update(UpdatableEntity newEntity) {
        super.update(newEntity);
        // An argument that is not a User throws ClassCastException at this cast; a null argument
        // passes the cast and skips the merge below.
        User user = (User) newEntity;
        if (user != null) {
            this.email = user.email == null ? this.email : user.email;
            this.title = user.title == null ? this.title : user.title;
            this.firstName = user.firstName == null ? this.firstName : user.firstName;
            this.lastName = user.lastName == null ? this.lastName : user.lastName;
            // For example, an incoming -1 keeps a current 12, while an incoming 0 replaces it,
            // since 0 is a known count.
            this.followsCount = user.followsCount <= DEFAULT_FOLLOWS_COUNT ? this.followsCount : user.followsCount;
            this.isDisabled = user.isDisabled == null ? this.isDisabled : user.isDisabled;
            this.officePhone = user.officePhone == null ? this.officePhone : user.officePhone;
            this.mobilePhone = user.mobilePhone == null ? this.mobilePhone : user.mobilePhone;
            this.homePhone = user.homePhone == null ? this.homePhone : user.homePhone;
        }
    }

    public void setFollowsCount(int followsCount) {
        this.followsCount = followsCount;
    }

    /**
     * Adjusts only a known count (0 or more); with 5, (true, false) gives 6, (false, true) gives
     * 4, and equal flags leave 5. A null argument throws NullPointerException on unboxing.
     */
    public void updateFollowsCount(Boolean isFollowing, Boolean isLoggedInUser) {
        if (followsCount > DEFAULT_FOLLOWS_COUNT) {
            if (isFollowing && !isLoggedInUser) {
                followsCount++;
            } else if (!isFollowing && isLoggedInUser) {
                followsCount--;
            }
        }
    }

    @Override
    public EntityType getType() {
        return EntityType.USER;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getFirstName() {
        // Each of these getters returns "" in place of null, so callers can use the result without
        // a null check.
        return firstName == null ? "" : firstName;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getMobilePhone() {
        return mobilePhone == null ? "" : mobilePhone;
    }

    public String getOfficePhone() {
        return officePhone == null ? "" : officePhone;
    }

    public String getHomePhone() {
        return homePhone == null ? "" : homePhone;
    }

    public int getFollowsCount() {
        return followsCount;
    }

    @Override
    public boolean isDisabled() {
        // A null flag counts as not disabled.
        return isDisabled != null && isDisabled;
    }

    @Override
    public String getSubName() {
        // Unlike getTitle, this returns the raw field, so it can be null.
        return title;
    }

    @Override
    public boolean isPartial() {
        // A negative follows count makes the user partial even when the base class reports the
        // user as complete.
        return super.isPartial() || followsCount < 0;
    }

    @Override
    public String toString() {
        return "User{" +
                "name='" + name + "'" +
                "firstName='" + firstName + "'" +
                "lastName='" + lastName + "'" +
                "email='" + email + '\'' +
                ", title='" + title + '\'' +
                ", followersCount=" + followersCount +
                ", followsCount=" + followsCount +
                ", articleCount=" + articleCount +
                ", isDisabled=" + isDisabled +
                ", mobilePhone=" + mobilePhone +
                ", officePhone=" + officePhone +
                '}';
    }
}
