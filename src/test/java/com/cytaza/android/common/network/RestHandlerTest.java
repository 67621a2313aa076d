/*
 * Drives a Retrofit service through a RestHandler dynamic proxy against an in-memory Client, which
 * records every request with its Authorization header. Callbacks run on the calling thread. setUp
 * puts a signed-in identity holding token-1 into the identity handler, points its token refresh at
 * the same fake server, and builds the item service with the API interceptor. Each test queues
 * status codes for /items, calls getItems once, and checks the recorded requests and what reached
 * the callback: the request count on 503, a single call on 404, and a refresh then replay on 401.
 */
package com.cytaza.android.common.network;

import static org.junit.Assert.assertEquals;

import com.cytaza.android.common.identity.IdentityService;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.common.DailyIdentity;
import com.cytaza.android.daily.common.handlers.DailyIdentityHandler;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.api.jiveW.JiveWIdentntyServiceWrapper;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.mime.TypedByteArray;

/**
 * Calls a service wrapped in RestHandler the way AppContext.initService wraps the app's services,
 * over a fake HTTP client, with the app's signed-in identity handler. Callbacks run at once.
 */
@RunWith(RobolectricTestRunner.class)
public class RestHandlerTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    private static final String BASE_URL = "https://community.example.test";

    /**
     * One endpoint, tried up to three times.
     */
    public interface ItemService {
        /**
         * The retry test expects this number to be the total count of requests on a repeating 503,
         * not the count of extra tries.
         */
        @Retry(3)
        @GET("/items")
        void getItems(RestCallback<Map<String, String>> callback);
    }

    private final FakeServer mServer = new FakeServer();
    private final ResultCallback mCallback = new ResultCallback();
    private ItemService mItems;

    @Before
    public void setUp() throws Exception {
        CommonModuleImpl.getInstance().getNetworkService().setNetworkAvailability(true);

        DailyIdentityHandler identityHandler = (DailyIdentityHandler) CommonModuleImpl.getInstance().getIdentity();
        DailyIdentity current = identityHandler.getIdentity();
        // Keeps the app id and secret of the current identity but sets token-1, refresh-1 and an
        // expiry an hour ahead. The first /items call is expected to carry "JIVEID token-1", with
        // no refresh before the server answers.
        identityHandler.setIdentity(new DailyIdentity(current.getAppId(), current.getAppSecret(), BASE_URL, BASE_URL, false,
                "refresh-1", "token-1", null, System.currentTimeMillis() + 3600000L,
                "7", "ann@example.test", "Ann", "Example", false));
        // Token refreshes go through a service built by the same helper, so /oauth2/token also
        // reaches mServer and shows up in mRequests.
        identityHandler.setIdentityService(new JiveWIdentntyServiceWrapper(
                service(IdentityService.class, CommonModuleImpl.getInstance().getIdentityRequestInterceptor())));

        // The API handler's interceptor is both installed on the adapter and checked by service()
        // for AuthorizationRequestInterceptor to set RestHandler's third argument.
        mItems = service(ItemService.class, DailyCommonModuleServiceImpl.getInstance().getApiHandler().getRequestInterceptor());
    }

    @Test
    public void retryableErrorIsCalledAsOftenAsItsRetryAnnotationSays() {
        // A single queued status is never removed, so all three tries get 503.
        mServer.mItemStatuses.add(503);

        mItems.getItems(mCallback);

        // requestsTo counts only lines starting with "/items ", so a token request would not add
        // to this count.
        assertEquals(3, mServer.requestsTo("/items").size());
        assertEquals(Collections.singletonList(503), mCallback.mFailures);
    }

    @Test
    public void nonRetryableErrorIsNotCalledAgain() {
        mServer.mItemStatuses.add(404);

        mItems.getItems(mCallback);

        assertEquals(1, mServer.requestsTo("/items").size());
        assertEquals(Collections.singletonList(404), mCallback.mFailures);
    }

    @Test
    public void unauthorizedCallRefreshesTheTokenAndIsReplayedWithTheNewOne() {
        // The first call removes 401; then 200 is the last status left and answers the replay.
        mServer.mItemStatuses.addAll(Arrays.asList(401, 200));

        mItems.getItems(mCallback);

        // The exact order shows the refresh fell between the two item calls, and the replay
        // carried token-2 from the fake token answer.
        assertEquals(Arrays.asList("/items JIVEID token-1", "/oauth2/token", "/items JIVEID token-2"), mServer.mRequests);
        assertEquals("first", mCallback.mBody.get("name"));
        assertEquals(Collections.<Integer>emptyList(), mCallback.mFailures);
    }

    /**
     * As AppContext.initService builds a service, with a fake client and callbacks run at once.
     */
    @SuppressWarnings("unchecked")
    private <T> T service(Class<T> serviceClass, RequestInterceptor interceptor) {
        // Both executors run tasks inline, so the callback has fired before getItems returns and
        // the asserts need no waiting.
        T impl = new RestAdapter.Builder()
                .setEndpoint(BASE_URL)
                .setClient(mServer)
                .setExecutors(Runnable::run, Runnable::run)
                .setRequestInterceptor(interceptor)
                .build()
                .create(serviceClass);
        // Every interface call on the proxy goes to RestHandler, which holds the real Retrofit
        // implementation, the app identity and the authorization flag.
        return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class[]{serviceClass},
                new RestHandler<>(impl, CommonModuleImpl.getInstance().getIdentity(),
                        interceptor instanceof AuthorizationRequestInterceptor));
    }

    /**
     * Answers /oauth2/token with a new token pair, and /items with the queued statuses (the last
     * one repeats). Records each request's path with its Authorization header, if any.
     */
    static final class FakeServer implements Client {
        final LinkedList<Integer> mItemStatuses = new LinkedList<>();
        final List<String> mRequests = new ArrayList<>();

        @Override
        public Response execute(Request request) {
            // Only the URL path is compared, so the endpoint host plays no part in routing.
            String path = URI.create(request.getUrl()).getPath();
            // Token requests are recorded without a header and always get 200 with token-2 and
            // refresh-2.
            if (path.equals("/oauth2/token")) {
                mRequests.add(path);
                return json(request, 200, "{\"access_token\":\"token-2\",\"refresh_token\":\"refresh-2\",\"expires_in\":3600}");
            }
            String authorization = null;
            // If several Authorization headers are present the last one wins; with none,
            // concatenation records the text "null".
            for (Header header : request.getHeaders()) {
                if (header.getName().equals("Authorization")) {
                    authorization = header.getValue();
                }
            }
            mRequests.add(path + " " + authorization);
            // Removes from the queue while more than one status remains, else peeks. For example,
            // [401, 200] gives 401, then 200 on every later call. An empty queue makes getFirst
            // throw NoSuchElementException.
            int status = mItemStatuses.size() > 1 ? mItemStatuses.remove() : mItemStatuses.getFirst();
            return json(request, status, status == 200 ? "{\"name\":\"first\"}" : "{}");
        }

        List<String> requestsTo(String path) {
            List<String> result = new ArrayList<>();
            for (String request : mRequests) {
                // The trailing space stops a path from matching a longer one with the same start,
                // such as /items against /itemsX.
                if (request.startsWith(path + " ")) {
                    result.add(request);
                }
            }
            return result;
        }

        private static Response json(Request request, int status, String body) {
            // The reason phrase is built from the status, there are no headers, and the body is
            // UTF-8 JSON that Retrofit's converter turns into the callback's Map.
            return new Response(request.getUrl(), status, "status " + status, Collections.<Header>emptyList(),
                    new TypedByteArray("application/json", body.getBytes(StandardCharsets.UTF_8)));
        }
    }

    static final class ResultCallback extends RestCallback<Map<String, String>> {
        final List<Integer> mFailures = new ArrayList<>();
        Map<String, String> mBody;

        @Override
        public void success(Map<String, String> body, Response response) {
            mBody = body;
        }

        @Override
        public void failure(RestError error) {
            // Only the error code is kept, so tests compare plain status lists, and an empty list
            // means no failure reached the callback.
            mFailures.add(error.getCode());
        }
    }
}
