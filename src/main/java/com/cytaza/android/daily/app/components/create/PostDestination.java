/*
 * Holds where a post will go (all followers, a place, chosen people or hidden) as an int type
 * code, plus the fields that code needs, and passes it between components as a Parcelable.
 * setDestinationType clears fields the new type does not use, and both update methods go through
 * it. The two generatePostDestination factories build an instance from a post or from raw values,
 * and getPostVisibility maps the code back to NPostVisibility.
 */
package com.cytaza.android.daily.app.components.create;

import android.os.Parcel;
import android.os.Parcelable;

import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostVisibility;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public class PostDestination implements Parcelable {

  /**
   * 1 = all followers, 2 = place, 3 = people, 4 = hidden.
   */
  public int destinationType;
  /**
   * mParentId, mChannelName and mIsChannelPrivate only have meaning for type 2; setDestinationType
   * clears them for any other type.
   */
  public String mParentId;
  public String mChannelName;
  public boolean mIsChannelPrivate;
  /**
   * Only kept for type 3.
   */
  public String[] postUserIds;

  public PostDestination(int destinationType) {
    this.destinationType = destinationType;
  }

  public String getChannelIdChosen() {
    // Returns null for any type other than place, even if mParentId still holds a value.
    return (destinationType != 2 ? null : mParentId);
  }

  public static final Creator CREATOR = new Creator() {
    @Override
    public PostDestination createFromParcel(Parcel in) {
      PostDestination postDestination = new PostDestination(in.readInt());
      postDestination.mParentId = in.readString();
      postDestination.mChannelName = in.readString();
      postDestination.mIsChannelPrivate = in.readInt() == 1;

      int length = in.readInt();
      // -1 marks a null array. A zero length gives an empty array. The array is sized first
      // because readStringArray fills an existing array.
      if ( length >= 0 ) {
        postDestination.postUserIds = new String[length];
        in.readStringArray(postDestination.postUserIds);
      }

      return postDestination;
    }

    @Override
    public PostDestination[] newArray(int size) {
      return new PostDestination[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(destinationType);
    dest.writeString(mParentId);
    dest.writeString(mChannelName);
    dest.writeInt(mIsChannelPrivate ? 1 : 0);

    // Writes -1 for a null array so createFromParcel can tell null apart from an empty array; the
    // read and write orders must match field for field.
    dest.writeInt(postUserIds != null ? postUserIds.length : -1);
    if ( postUserIds != null ) {
      dest.writeStringArray(postUserIds);
    }
  }

  public void update(final String parentId, String channelName, boolean isPrivate) {
    // A null parentId means all followers (1), and any other value means place (2). The type is
    // set first because setDestinationType would wipe the fields assigned below.
    setDestinationType(parentId != null ? 2 : 1);
    mParentId = parentId;
    mChannelName = channelName;
    mIsChannelPrivate = isPrivate;
  }

  public void setDestinationType(int type) {
    // Switching away from place clears the channel fields, and switching away from people clears
    // the user ids, so stale values never remain.
    if ( type != 2 ) {
      mParentId = null;
      mChannelName = null;
      mIsChannelPrivate = false;
    }

    if ( type != 3 ) {
      postUserIds = null;
    }

    destinationType = type;
  }

  public void update(final String[] userIds) {
    // A null or empty array is ignored, so the previous destination stays unchanged.
    if ( userIds == null || userIds.length <= 0 ) {
      return;
    }

    setDestinationType(3);
    postUserIds = userIds;
  }

  public static PostDestination generatePostDestination(final NPost post) {
    PostDestination destination = null;
    NPostVisibility postVisibility = post.getNPostVisibility();
    // Only PEOPLE, HIDDEN and PLACE are handled; any other visibility, such as ALL, returns null.
    switch (postVisibility) {
      case PEOPLE:
        destination = new PostDestination(3);
        // If the post has no user list, postUserIds stays null instead of becoming an empty array.
        if ( post.getUsers() != null ) {
          destination.postUserIds = new String[post.getUsers().size()];
          int index = 0;
          for ( User user : post.getUsers() ) {
            destination.postUserIds[index++] = user.getId();
          }
        }
        break;
      case HIDDEN:
        destination = new PostDestination(4);
        break;
      case PLACE:
        destination = new PostDestination(2);
        destination.mParentId = post.getChannel().getId();
        destination.mChannelName = post.getChannel().getName();
        // The private flag is taken from the channel's disabled state.
        destination.mIsChannelPrivate = post.getChannel().isDisabled();
        break;
    }
    return destination;
  }

  public static PostDestination generatePostDestination(String postVisibilityName, String parentId, String[] postUserIds, final String channelName, boolean isPrivate) {
    PostDestination destination = null;
    NPostVisibility postVisibility = NPostVisibility.fromName(postVisibilityName);

    switch (postVisibility) {
      case PEOPLE:
        destination = new PostDestination(3);
        destination.postUserIds = postUserIds;
        break;
      case HIDDEN:
        destination = new PostDestination(4);
        break;
      case PLACE:
        destination = new PostDestination(2);
        // Removes every "/places/" substring, so "/places/123" becomes "123".
        destination.mParentId = parentId.replace("/places/", "");
        destination.mChannelName = channelName;
        destination.mIsChannelPrivate = isPrivate;
        break;
    }

    return destination;
  }

  /**
   * Inverse of the type codes; any code outside 1 to 4 gives null.
   */
  public NPostVisibility getPostVisibility() {
    switch (destinationType) {
      case 1:
        return NPostVisibility.ALL;
      case 2:
        return NPostVisibility.PLACE;
      case 3:
        return NPostVisibility.PEOPLE;
      case 4:
        return NPostVisibility.HIDDEN;
      default:
        return null;
    }
  }
}
