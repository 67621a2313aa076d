/*
 * Records a "Like" analytics event carrying two caller-supplied strings, which getProps hands to
 * the inherited helper as the "Type" and "On" properties.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ActionLikeAnalyticsEvent extends BaseAnalyticsEventDaily {

    private String mType;
    private String mOn;

    /**
     * @param type {@see Type}
     * @param on   {@see On}
     */
    public ActionLikeAnalyticsEvent(@Type String type, @On String on) {
        this.mType = type;
        this.mOn = on;
    }

    @Override
    public JSONObject getProps() {
        // Keys and values alternate in the argument list, so their order decides which value is
        // reported under which property name.
        return getProps("Type", mType, "On", mOn);
    }

    @Override
    public String getName() {
        return "Like";
    }

    /**
     * With source retention, these markers only document the parameters and leave no trace at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface On{}
}
