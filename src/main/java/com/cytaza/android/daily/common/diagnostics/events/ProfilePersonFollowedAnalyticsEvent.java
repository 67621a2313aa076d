/*
 * Builds the "Person Followed" analytics event from a caller-supplied type string and the screen
 * where the follow happened. The constructor stores the type as given and maps the GlobalSource
 * onto one of the Source labels. getProps then sends both under the keys "Type" and "Source".
 * Screens with no label mark the event invalid instead of throwing.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ProfilePersonFollowedAnalyticsEvent extends BaseAnalyticsEventDaily {
    /**
     * No StringDef here, so the type string is not limited to any listed set of values.
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface Type {}

    @StringDef ({
        Source.PROFILE,
        Source.SEARCH,
        Source.SEARCH_RECENT,
        Source.FOLLOWERS,
        Source.FOLLOWING,
        Source.PLACE_PEOPLE_LIST,
        Source.IMPACT,
        Source.LIKERS_LIST,
        Source.HELPFUL_LIST
    })
    @Retention (RetentionPolicy.SOURCE)
    public @interface Source {
        String PROFILE = "Profile";
        String SEARCH = "Search People";
        String SEARCH_RECENT = "Recently Viewed People";
        String FOLLOWERS = "Followers List";
        String FOLLOWING = "Following List";
        String PLACE_PEOPLE_LIST = "Place People List";
        String IMPACT = "Impact Metrics";
        String LIKERS_LIST = "Likers List";
        String HELPFUL_LIST = "Helpful List";
    }

    @Type private String mType;
    @Source private String mSource;

    /**
     * A null source returns before mType is assigned, so that invalid event carries no type
     * either.
     */
    public ProfilePersonFollowedAnalyticsEvent (@Type String type, GlobalSource source) {
        if (source == null) {
            setValid(false);
            return;
        }

        mType = type;

        switch (source) {
            case GENERAL_PROFILE:
                mSource = Source.PROFILE;
                break;
            case SEARCH_PEOPLE_TAB:
                mSource = Source.SEARCH;
                break;
            case SEARCH_PEOPLE_TAB_RECENT:
                mSource = Source.SEARCH_RECENT;
                break;
            case PROFILE_FOLLOWERS_LIST:
                mSource = Source.FOLLOWERS;
                break;
            case PROFILE_FOLLOWING_LIST:
                mSource = Source.FOLLOWING;
                break;
            case PLACE_PEOPLE_TAB:
                mSource = Source.PLACE_PEOPLE_LIST;
                break;
            // The likes lists for content and for comments share one label, as do the two helpful
            // lists below. Example: COMMENT_MARKED_AS_HELPFUL_LIST yields "Helpful List".
            case CONTENT_LIKES_LIST:
            case COMMENT_LIKERS_LIST:
                mSource = Source.LIKERS_LIST;
                break;
            case CONTENT_MARKED_AS_HELPFUL_LIST:
            case COMMENT_MARKED_AS_HELPFUL_LIST:
                mSource = Source.HELPFUL_LIST;
                break;
            case GENERAL_IMPACT_METRICS:
                mSource = Source.IMPACT;
                break;
            // Unmapped sources, such as GENERAL_SEARCH, leave mSource null but keep the mType
            // already set.
            default:
                setValid(false);
                break;
        }
    }

    @Override
    public JSONObject getProps() {
        return getProps(
            "Type", mType,
            "Source", mSource);
    }

    @NonNull
    @Override
    public String getName() {
        return "Person Followed";
    }
}
