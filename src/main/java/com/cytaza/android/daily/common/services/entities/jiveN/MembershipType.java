/*
 * Membership states whose friendly names match their constant names. isMember counts only MEMBER
 * and OWNER, so PENDING, INVITED and BANNED are not members.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

public enum MembershipType {

    NONE("NONE"),
    NOT_A_MEMBER("NOT_A_MEMBER"),
    OWNER("OWNER"),
    PENDING("PENDING"),
    BANNED("BANNED"),
    INVITED("INVITED"),
    MEMBER("MEMBER");

    public String mFriendlyName;

     MembershipType(final String friendlyName) {
         mFriendlyName = friendlyName;
    }

    public boolean isMember() {
        return MembershipType.MEMBER == this || MembershipType.OWNER == this;
    }
}
