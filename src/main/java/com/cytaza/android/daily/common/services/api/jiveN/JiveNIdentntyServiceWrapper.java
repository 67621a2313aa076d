/*
 * Decorates an IdentityService so that a newly issued or refreshed token reaches the caller only
 * after instance feature flags have been written into its TokenMetaData. Each authenticate and
 * refresh call forwards its arguments unchanged to the wrapped identityService and swaps only the
 * callback. On success the chain runs in this order: read properties, check the video plugin,
 * check the org chart, then list installed object types. After the last step the caller's success
 * fires with the token and the properties response. Separately, the root space name is fetched and
 * stored in shared preferences without the caller waiting on it.
 */
package com.cytaza.android.daily.common.services.api.jiveN;

import android.text.TextUtils;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.identity.IdentityService;
import com.cytaza.android.common.identity.Token;
import com.cytaza.android.common.identity.TokenMetaData;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.api.jiveW.JiveWIdentntyServiceWrapper;
import com.cytaza.android.daily.common.services.entities.jiveN.MetadataObjects;
import com.cytaza.android.daily.common.services.entities.jiveN.Place;
import com.cytaza.android.daily.common.services.entities.jiveN.Property;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.Header;

/**
 * Simple wrapper (decorator) around <code>IdentityService</code> to perform additional work after a successful
 * authentication. Wrapper delegates actual auth to <code>IdentityService</code> and then fetches instance
 * properties and other relevant instance specific info via <code>JiveNInstanceSettings</code> upon auth success.
 */
public class JiveNIdentntyServiceWrapper extends JiveWIdentntyServiceWrapper {

    private static final Logger log = LoggerManager.getLogger(JiveNIdentntyServiceWrapper.class);

    /**
     * Shared by every step of the post-auth chain; each step reuses the same Authorization header
     * value built from the new token.
     */
    private final JiveNInstanceSettings mJiveNInstanceSettings;

    public JiveNIdentntyServiceWrapper(IdentityService identityService,
                                       JiveNInstanceSettings jiveNInstanceSettings) {
        super(identityService);
        this.mJiveNInstanceSettings = jiveNInstanceSettings;
    }

    /**
     * The caller's callback is wrapped before forwarding, so its success is delayed until all
     * instance checks finish, while a failed password grant reaches it at once.
     */
    @Override
    public void authenticateByPassword(@Header("Authorization") String authorization,
                                       @Field("grant_type") String grantType,
                                       @Field("username") String username,
                                       @Field("password") String password,
                                       @Field("accessTokenLifetime") String accessTokenLifetime,
                                       RestCallback<Token> identityCallback) {

        identityService.authenticateByPassword(authorization,
            grantType,
            username,
            password,
            accessTokenLifetime,
            new FetchJiveNTokenCallback(identityCallback));
    }

    @Override
    public void authenticateByCode(@Header("Authorization") String authorization,
                                   @Field("grant_type") String grantType,
                                   @Field("email") String email,
                                   @Field("code") String code,
                                   @Field("client_id") String clientId,
                                   @Field("device_id") String deviceId,
                                   RestCallback<Token> identityCallback) {

        // The code-based sign-in takes the same route as the password flow: only the callback
        // differs from a direct IdentityService call.
        identityService.authenticateByCode(authorization,
            grantType,
            email,
            code,
            clientId,
            deviceId,
            new FetchJiveNTokenCallback(identityCallback));
    }

    @Override
    public void authenticateByAuthorizationCode(@Header("Authorization") String authorization,
                                                @Field("grant_type") String grantType,
                                                @Field("code") String code,
                                                @Field("client_id") String clientId,
                                                @Field("device_id") String deviceId,
                                                RestCallback<Token> identityCallback) {

        // Authorization-code sign-in also gets the wrapped callback, so its token carries the same
        // instance flags as the other flows.
        identityService.authenticateByAuthorizationCode(authorization,
            grantType,
            code,
            clientId,
            deviceId,
            new FetchJiveNTokenCallback(identityCallback));
    }

    @Override
    public void authenticateByCookie(@Header("Authorization") String authorization,
                                     @Header("Cookie") String cookie,
                                     @Field("grant_type") String grantType,
                                     @Field("accessTokenLifetime") String accessTokenLifetime,
                                     RestCallback<Token> identityCallback) {

        // Cookie sign-in takes the same route as the other flows.
        identityService.authenticateByCookie(authorization,
            cookie,
            grantType,
            accessTokenLifetime,
            new FetchJiveNTokenCallback(identityCallback));
    }

