/*
 * Carries one DailyMentionable, stored as given with no null check; the class is not final, so it
 * can be subclassed.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;

public class MentionEvent extends AppContextEvent {

    private DailyMentionable mDailyMentionable;

    public MentionEvent(DailyMentionable dailyMentionable) {
        mDailyMentionable = dailyMentionable;
    }

    public DailyMentionable getDailyMentionable() {
        return mDailyMentionable;
    }

}
