/*
 * Builds the "View Place" analytics event from a place's entity type and the screen it was opened
 * from. The constructor translates both enums into fixed display strings held in mType and
 * mSource. getProps later hands those two strings to the base class under the keys "Type" and
 * "Source". Inputs it cannot translate do not throw; they mark the event invalid through
 * setValid(false) and leave one or both fields null.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class PlaceViewAnalyticsEvent extends BaseAnalyticsEventDaily {
    /**
     * Source-retained string set that lint checks against mType; only the three place labels below
     * may be assigned to it.
     */
    @StringDef ({
        Type.GROUP,
        Type.SPACE,
        Type.PROJECT
    })
    @Retention (RetentionPolicy.SOURCE)
    public @interface Type {
        String GROUP = "Group";
        String SPACE = "Space";
        String PROJECT = "Project";
    }

    @StringDef ({
        Source.CONTENT_VIEW,
        Source.BROWSE,
        Source.SEARCH,
        Source.SEARCH_RECENT,
        Source.FREQUENT,
        Source.OWNED,
        Source.FOLLOWING,
        Source.NEWS,
        Source.IMPACT,
        Source.MENTION,
        Source.INBOX,
        Source.DEEP_LINK,
        Source.PUSH_NOTIFICATION
    })
    @Retention (RetentionPolicy.SOURCE)
    public @interface Source {
        String CONTENT_VIEW = "Content View";
        String BROWSE = "Browse";
        String SEARCH = "Search";
        String SEARCH_RECENT = "Recently Viewed Places";
        String FREQUENT = "Frequent Places List";
        String OWNED = "Owned Places List";
        String FOLLOWING = "Following Places List";
        String NEWS = "News";
        String IMPACT = "Impact Metrics";
        String MENTION = "Mention";
        String INBOX = "Inbox";
        String DEEP_LINK = "Deep Link";
        String PUSH_NOTIFICATION = "Push Notification";
    }

    @Type private String mType;
    @Source private String mSource;

    /**
     * Both arguments must be non-null; a null one marks the event invalid before either field is
     * set. Example: N_CHANNEL_SPACE opened from SEARCH_PLACES_TAB yields Type "Space" and Source
     * "Search".
     */
    public PlaceViewAnalyticsEvent(EntityType placeType, GlobalSource source) {
        if (source == null || placeType == null) {
            setValid(false);
            return;
        }

        switch (placeType) {
            case N_CHANNEL_GROUP:
                mType = Type.GROUP;
                break;
            case N_CHANNEL_SPACE:
                mType = Type.SPACE;
                break;
            case N_CHANNEL_PROJECT:
                mType = Type.PROJECT;
                break;
            // Any other entity type is not reported as a place; returning here also skips the
            // source mapping, so mSource stays null.
            default:
                setValid(false);
                return;
        }

        switch (source) {
            case GENERAL_CONTENT_VIEW:
                mSource = Source.CONTENT_VIEW;
                break;
            case GENERAL_BROWSE:
                mSource = Source.BROWSE;
                break;
            case GENERAL_SEARCH:
            // General search and the places search tab share the same "Search" label.
            case SEARCH_PLACES_TAB:
                mSource = Source.SEARCH;
                break;
            case SEARCH_PLACES_TAB_RECENT:
                mSource = Source.SEARCH_RECENT;
                break;
            case PLACES_FREQUENT:
                mSource = Source.FREQUENT;
                break;
            case PLACES_OWNED:
                mSource = Source.OWNED;
                break;
            case PLACES_FOLLOWING:
                mSource = Source.FOLLOWING;
                break;
            case GENERAL_NEWS:
                mSource = Source.NEWS;
                break;
            case GENERAL_IMPACT_METRICS:
                mSource = Source.IMPACT;
                break;
            case GENERAL_MENTION:
                mSource = Source.MENTION;
                break;
            case GENERAL_INBOX:
                mSource = Source.INBOX;
                break;
            case GENERAL_DEEP_LINK:
                mSource = Source.DEEP_LINK;
                break;
            case GENERAL_PUSH_NOTIFICATION:
                mSource = Source.PUSH_NOTIFICATION;
                break;
            // Unlike the type switch this only breaks, so mType keeps its place label even though
            // the event is marked invalid.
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
        return "View Place";
    }
}
