package com.cytaza.android.daily.common.diagnostics;

import com.cytaza.android.common.diagnostics.BaseAnalyticsEvent;

/**
 * Base class for the analytics events of the Daily app
 */
public abstract class BaseAnalyticsEventDaily extends BaseAnalyticsEvent {

}
