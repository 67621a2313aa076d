/*
 * Tests the whole sign-in against the community server that CommunityServerRule runs, with each
 * step taken in the order the login screen takes it. signIn sets a community identity on the
 * identity handler, rebuilds the app API, checks the add-on session grant and the server version,
 * and then posts a LoginUserEvent. onEvent keeps only the result whose UUID matches the posted
 * event and puts it in mResults. The REST callbacks are delivered on the main looper, so await
 * keeps idling that looper while it polls each queue. The tests then read the identity handler's
 * state after a sign-in that succeeds and after one that is refused.
 */
package com.cytaza.android.daily.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.entities.Version;
import com.cytaza.android.common.events.LoginUserEvent;
import com.cytaza.android.common.events.LoginUserResultEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.handlers.DailyIdentityHandler;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Signs in against the stand-in community server the way the login screen does: a JiveN identity
 * for the typed URL, the API rebuilt for it, the add-on and version checks, then a
 * {@link LoginUserEvent} on the bus, answered by a {@link LoginUserResultEvent}, on the app's own
 * DailyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Clears the default event bus after each test, so this test's registration on the bus does
     * not carry over into the next test's application.
     */
    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    /**
     * Starts the server before each test and stops it afterwards; baseUrl, userName and password
     * throw IllegalStateException outside a running test.
     */
    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    /**
     * Filled only by onEvent; JUnit makes a new instance for each test method, so results from
     * earlier tests never appear here.
     */
    private final BlockingQueue<LoginUserResultEvent> mResults = new LinkedBlockingQueue<>();
    /**
     * UUID that postEvent returns for this test's LoginUserEvent; onEvent compares each result
     * against it so that results for other logins are ignored.
     */
    private UUID mLogin;

    @Test
    public void signsInAndReadsMe() throws Exception {
        LoginUserResultEvent result = signIn(server.userName(), server.password());

        // String.valueOf turns the error into the failure message, or into "null" when there is
        // none.
        assertNull(String.valueOf(result.getError()), result.getError());
        DailyIdentityHandler handler = identityHandler();
        assertFalse(handler.isAnonymous());
        DailyIdentity me = handler.getIdentity();
        // from GET /api/core/v3/people/@me for the data file's account
        assertEquals("1001", me.getUserId());
        assertEquals("Mara Quill", me.getDisplayName());
        // The email is the account's user name followed by a fixed domain.
        assertEquals(server.userName() + "@northwind.example", me.getEmail());
        // The identity keeps the base URL that signIn passed to createJiveNIdentity.
        assertEquals(server.baseUrl(), me.getAppBaseUrl());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // Adding a suffix makes the password differ from the account's, so the server refuses it.
        LoginUserResultEvent result = signIn(server.userName(), server.password() + "-wrong");

        assertNotNull(result.getError());
        assertEquals(400, result.getError().getCode());
        // The handler still counts as anonymous after the refusal, even though signIn set a
        // community identity on it.
        assertTrue(identityHandler().isAnonymous());
    }

    /** As DailyLoginActivity: onClickEnterUrl, then the username/password form's sign-in. */
    private LoginUserResultEvent signIn(String userName, String password) throws Exception {
        // loginFromJiveUrl -> initJiveNServices(url)
        DailyIdentityHandler handler = identityHandler();
        handler.setIdentity(handler.createJiveNIdentity(server.baseUrl()));
        // Runs after setIdentity so that the API is rebuilt for the identity that has just been
        // set.
        DailyContext.getContext().initAppApi();

        // the add-on's session grant, then validateJiveInstance
        BlockingQueue<Integer> grant = new LinkedBlockingQueue<>();
        // LinkedBlockingQueue.add throws on null, so a null status is queued as -1, and the
        // assertion below then fails with that value instead of the callback throwing.
        handler.getSessionGrant(AndroidUtils.getString(R.string.app_jiven_addon_id), status -> grant.add(status == null ? -1 : status));
        assertEquals(200, (int) await(grant));
        BlockingQueue<Object[]> version = new LinkedBlockingQueue<>();
        // Both the version and the error can be null, so they are wrapped in an array, which the
        // queue accepts.
        handler.getInstanceVersion((v, error) -> version.add(new Object[] {v, error}));
        Object[] answer = await(version);
        assertNull(String.valueOf(answer[1]), (RestError) answer[1]);
        Version v = (Version) answer[0];
        // If any one of cloud, SSO or second factor is set, the test fails before the sign-in is
        // posted.
        assertFalse(v.isCloudVersion() || v.isSsoEnabled() || v.isSecondFactorEnabled());

        // onClickJiveNUsernamePasswordLogin
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        mLogin = CommonModuleImpl.getInstance().getEventBus().postEvent(new LoginUserEvent(userName, password, null));
        return await(mResults);
    }

    /**
     * Runs for every LoginUserResultEvent on the bus, and keeps only the one for mLogin.
     */
    public void onEvent(LoginUserResultEvent event) {
        if (event.getUuid().equals(mLogin)) {
            mResults.add(event);
        }
    }

    private static DailyIdentityHandler identityHandler() {
        // Throws ClassCastException if the module's identity handler is some other type.
        return (DailyIdentityHandler) CommonModuleImpl.getInstance().getIdentity();
    }

    /** Runs the main looper, where the REST callbacks land, until a value arrives (20 s at most). */
    private static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        // Deadline of 20 s; at 20 ms per poll that allows about a thousand polls if idling takes
        // no time.
        long end = System.currentTimeMillis() + 20000;
        T value;
        // Polls before it idles, so a value that is already queued is returned without running the
        // looper.
        while ((value = queue.poll(20, TimeUnit.MILLISECONDS)) == null) {
            assertTrue("no answer from the community server in time", System.currentTimeMillis() < end);
            // Runs the queued main-looper tasks, which is where the REST callbacks fill the queue.
            ShadowLooper.idleMainLooper();
        }
        return value;
    }
}