    @Override
    public void refresh(@Header("Authorization") String authorization,
                        @Field("grant_type") String grantType,
                        @Field("refresh_token") String refreshToken,
                        @Field("accessTokenLifetime") String accessTokenLifetime,
                        RestCallback<Token> identityCallback) {

        // A refreshed token runs the whole chain again, so every flag is recomputed on each
        // refresh and a failed properties fetch fails the refresh.
        identityService.refresh(authorization,
            grantType,
            refreshToken,
            accessTokenLifetime,
            new FetchJiveNTokenCallback(identityCallback));
    }

    /**
     * Non-static inner class so it can reach the outer instance's settings client through
     * updateProperties and updateRootSpaceName.
     */
    class FetchJiveNTokenCallback extends RestCallback<Token> {

        private final RestCallback<Token> identityCallback;

        FetchJiveNTokenCallback(RestCallback<Token> identityCallback) {
            this.identityCallback = identityCallback;
        }

        @Override
        public void failure(RestError restError) {
            // An authentication failure is passed straight through and no instance endpoint is
            // called.
            identityCallback.failure(restError);
        }

        @Override
        public void success(Token token, Response response) {
            // Built from the token itself, for example type "Bearer" and access token "abc" give
            // "Bearer abc".
            String bearerAuthHeader = token.getTokenType() + " " + token.getAccessToken();
            // This only starts the asynchronous chain; identityCallback is completed later, deep
            // inside verifyContentTypePlugins or on a properties failure.
            updateProperties(token, bearerAuthHeader, identityCallback);
            // Runs right away without waiting for the chain, and its result never reaches
            // identityCallback.
            updateRootSpaceName(bearerAuthHeader);
        }
    }

