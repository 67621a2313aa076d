/*
 * Kinds of item lists, each paired with a label string. Several constants share one label; for
 * example, POST_LIKES, COMMENT_LIKERS and MESSAGE_LIKERS all give "Likes".
 */
package com.cytaza.android.daily.common.events;

public enum ItemsSpecialListType {
    POST_LIKES("Likes"), COMMENT_LIKERS("Likes"), MESSAGE_LIKERS("Likes"), COMMENT_HELPFUL_MARKERS("Helpful"), MESSAGE_HELPFUL_MARKERS("Helpful"), POST_VIEWERS("Viewers"),
    USER_FOLLOWERS("Followers"), USER_FOLLOWS_ALL("Following"), USER_FOLLOWS_USERS("Following"), USER_FOLLOWS_CHANNELS("Following"), CHANNEL_FOLLOWERS("Followers"),
    CHANNEL_OWNERS("Owners");

    /**
     * Public and read directly. Labels repeat across constants, so mName cannot identify a
     * constant.
     */
    public final String mName;

    ItemsSpecialListType(String name) {
        mName = name;
    }
}
