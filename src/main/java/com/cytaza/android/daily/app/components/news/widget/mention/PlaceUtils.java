/*
 * Maps place entities to their display resources: a numeric place code from integer resources
 * becomes a channel EntityType, and each channel type gets a small icon, a large icon and a
 * localized name. Codes that match nothing produce null, and types outside the four channel kinds
 * fall back to group icons or an empty name.
 */
package com.cytaza.android.daily.app.components.news.widget.mention;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class PlaceUtils {

    /**
     * Null or unknown codes return null. Three separate group codes (open, members, private) all
     * map to N_CHANNEL_GROUP.
     */
    public static EntityType getPlaceTypeFromCode(Integer code){
        if(code != null){
            if(code == AndroidUtils.getInteger(R.integer.jive_n_space_code)){
                return EntityType.N_CHANNEL_SPACE;
            }
            if(code == AndroidUtils.getInteger(R.integer.jive_n_group_open_code) ||
                    code == AndroidUtils.getInteger(R.integer.jive_n_group_members_code) ||
                    code == AndroidUtils.getInteger(R.integer.jive_n_group_private_code)){
                return EntityType.N_CHANNEL_GROUP;
            }
            if(code == AndroidUtils.getInteger(R.integer.jive_n_project_code)){
                return EntityType.N_CHANNEL_PROJECT;
            }
            if(code == AndroidUtils.getInteger(R.integer.jive_n_blog_code)){
                return EntityType.N_CHANNEL_BLOG;
            }
        }
        return null;
    }

    /**
     * Any type other than the four channel kinds gets the group icon. A null type throws, because
     * switching on a null enum raises NullPointerException, so null from getPlaceTypeFromCode must
     * be checked first.
     */
    public static int getIcon(EntityType type) {
        switch (type) {
            case N_CHANNEL_GROUP:
                return R.drawable.ic_group;
            case N_CHANNEL_SPACE:
                return R.drawable.ic_space;
            case N_CHANNEL_PROJECT:
                return R.drawable.ic_project;
            case N_CHANNEL_BLOG:
                return R.drawable.ic_blog;
        }
        return R.drawable.ic_group;
    }

    /**
     * Same mapping and group fallback as getIcon, using the large drawables; a null type likewise
     * throws.
     */
    public static int getLargeIcon(EntityType type) {
        switch (type) {
            case N_CHANNEL_GROUP:
                return R.drawable.ic_group_large;
            case N_CHANNEL_SPACE:
                return R.drawable.ic_space_large;
            case N_CHANNEL_PROJECT:
                return R.drawable.ic_project_large;
            case N_CHANNEL_BLOG:
                return R.drawable.ic_blog_large;
        }
        return R.drawable.ic_group_large;
    }

    /**
     * Returns the localized place name, or an empty string for any non-channel type; a null type
     * throws.
     */
    public static String getPlaceName(EntityType type) {
        switch (type) {
            case N_CHANNEL_GROUP:
                return AndroidUtils.getString(R.string.placeType_group);
            case N_CHANNEL_SPACE:
                return AndroidUtils.getString(R.string.placeType_space);
            case N_CHANNEL_PROJECT:
                return AndroidUtils.getString(R.string.placeType_project);
            case N_CHANNEL_BLOG:
                return AndroidUtils.getString(R.string.placeType_blog);
        }
        return "";
    }
}