    private void updateProperties(final Token token,
                                  final String bearerAuthHeader,
                                  final RestCallback<Token> identityCallback) {

        mJiveNInstanceSettings.getProperties(bearerAuthHeader,
            new RestCallback<List<Property>>() {
                @Override
                public void failure(RestError restError) {
                    // The token was already issued, but a failed properties fetch is still
                    // reported to the caller as an authentication failure.
                    identityCallback.failure(restError);
                }

                @Override
                public void success(final List<Property> properties, final Response propertiesResponse) {
                    // Existing metadata is reused so that values the identity service already set,
                    // such as the HIPAA flag, survive the updates below.
                    TokenMetaData metadata = token.getMetadata() != null
                        ? token.getMetadata()
                        : new TokenMetaData(null, null, null);

                    // Attached before any setter runs; because the same object is mutated
                    // afterwards, every later flag change is visible through the token.
                    token.setMetadata(metadata);

                    // Null means the property was absent; each flag below picks its own default
                    // for that case.
                    String isOnPremJiveN = null;
                    String enableThirdPartyAnalytics = null;
                    String enableThirdPartyFunctionality = null;
                    Property enableUserContainerVideo = null;
                    Property enableUserContainerThread = null;
                    Property enableUserContainerDocument = null;
                    String enableTileHtml = null;
                    String enableDownloadFile = null;
                    Property enableCustomAvatars = null;
                    String enableBlogging = null;
                    String enableRecommender = null;
                    String enableVideoUpload = null;
                    String enableOrgChart = null;

                    // If a name appears more than once, the last occurrence wins, because each
                    // match overwrites the variable.
                    for(Property property : properties) {
                        // A switch on a null String throws NullPointerException, so properties
                        // without a name are skipped.
                        if(property.getName() == null) {
                            continue;
                        }

                        switch(property.getName()) {
                            case "jive.mobile.hipaa":
                                isOnPremJiveN = property.getValue();
                                break;
                            case "jive.daily.third.party.analytics.disabled":
                                enableThirdPartyAnalytics = property.getValue();
                                break;
                            case "jive.daily.third.party.functionality.disabled":
                                enableThirdPartyFunctionality = property.getValue();
                                break;
                            case "jive.usercontainer.video.enabled":
                                enableUserContainerVideo = property;
                                break;
                            case "jive.usercontainer.thread.enabled":
                                enableUserContainerThread = property;
                                break;
                            case "jive.usercontainer.document.enabled":
                                enableUserContainerDocument = property;
                                break;
                            case "jive.mobile.places.tiles.htmlSupport":
                                enableTileHtml = property.getValue();
                                break;
                            case "jive.coreapi.disable.binarydownloads.mobileonly":
                                enableDownloadFile = property.getValue();
                                break;
                            case "feature.user.uploaded.custom.avatars.enabled":
                                enableCustomAvatars = property;
                                break;
                            case "feature.blog.enabled":
                                enableBlogging = property.getValue();
                                break;
                            case "feature.recommender.enabled":
                                enableRecommender = property.getValue();
                                break;
                            case "feature.module.video.enabled":
                                enableVideoUpload = property.getValue();
                                break;
                            case "feature.orgchart.enabled":
                                enableOrgChart = property.getValue();
                                break;
                            default:
                                // Do nothing
                                break;
                        }
                    }

                    // Missing or empty counts as false; otherwise parseBoolean accepts "true" in
                    // any case, and every other text gives false.
                    boolean enableJiveNAsHIPPA = (TextUtils.isEmpty(isOnPremJiveN) ?
                        Boolean.FALSE : Boolean.parseBoolean(isOnPremJiveN));
                    // ORed with the existing value, so this step can turn HIPAA encryption on but
                    // never off.
                    metadata.setHippaClientEncryption(enableJiveNAsHIPPA || metadata.getHippaClientEncryption());
                    // The property disables downloads, so the sense is inverted: absent or "false"
                    // enables downloads, and "true" disables them.
                    metadata.setDownloadFilesEnabled(enableDownloadFile == null || !Boolean.valueOf(enableDownloadFile));
                    // Tile HTML stays off unless the property is present and reads "true".
                    metadata.setSupportTileHtml(enableTileHtml != null && Boolean.valueOf(enableTileHtml));
                    // User container flags default to on when the property is absent; a present
                    // property whose value is null or not "true" turns them off.
                    metadata.setUserContainerDocumentEnabled(enableUserContainerDocument == null || Boolean.valueOf(enableUserContainerDocument.getValue()));
                    metadata.setUserContainerThreadEnabled(enableUserContainerThread == null || Boolean.valueOf(enableUserContainerThread.getValue()));
                    metadata.setUserContainerVideoEnabled(enableUserContainerVideo == null || Boolean.valueOf(enableUserContainerVideo.getValue()));
                    // Both third-party properties name a disabled state, so each is inverted:
                    // absent enables the feature, and "true" disables it.
                    metadata.setThirdPartyAnalytics(enableThirdPartyAnalytics == null || !Boolean.valueOf(enableThirdPartyAnalytics));
                    metadata.setThirdPartyFunctionality(enableThirdPartyFunctionality == null || !Boolean.valueOf(enableThirdPartyFunctionality));
                    // Custom avatars follow the same default-on rule as the user container flags.
                    metadata.setCustomAvatarsEnabled(enableCustomAvatars == null || Boolean.valueOf(enableCustomAvatars.getValue()));
                    // Blogging and the recommender are opt-in: off unless the property reads
                    // "true".
                    metadata.setBloggingEnabled(enableBlogging != null && Boolean.valueOf(enableBlogging));
                    metadata.setRecommenderEnabled(enableRecommender != null && Boolean.valueOf(enableRecommender));

                    // These two are not stored yet, because the plugin and org chart checks below
                    // can still overrule them.
                    final boolean videoUploadEnabled = enableVideoUpload != null && Boolean.valueOf(enableVideoUpload);
                    final boolean orgChartEnabled = enableOrgChart != null && Boolean.valueOf(enableOrgChart);

                    // The properties response is carried along because it is the Response the
                    // caller finally receives.
                    verifyPlugins(bearerAuthHeader,
                        token,
                        metadata,
                        videoUploadEnabled,
                        orgChartEnabled,
                        identityCallback,
                        propertiesResponse);
                }
            });
    }

