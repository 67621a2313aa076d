/*
 * Maps each group access type string to two display labels, a short one and a detailed one. Each
 * label is resolved through AndroidUtils.getString when the enum class is first initialized, so
 * the text is fixed at that moment. Several externally accessible or non-member-editing variants
 * share the plain private or private-unlisted short label and differ only in the detailed label.
 * UNKNOWN carries empty strings for all three values. mType is the raw string for each constant;
 * for MEMBERS_ONLY it is "MEMBER_ONLY", which differs from the constant's name. The fields are
 * public and not final, so any code can change them for every user of the constant.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.common.R;

public enum GroupType {
    UNKNOWN("", "", ""),
    PUBLIC("PUBLIC", AndroidUtils.getString(R.string.group_info_public), AndroidUtils.getString(R.string.group_info_public)),
    OPEN("OPEN", AndroidUtils.getString(R.string.group_info_open), AndroidUtils.getString(R.string.group_info_open)),
    PRIVATE_LISTED("PRIVATE_LISTED", AndroidUtils.getString(R.string.group_info_private), AndroidUtils.getString(R.string.group_info_private)),
    PUBLIC_RESTRICTED("PUBLIC_RESTRICTED", AndroidUtils.getString(R.string.group_info_public_restricted), AndroidUtils.getString(R.string.group_info_public_restricted)),
    PRIVATE_UNLISTED("PRIVATE_UNLISTED", AndroidUtils.getString(R.string.group_info_private_unlisted), AndroidUtils.getString(R.string.group_info_private_unlisted)),
    SECRET("SECRET", AndroidUtils.getString(R.string.group_info_secret), AndroidUtils.getString(R.string.group_info_secret)),
    MEMBERS_ONLY("MEMBER_ONLY", AndroidUtils.getString(R.string.group_info_members_only), AndroidUtils.getString(R.string.group_info_members_only)),
    PRIVATE_EXTERNALLY_ACCESSIBLE("PRIVATE_EXTERNALLY_ACCESSIBLE", AndroidUtils.getString(R.string.group_info_private), AndroidUtils.getString(R.string.group_info_private_externally_accessible)),
    PRIVATE_UNLISTED_EXTERNALLY_ACCESSIBLE("PRIVATE_UNLISTED_EXTERNALLY_ACCESSIBLE", AndroidUtils.getString(R.string.group_info_private_unlisted), AndroidUtils.getString(R.string.group_info_private_unlisted_externally_accessible)),
    PRIVATE_CONTENT_EDITING_BY_NON_MEMBERS("PRIVATE_CONTENT_EDITING_BY_NON_MEMBERS", AndroidUtils.getString(R.string.group_info_private), AndroidUtils.getString(R.string.group_info_private_content_editing_by_non_members)),
    PRIVATE_CONTENT_EDITING_BY_NON_MEMBERS_AND_EXTERNALLY_ACCESSIBLE("PRIVATE_CONTENT_EDITING_BY_NON_MEMBERS_AND_EXTERNALLY_ACCESSIBLE", AndroidUtils.getString(R.string.group_info_private), AndroidUtils.getString(R.string.group_info_private_content_editing_and_externally_accessible));


    /**
     * Raw type string for the constant. Matching a server value against the constants has to
     * compare with this field, not with name().
     */
    public String mType;
    public String mShortFriendlyName;
    public String mDetailedName;

    GroupType(String type, String shortFriendlyName, String detailedName) {
        this.mType = type;
        this.mShortFriendlyName = shortFriendlyName;
        this.mDetailedName = detailedName;
    }
}
