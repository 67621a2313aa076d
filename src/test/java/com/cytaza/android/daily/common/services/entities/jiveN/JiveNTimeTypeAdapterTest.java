/*
 * Tests that the app's Gson reads server time strings into TimeType, keeping milliseconds and the
 * zone offset, and that it returns null for text it cannot parse.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.testing.FreshEventBus;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reads the server's times into TimeType through the app's Gson.
 */
@RunWith(RobolectricTestRunner.class)
public class JiveNTimeTypeAdapterTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    private final Gson mGson = DailyContext.getContext().getGson();

    @Test
    public void serverTimeIsReadToTheMillisecond() {
        // The +0200 offset is subtracted, so 13:30 local time becomes 11:30 UTC, and the .250
        // fraction stays as 250 ms.
        TimeType time = mGson.fromJson("\"2016-05-04T13:30:00.250+0200\"", TimeType.class);

        // 2016-05-04T11:30:00.250Z
        assertEquals(1462361400250L, time.getMills());
    }

    @Test
    public void unreadableTimeGivesNull() {
        // Text that cannot be parsed gives null rather than an exception.
        assertNull(mGson.fromJson("\"4 May 2016\"", TimeType.class));
    }
}
