package com.cytaza.android.common.diagnostics;

import static org.junit.Assert.assertTrue;

import com.cytaza.android.common.events.NetworkStateChangedEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * An exception thrown by a handler of an app event is recorded by the crash handler as a non-fatal
 * crash report for the signed-in user, with the log lines that led to it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerComponentTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    private final IllegalStateException mFailure = new IllegalStateException("the handler failed");

    @Test
    public void handlersExceptionIsRecorded() throws Exception {
        // a community that allows crash reports to the third-party service
        server.server().setProperty("jive.daily.third.party.analytics.disabled", "false");
        SignedInSession.signIn(server);
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        ShadowLog.reset();

        SignedInSession.reportDisconnected();

        SignedInSession.awaitTrue("the crash report", () -> ShadowLog.getLogsForTag("Crashlytics").stream()
                .anyMatch(entry -> entry.throwable == mFailure));
        // with the app's last log lines before it
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(entry -> entry.throwable == null));
    }

    /** A handler of the app's network event that fails. */
    public void onEvent(NetworkStateChangedEvent event) {
        throw mFailure;
    }
}
