/*
 * Builds the "Push Settings Change" analytics event when the user switches one push notification
 * category on or off. The constructor maps the PushType to a Type label in mType and the boolean
 * to "On" or "Off" in mTo. getProps reports them under the keys "Type" and "To". A null or
 * unrecognised push type marks the event invalid.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.preferences.PushType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class PushSettingsChangedAnalyticsEvent extends BaseAnalyticsEventDaily {
    @StringDef ({
        Type.MENTIONS_ME,
        Type.SHARED,
        Type.DIRECT_MESSAGE,
        Type.COMMENT,
        Type.BLOG,
        Type.STATUS,
        Type.DISCUSSION,
        Type.DOCUMENT,
        Type.VIDEO,
        Type.IDEA,
        Type.POLL,
        Type.EVENT
    })
    @Retention (RetentionPolicy.SOURCE)
    public @interface Type {
        String MENTIONS_ME = "Mentions Me";
        String SHARED = "Share";
        String DIRECT_MESSAGE = "Direct Message";
        String COMMENT = "Comments";
        String BLOG = "Blog Posts";
        String STATUS = "Status Update";
        String DISCUSSION = "Discussion";
        String DOCUMENT = "Document";
        String VIDEO = "Video";
        String IDEA = "Idea";
        String POLL = "Poll";
        String EVENT = "Event";
    }

    /**
     * Two-value label set for mTo, checked by lint through StringDef.
     */
    @StringDef ({
        To.ON,
        To.OFF
    })
    @Retention (RetentionPolicy.SOURCE)
    public @interface To {
        String ON = "On";
        String OFF = "Off";
    }

    @Type private String mType;
    @To private String mTo;

    /**
     * Example: PUSH_JIVE_N_POST with enabled true yields Type "Blog Posts" and To "On";
     * PUSH_JIVE_N_UPDATE with false yields "Status Update" and "Off".
     */
    public PushSettingsChangedAnalyticsEvent(PushType type, boolean enabled) {
        if (type == null) {
            setValid(false);
            return;
        }

        // Twelve push types have labels; each case assigns mType and then breaks.
        switch (type) {
            case PUSH_JIVE_N_MENTION:
                mType = Type.MENTIONS_ME;
                break;
            case PUSH_JIVE_N_SHARE:
                mType = Type.SHARED;
                break;
            case PUSH_JIVE_N_DIRECT_MESSAGE:
                mType = Type.DIRECT_MESSAGE;
                break;
            case PUSH_JIVE_N_COMMENT:
                mType = Type.COMMENT;
                break;
            case PUSH_JIVE_N_POST:
                mType = Type.BLOG;
                break;
            case PUSH_JIVE_N_UPDATE:
                mType = Type.STATUS;
                break;
            case PUSH_JIVE_N_DISCUSSION:
                mType = Type.DISCUSSION;
                break;
            case PUSH_JIVE_N_DOCUMENT:
                mType = Type.DOCUMENT;
                break;
            case PUSH_JIVE_N_VIDEO:
                mType = Type.VIDEO;
                break;
            case PUSH_JIVE_N_IDEA:
                mType = Type.IDEA;
                break;
            case PUSH_JIVE_N_POLL:
                mType = Type.POLL;
                break;
            case PUSH_JIVE_N_EVENT:
                mType = Type.EVENT;
                break;
            // Returning here rather than breaking means mTo is never set for an unrecognised type,
            // so the invalid event has neither field.
            default:
                setValid(false);
                return;
        }

        // Only reached once mType holds a label, so an event built past this point has both
        // properties set.
        mTo = enabled ? To.ON : To.OFF;
    }

    @Override
    public JSONObject getProps() {
        return getProps(
            "Type", mType,
            "To", mTo);
    }

    @NonNull
    @Override
    public String getName() {
        return "Push Settings Change";
    }
}