    /**
     * Video upload ends up enabled only when the property allowed it and the upload configuration
     * endpoint answers successfully.
     */
    private void verifyPlugins(final String bearerAuthHeader,
                               final Token token,
                               final TokenMetaData metadata,
                               final boolean videoUploadEnabled,
                               final boolean orgChartEnabled,
                               final RestCallback<Token> identityCallback,
                               final Response propertiesResponse) {

        mJiveNInstanceSettings.verifyVideoPlugin(bearerAuthHeader, new RestCallback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // A reachable upload endpoint keeps the property-derived value, whether true or
                // false.
                metadata.setVideoUploadEnabled(videoUploadEnabled);
                verifyOrgChartAndIdeas(bearerAuthHeader,
                    token,
                    metadata,
                    orgChartEnabled,
                    identityCallback,
                    propertiesResponse);
            }

            @Override
            public void failure(RestError restError) {
                // Any failure forces video upload off, but the chain continues, so this check
                // never fails authentication.
                metadata.setVideoUploadEnabled(false);
                verifyOrgChartAndIdeas(bearerAuthHeader,
                    token,
                    metadata,
                    orgChartEnabled,
                    identityCallback,
                    propertiesResponse);
            }
        });

    }

    /**
     * The org chart flag combines the property with the manager lookup; any status except 410
     * keeps the property value.
     */
    private void verifyOrgChartAndIdeas(final String bearerAuthHeader,
                                        final Token token,
                                        final TokenMetaData metadata,
                                        final boolean orgChartEnabled,
                                        final RestCallback<Token> identityCallback,
                                        final Response propertiesResponse) {

        mJiveNInstanceSettings.verifyOrgChart(bearerAuthHeader, new RestCallback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // A success status of 410 still disables the org chart; with the property true, a
                // 200 gives true and a 410 gives false.
                final boolean enabled = orgChartEnabled && response.getStatus() != 410;
                metadata.setOrgChartEnabled(enabled);
                verifyContentTypePlugins(bearerAuthHeader, token, metadata, identityCallback, propertiesResponse);
            }

            @Override
            public void failure(RestError restError) {
                // Only a 410 error disables the feature; for example, a 404 with the property true
                // leaves the org chart enabled.
                final boolean enabled = orgChartEnabled && restError.getCode() != 410;
                metadata.setOrgChartEnabled(enabled);
                verifyContentTypePlugins(bearerAuthHeader, token, metadata, identityCallback, propertiesResponse);
            }
        });

    }

    /**
     * Last step of the chain: it sets the idea and photo album flags, then completes the caller's
     * callback on both outcomes.
     */
    private void verifyContentTypePlugins(final String bearerAuthHeader,
                                          final Token token,
                                          final TokenMetaData metadata,
                                          final RestCallback<Token> identityCallback,
                                          final Response propertiesResponse) {

        mJiveNInstanceSettings.fetchInstalledPlugins(bearerAuthHeader,
            new RestCallback<MetadataObjects>() {

                @Override
                public void success(MetadataObjects installedPlugins, Response response) {
                    // A null object list counts as neither plugin being installed.
                    boolean ideaFilterEnabled = installedPlugins != null && installedPlugins.containIdea();
                    metadata.setIdeaFilterEnabled(ideaFilterEnabled);

                    boolean containPhotoAlbum = installedPlugins != null && installedPlugins.containPhotoAlbum();
                    metadata.setPhotoAlbumsEnabled(containPhotoAlbum);

                    // The caller receives the properties response from the first step, not this
                    // listing's response.
                    identityCallback.success(token, propertiesResponse);
                }

                @Override
                public void failure(RestError restError) {
                    // A failed listing turns both features off and still reports the
                    // authentication as successful.
                    metadata.setIdeaFilterEnabled(false);
                    metadata.setPhotoAlbumsEnabled(false);

                    identityCallback.success(token, propertiesResponse);
                }
            }
        );
    }

    /**
     * Fire-and-forget: the outcome only touches shared preferences and logging, never the
     * authentication result.
     */
    private void updateRootSpaceName(final String bearerAuthHeader) {
        mJiveNInstanceSettings.getRootSpace(bearerAuthHeader,
            new RestCallback<Place>() {
                @Override
                public void success(final Place place, final Response response) {
                    // An empty or missing name leaves any previously stored root space name in
                    // place.
                    if(!TextUtils.isEmpty(place.getName())) {
                        AndroidUtils.setSharedPreferencesStringValue("ROOT_SPACE_NAME", place.getName());
                    }
                }

                @Override
                public void failure(RestError restError) {
                    // A failure here is only logged; sign-in has already been reported
                    // independently.
                    log.error("Failed retrieving root space name: " + restError.getErrorMessage());
                }
            });
    }

}
