/*
 * Builds the "View Profile" analytics event, recording a caller-supplied type string and the
 * screen from which a profile was opened. The constructor keeps the type as given in mType and
 * collapses the many GlobalSource values into a smaller set of Source labels stored in mSource.
 * getProps then reports both under the keys "Type" and "Source". A null or unmapped source marks
 * the event invalid through setValid(false) rather than throwing.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ProfileViewAnalyticsEvent extends BaseAnalyticsEventDaily {
    /**
     * Plain source-retained annotation with no StringDef, so it documents the type strings but
     * does not constrain them.
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * Lint-checked label set for mSource; the order of constants in this list differs from the
     * declarations below, which does not matter to StringDef.
     */
    @StringDef ({
        Source.MAIN_DRAWER,
        Source.NEWS,
        Source.CONTENT,
        Source.SEARCH,
        Source.COMMENTS,
        Source.COMMENT_LIKERS_LIST,
        Source.COMMENT_HELPFUL_LIST,
        Source.CONTENT_LIKES_LIST,
        Source.CONTENT_FOLLOWERS_LIST,
        Source.CONTENT_HELPFUL_LIST,
        Source.SEARCH_RECENT,
        Source.FOLLOWERS_LIST,
        Source.FOLLOWING_LIST,
        Source.PLACE_PEOPLE_LIST,
        Source.PLACE_ACTIVITY_LIST,
        Source.PLACE_ABOUT_SCREEN,
        Source.ORG_CHART,
        Source.MENTION,
        Source.IMPACT
    })
    @Retention (RetentionPolicy.SOURCE)
    public @interface Source {
        String MAIN_DRAWER = "Profile Icon on top left news";
        String NEWS = "News";
        String CONTENT = "Content View";
        String COMMENTS = "Comments View";
        String COMMENT_LIKERS_LIST = "Comment Likers List";
        String COMMENT_HELPFUL_LIST = "Comment Marked as Helpful List";
        String CONTENT_LIKES_LIST = "Content Likes List";
        String CONTENT_FOLLOWERS_LIST = "Content Followers List";
        String CONTENT_HELPFUL_LIST = "Content Marked as Helpful List";
        String SEARCH = "Search";
        String SEARCH_RECENT = "Recently Viewed People";
        String FOLLOWERS_LIST = "Person Followers List";
        String FOLLOWING_LIST = "Person Following List";
        String PLACE_PEOPLE_LIST = "Place People List";
        String PLACE_ACTIVITY_LIST = "Place Activity List";
        String PLACE_ABOUT_SCREEN = "Place About Screen";
        String ORG_CHART = "Org Chart";
        String MENTION = "Mention";
        String IMPACT = "Impact Metrics";
    }

    @Type private String mType;
    @Source private String mSource;

    public ProfileViewAnalyticsEvent(@Type String type, GlobalSource source) {
        // A null source returns before mType is set, so no type reaches getProps for that event.
        if (source == null) {
            setValid(false);
            return;
        }

        mType = type;

        switch (source) {
            case GENERAL_MAIN_DRAWER:
                mSource = Source.MAIN_DRAWER;
                break;
            case GENERAL_NEWS:
                mSource = Source.NEWS;
                break;
            case GENERAL_CONTENT_VIEW:
                mSource = Source.CONTENT;
                break;
            // Every search tab, along with the recent lists for content and places, folds into
            // "Search"; only the people tab's recent list keeps its own label, handled next.
            // Example: SEARCH_PLACES_TAB_RECENT yields "Search", while SEARCH_PEOPLE_TAB_RECENT
            // yields "Recently Viewed People".
            case GENERAL_SEARCH:
            case SEARCH_CONTENT_TAB:
            case SEARCH_PLACES_TAB:
            case SEARCH_PEOPLE_TAB:
            case SEARCH_CONTENT_TAB_RECENT:
            case SEARCH_PLACES_TAB_RECENT:
                mSource = Source.SEARCH;
                break;
            case SEARCH_PEOPLE_TAB_RECENT:
                mSource = Source.SEARCH_RECENT;
                break;
            case COMMENTS_SCREEN:
                mSource = Source.COMMENTS;
                break;
            // Message likers are reported as comment likers, and message helpful markers below as
            // the comment helpful list, so each pair shares one label.
            case MESSAGE_LIKERS:
            case COMMENT_LIKERS_LIST:
                mSource = Source.COMMENT_LIKERS_LIST;
                break;
            case MESSAGE_HELPFUL_MARKERS:
            case COMMENT_MARKED_AS_HELPFUL_LIST:
                mSource = Source.COMMENT_HELPFUL_LIST;
                break;
            case CONTENT_LIKES_LIST:
                mSource = Source.CONTENT_LIKES_LIST;
                break;
            case CONTENT_FOLLOWERS_LIST:
                mSource = Source.CONTENT_FOLLOWERS_LIST;
                break;
            case CONTENT_MARKED_AS_HELPFUL_LIST:
                mSource = Source.CONTENT_HELPFUL_LIST;
                break;
            case PROFILE_FOLLOWERS_LIST:
                mSource = Source.FOLLOWERS_LIST;
                break;
            case PROFILE_FOLLOWING_LIST:
                mSource = Source.FOLLOWING_LIST;
                break;
            case PLACE_PEOPLE_TAB:
                mSource = Source.PLACE_PEOPLE_LIST;
                break;
            case PLACE_ACTIVITY_TAB:
                mSource = Source.PLACE_ACTIVITY_LIST;
                break;
            case PLACE_ABOUT_SCREEN:
                mSource = Source.PLACE_ABOUT_SCREEN;
                break;
            case GENERAL_ORG_CHART:
                mSource = Source.ORG_CHART;
                break;
            case GENERAL_MENTION:
                mSource = Source.MENTION;
                break;
            case GENERAL_IMPACT_METRICS:
                mSource = Source.IMPACT;
                break;
            // Any source not listed keeps mType but leaves mSource null and marks the event
            // invalid.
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
        return "View Profile";
    }
}
