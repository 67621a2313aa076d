/*
 * Records a "Badge Given" event: the constructor stores the via and points strings unchanged, and
 * getProps reports them under "Via" and "Points Given".
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class BadgeGivenAnalyticsEvent extends BaseAnalyticsEventDaily {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Via {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PointsGiven {
    }

    /**
     * Points are held as a String, not a number, so they are reported exactly as the caller
     * formatted them.
     */
    private String mVia, mPointsGiven;

    public BadgeGivenAnalyticsEvent(@Via String via, @PointsGiven String pointsGiven) {
        mVia = via;
        mPointsGiven = pointsGiven;
    }

    @Override public JSONObject getProps() {
        return getProps("Via", mVia, "Points Given", mPointsGiven);
    }

    @Override public String getName() {
        return "Badge Given";
    }
}
