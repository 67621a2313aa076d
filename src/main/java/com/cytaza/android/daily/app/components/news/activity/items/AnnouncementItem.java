package com.cytaza.android.daily.app.components.news.activity.items;

import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;

import java.util.Collections;
import java.util.List;

/**
 * Row holding the announcements shown at the top of a stream. It is added to the stream only while
 * it has announcements.
 */
public class AnnouncementItem extends StreamPostItem {

    private List<AnnouncementData> mAnnouncements = Collections.emptyList();

    @Override
    public Type getType() {
        return Type.STREAM_ANNOUNCEMENT;
    }

    /**
     * A null list counts as no announcements.
     */
    public void setAnnouncements(List<AnnouncementData> announcements) {
        mAnnouncements = announcements != null ? announcements : Collections.<AnnouncementData>emptyList();
    }

    public List<AnnouncementData> getAnnouncements() {
        return mAnnouncements;
    }

    /**
     * True when there is at least one announcement to show.
     */
    public boolean isPresent() {
        return !mAnnouncements.isEmpty();
    }
}
