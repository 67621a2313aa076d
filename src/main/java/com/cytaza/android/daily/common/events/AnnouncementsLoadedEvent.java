/*
 * Event carrying a list of published announcements. The constructor stores the reference it
 * receives and the getter returns that same reference, so the publisher and every reader share one
 * list instance.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;

import java.util.List;

public final class AnnouncementsLoadedEvent extends AppContextEvent {

	private final List<AnnouncementData> publishedAnnouncements;

	public AnnouncementsLoadedEvent(List<AnnouncementData> publishedAnnouncements) {
		this.publishedAnnouncements = publishedAnnouncements;
	}

	public List<AnnouncementData> getPublishedAnnouncements() {
		return publishedAnnouncements;
	}
}
