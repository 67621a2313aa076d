package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.common.services.entities.Announcement;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens an announcement from the intent that OpenAnnouncementEvent starts, with the announcement
 * as it travels in the intent, and checks that its title, author and place are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementViewActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void announcementOpensFromItsIntentAndShowsIt() throws Exception {
        SignedInSession.signIn(server);

        Intent intent = AnnouncementViewActivity.getIntent(announcement());
        AnnouncementViewActivity activity = Robolectric.buildActivity(AnnouncementViewActivity.class, intent).setup().get();

        assertEquals("Welcome to the new community",
                ((TextView) activity.findViewById(R.id.announcement_view_title)).getText().toString());
        assertEquals(activity.getString(R.string.announcement_name_and_time, "Tomas Berg", "Mar 02, 2025"),
                ((TextView) activity.findViewById(R.id.announcement_view_author_and_time)).getText().toString());
        assertEquals("Northwind", ((TextView) activity.findViewById(R.id.announcement_view_place)).getText().toString());
    }

    /**
     * The announcement in its parcelled form: id, author name, id and avatar, place name and id,
     * date, title, content, image and subject.
     */
    private static Announcement announcement() {
        Parcel parcel = Parcel.obtain();
        for (String value : new String[] {"4001", "Tomas Berg", "1002", null, "Northwind", "2000", "Mar 02, 2025",
                "Welcome to the new community", "<p>Our community has a new home.</p>", null, null}) {
            parcel.writeString(value);
        }
        parcel.setDataPosition(0);
        Announcement announcement = Announcement.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return announcement;
    }
}
