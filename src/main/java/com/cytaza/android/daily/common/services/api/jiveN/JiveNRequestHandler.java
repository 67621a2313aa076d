/*
 * Routes taps on links in rendered post HTML, rewrites image URLs, replaces characters in HTML
 * before publishing, and injects playable video markup into shown posts, beside a set of constant
 * feature answers. A tapped link is first looked up among the anchors of the surrounding HTML to
 * get an object type and id, which picks an event posted on the app event bus; otherwise the URL
 * is normalized against the identity's base URL and routed by its path segments, or opened outside
 * the app. Video injection scans HTML with a pull parser, requests embedded-video data from the
 * daily service and posts a VideoInjectEvent with generated markup. One static
 * VideoTagInjectHandler, registered on the bus when the class loads, is shared by every instance
 * and keeps node ids until their post arrives through a PostLoadedEvent.
 */
package com.cytaza.android.daily.common.services.api.jiveN;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.CommonUtils;
import com.cytaza.android.common.ExternalAppApiUtil;
import com.cytaza.android.common.ImageUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.UriUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.SelectSpacePageEvent;
import com.cytaza.android.common.image.ImageSpecAdapter;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.AuthorizationRequestInterceptor;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.widget.WebViewActivity;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.ContentImageClickedAnalyticsEvent;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenImageZoomEvent;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.OpenUserInOrgChartEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.events.VideoInjectEvent;
import com.cytaza.android.daily.common.hacks.urlToObject.OpenUrlInAppActivity;
import com.cytaza.android.daily.common.image.jiveN.JiveNImageSpecAdapter;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.api.BaseApiHandler;
import com.cytaza.android.daily.common.services.api.DailyUriUtils;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostVideo;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlPullParser;

import retrofit.client.Response;

public class JiveNRequestHandler implements BaseApiHandler {

    /**
     * Matches a trailing place sub-page suffix: /people, /content, /activity, or /pages/ followed
     * by anything up to the end. isUrlsForSamePlace uses it to strip that suffix, and
     * tryOpenUrlInApp uses it to detect an inner tab, so "/groups/x/content" reduces to
     * "/groups/x".
     */
    private static final String PLACE_INNER_PAGE_URL_REGEX_STRING = "/(people|content|activity|pages/(.*))$";

    private static final Pattern PLACE_INNER_PAGE_URL_REGEX = Pattern.compile(PLACE_INNER_PAGE_URL_REGEX_STRING);

    private static final Logger log = LoggerManager.getLogger(JiveNRequestHandler.class);

    /**
     * Format arguments in order: player base URL, video id, auth token, aspect ratio as %f,
     * max-width and max-height as %d; each %% becomes a literal percent sign, so width and height
     * render as 100%.
     */
    public static final String VIDEO_INJECT_TAG =
            "<video src='%s/videos/%s/play?auth_token=%s' data-aspect-ratio='%f' width='100%%' max-width='%d' height='100%%' max-height='%d' controls='yes'></video>";

    /**
     * Anchor attribute names read by extractLinkDataObject; an anchor with data-objectId also
     * needs a numeric data-objectType, while data-user-id alone marks a person.
     */
    private static final String DATA_OBJECT_ID = "data-objectId";

    private static final String DATA_OBJECT_TYPE = "data-objectType";

    private static final String DATA_USER_ID = "data-user-id";

    /**
     * Intent extra on the current activity that holds the shown place's HTML link; tryOpenUrlInApp
     * compares tapped URLs against it to switch tabs instead of opening a new screen.
     */
    private static final String EXTRA_CHANNEL_HTML_LINK = "channelHtmlLink";

    private static final String URL_SEGMENT_ACTIVITY = "activity";

    private static final String URL_SEGMENT_PEOPLE = "people";

    private static final String URL_PARAM_VALUE_ORG_CHART = "orgchart";

    private static final String URL_PARAM_FILTER_ID = "filterID";

    private static final String URL_FILTER_CATEGORY = "category";

    private static final String URL_FILTER_OBJECT_TYPE = "objecttype";

    /**
     * Object type codes matched in handleLinkClick against the parsed data-objectType value;
     * TYPE_IMAGE and TYPE_PERSON are also assigned directly by extractLinkDataObject for image
     * URLs and user anchors.
     */
    private static final int TYPE_TASK = 602;

    private static final int TYPE_PHOTO_ALBUM = 535535779;

    private static final int TYPE_EVENT = 96891546;

    private static final int TYPE_DOCUMENT = 102;

    private static final int TYPE_IDEA = 3227383;

    private static final int TYPE_IMAGE = -900;

    private static final int TYPE_VIDEO = 1100;

    private static final int TYPE_GROUP_MEMBERS = 701;

    private static final int TYPE_GROUP_PRIVATE = 702;

    private static final int TYPE_GROUP_SHARED = 703;

    private static final int TYPE_GROUP_OPEN = 700;

    private static final int TYPE_DISCUSSION = 1;

    private static final int TYPE_BLOG = 37;

    private static final int TYPE_POLL = 18;

    private static final int TYPE_BOOKMARK = 800;

    private static final int TYPE_EXTERNAL_BOOKMARK = 801;

    private static final int TYPE_COMMENT = 105;

    private static final int TYPE_MESSAGE = 2;

    private static final int TYPE_PERSON = 3;

    private static final int TYPE_STREAM_ENTERY = 1501;

    private static final int TYPE_UPDATE = 1464927464;

    private static final int TYPE_ANNOUNCEMENT = 22;

    private static final int TYPE_POST = 38;

    private static final int TYPE_PROJECT = 600;

    private static final int TYPE_SPACE = 14;

    private static final int TYPE_HASH_TAG = -600;

    /**
     * Static, so every handler instance and the parse callbacks share one node-id cache; the
     * static initializer below registers it on the event bus exactly once.
     */
    private static final VideoTagInjectHandler videoTagInjectHandler = new VideoTagInjectHandler();

    /**
     * Format arguments: decoded and HTML-encoded src, max-width, then the same height for both
     * height and max-height.
     */
    public static final String IFRAME_INJECT_TAG =
        "<iframe src='%s' width='100%%' max-width='%d' height='%d' max-height='%d' scrolling='no' frameborder='0' allowfullscreen></iframe>";
    private AuthorizationRequestInterceptor requestInterceptor;

    public JiveNRequestHandler() {
        // Created once per handler and returned unchanged by getRequestInterceptor.
        requestInterceptor = new JiveNRequestInterceptor();
    }

    static {
        // Runs once at class initialization, before any constructor, so PostLoadedEvent reaches
        // the shared handler even when no instance exists yet.
        DailyCommonModuleServiceImpl.getInstance().getEventBus().registerGlobally(videoTagInjectHandler);
    }

    @Override
    public AuthorizationRequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    /**
     * Looks up the anchor in html whose href equals url and dispatches on its type: content types
     * open a post view, place types open a channel profile, a person opens a profile, an image
     * opens zoom, an external bookmark opens a web view, and a hash tag does nothing. Unknown
     * types and links without data attributes fall back to the URL-only overload. Example: type 1
     * with id "42" posts OpenPostViewEvent with "?filter=entityDescriptor(1,42)".
     */
    @Override
    public void handleLinkClick(String html, String url, String text, GlobalSource source) {

        LinkDataObject linkDataObject = extractLinkDataObject(html, url);

        if (linkDataObject != null) {
            switch (linkDataObject.objectType) {
                case TYPE_DISCUSSION:
                case TYPE_DOCUMENT:
                case TYPE_TASK:
                case TYPE_EVENT:
                case TYPE_VIDEO:
                case TYPE_POLL:
                case TYPE_IDEA:
                case TYPE_BOOKMARK:
                case TYPE_COMMENT:
                case TYPE_MESSAGE:
                case TYPE_UPDATE:
                case TYPE_ANNOUNCEMENT:
                case TYPE_POST:
                    DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
                            new OpenPostViewEvent("?filter=entityDescriptor(" + linkDataObject.objectType + "," + linkDataObject.objectId + ")", source));
                    break;
                case TYPE_PERSON:
                    DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(linkDataObject.objectId, source));
                    break;
                case TYPE_SPACE:
                case TYPE_PROJECT:
                case TYPE_GROUP_PRIVATE:
                case TYPE_GROUP_OPEN:
                case TYPE_GROUP_MEMBERS:
                case TYPE_GROUP_SHARED:
                case TYPE_STREAM_ENTERY:
                case TYPE_PHOTO_ALBUM:
                case TYPE_BLOG:
                    DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
                            new OpenChannelProfileEvent("?filter=entityDescriptor(" + linkDataObject.objectType + "," + linkDataObject.objectId + ")",
                                source));
                    break;
                case TYPE_IMAGE:
                    if (linkDataObject.objectId.startsWith("/")) {
                        linkDataObject.objectId = DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() + linkDataObject.objectId;
                    }
                    if (linkDataObject.objectId.startsWith("file://")) {
                        linkDataObject.objectId =
                            DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() + linkDataObject.objectId
                                .replace("file://", "");
                    }

                    // Passes through the active API handler's manipulateImageUrl, which can turn
                    // servlet image paths into REST image URLs; GIF detection uses the unrewritten
                    // id, and only GIFs get the "Unbounded" argument.
                    String imageUrl = DailyCommonModuleServiceImpl.getInstance().getApiHandler().manipulateImageUrl(Uri.parse(linkDataObject.objectId));
                    DailyCommonModuleServiceImpl.getInstance().getEventBus()
                            .postEvent(new OpenImageZoomEvent(imageUrl, text, ImageUtils.isGif(linkDataObject.objectId) ? "Unbounded" : null));
                    // The analytics event is sent only for taps that come from the general content
                    // view.
                    if (source == GlobalSource.GENERAL_CONTENT_VIEW) {
                        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ContentImageClickedAnalyticsEvent());
                    }
                    break;
                case TYPE_HASH_TAG:
                    break;
                case TYPE_EXTERNAL_BOOKMARK:
                    ActivityUtils.startActivity(WebViewActivity.createIntentWithParams(url));
                    break;
                default:
                    handleLinkClick(url, source);
            }
        } else {
            handleLinkClick(url, source);
        }
    }

    @Override
    public void handleLinkClick(String url, GlobalSource source) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String baseUrl = DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl();

        if (!TextUtils.isEmpty(baseUrl)) {
            baseUrl = removeSlashFromUrl(baseUrl);
        }

        Uri baseUri = Uri.parse(baseUrl);
        Uri uri = Uri.parse(url);

        if(url.startsWith("/")){
            url = baseUrl + url;
        }else{
            if (uri.getScheme() == null){
                if (url.startsWith(baseUri.getHost())) {
                    if (baseUri.getScheme() != null) {
                        url = baseUri.getScheme() + "://" + url;
                    }
                } else {
                    url = "http://" + url;
                }
            }
        }

        // URLs under the base go through three steps: the external-link redirect, then path
        // routing, then OpenUrlInAppActivity as the last resort; any other URL goes to an outside
        // browser.
        if (url.startsWith(baseUrl)) {
            String relativePath = url.replaceFirst(baseUrl, "");
            if (isExternalLink(relativePath)) {
                openExternalLink(url);
                return;
            }

            boolean wasUrlHandled = tryOpenUrlInApp(relativePath, source);
            if (!wasUrlHandled) {
                ActivityUtils.startActivity(OpenUrlInAppActivity.createIntent(url, source));
            }

        } else {
            ExternalAppApiUtil.openWebPage(url);
        }
    }

    /**
     * True only when the relative path begins with the external-link redirect page followed
     * directly by its url parameter.
     */
    private boolean isExternalLink(String uri) {
        return uri.startsWith("/external-link.jspa?url=");
    }

    /**
     * Uri.getQueryParameter returns the decoded target, which is opened outside the app; a missing
     * or empty parameter opens nothing.
     */
    private void openExternalLink(String uri) {
        String url = Uri.parse(uri).getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            ExternalAppApiUtil.openWebPage(url);
        }
    }

    @Override
    public void handleHtmlLoad(String html) {
        try {
            loadVideoTags(html);
        } catch (Exception e) {
            log.error(e.toString());
        }
    }

    /**
     * Tries to open the url inside the app, using its path segments: entity links (docs, ideas, events, videos,
     * polls, threads, messages, external activities), the org chart, and tabs of the currently shown place.
     * Returns false when the url can't be handled here.
     */
    private boolean tryOpenUrlInApp(String url, GlobalSource source) {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            return false;
        }
        String objectId = null;
        Integer objectType = null;
        // Two-segment paths are entity links: the first segment picks the type code from resources
        // and the second gives the id.
        if (segments.size() == 2) {
            switch (segments.get(0)) {
            case "docs":
                objectType = AndroidUtils.getInteger(R.integer.jive_n_document_code);
                // Document ids drop the "DOC-" prefix, so "docs/DOC-123" yields id "123".
                objectId = segments.get(1).replace("DOC-", "");
                break;
            case "ideas":
                objectType = AndroidUtils.getInteger(R.integer.jive_n_idea_code);
                objectId = segments.get(1);
                break;
            case "events":
                objectType = AndroidUtils.getInteger(R.integer.jive_n_event_code);
                objectId = segments.get(1);
                break;
            case "videos":
                objectType = AndroidUtils.getInteger(R.integer.jive_n_video_code);
                objectId = segments.get(1);
                break;
            case "polls":
                objectType = AndroidUtils.getInteger(R.integer.jive_n_poll_code);
                objectId = segments.get(1);
                break;
            case "thread":
                objectType = AndroidUtils.getInteger(R.integer.jive_n_discussion_code);
                objectId = segments.get(1);
                break;
            case "message":
                objectType = AndroidUtils.getInteger(R.integer.jive_n_message_code);
                // Keeps the text after the last '#'; with no '#', lastIndexOf gives -1 and the
                // whole segment is kept.
                objectId = segments.get(1).substring(segments.get(1).lastIndexOf("#") + 1);
                break;
            case "external":
                objectType = AndroidUtils.getInteger(R.integer.jive_n_ext_stream_activity_code);
                objectId = segments.get(1);
            }
            // An unknown first segment leaves objectId null, so the method falls through to return
            // false.
            if (objectId != null) {
                DailyCommonModuleServiceImpl.getInstance().getEventBus()
                        .postEvent(new OpenPostViewEvent("?filter=entityDescriptor(" + objectType + "," + objectId + ")", source));
                return true;
            }
        } else if (segments.size() == 1 && URL_SEGMENT_PEOPLE.equals(segments.get(0))) {
            String filterId = uri.getQueryParameter(URL_PARAM_FILTER_ID);
            if (filterId != null && filterId.equals(URL_PARAM_VALUE_ORG_CHART)) {
                String userId = DailyContext.getContext().getRelatedDataHandler().getMe().getId();
                DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OpenUserInOrgChartEvent(userId));
                return true;
            }
        } else {
            // Covers one non-people segment and three or more segments; it is handled only when
            // the current activity carries a channel link for the same place, so the tap becomes a
            // tab switch.
            AppContext context = AppContext.getContext();
            Activity activity = context.getCurrentActivity();
            if (activity == null) {
                return false;
            }
            String extraChannelHtmlLink = activity.getIntent().getStringExtra(EXTRA_CHANNEL_HTML_LINK);
            if (StringUtils.isEmptyOrWhitespace(extraChannelHtmlLink)) {
                return false;
            }
            String baseUrl = DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl();
            if (!TextUtils.isEmpty(baseUrl)) {
                baseUrl = removeSlashFromUrl(baseUrl);
            }
            // The lowercased base is stripped from the channel link so both sides compare as
            // relative paths.
            if (extraChannelHtmlLink.contains(baseUrl)) {
                extraChannelHtmlLink = extraChannelHtmlLink.replace(baseUrl, "");
            }

            Uri activityUri = Uri.parse(extraChannelHtmlLink);
            if (isUrlsForSamePlace(uri, activityUri)) {
                log.info("requested url contains actual activity html link, should be the same or an inner tab ( default tabs or custom pages), url: {}, "
                    + "channelHtmlLink: {}", url, extraChannelHtmlLink);

                // Reversed so index 0 is the last path segment, the tab name. Example:
                // "/groups/x/pages/faq" matches the inner-page regex and, with no filter in the
                // query, posts SelectSpacePageEvent("faq").
                List<String> reversedSegments = new ArrayList<>(segments);
                Collections.reverse(reversedSegments);

                if (PLACE_INNER_PAGE_URL_REGEX.matcher(uri.getPath()).find()) {
                    if (url.contains(URL_FILTER_CATEGORY)) {
                        DailyCommonModuleServiceImpl.getInstance().getEventBus()
                                .postEvent(new SelectSpacePageEvent(reversedSegments.get(0), UriUtils.extractCategoryName(url)));
                    } else if (url.contains(URL_FILTER_OBJECT_TYPE)) {
                        // With an object-type filter the third segment names the tab, for example
                        // "content" in "/groups/x/content?filterID=...".
                        DailyCommonModuleServiceImpl.getInstance().getEventBus()
                                .postEvent(new SelectSpacePageEvent(segments.get(2), null, UriUtils.extractObjectTypeFilter(url)));
                    } else {
                        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new SelectSpacePageEvent(reversedSegments.get(0)));
                    }
                } else {
                    // Same place with no inner-page suffix selects the activity tab.
                    DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
                            new SelectSpacePageEvent(JiveNRequestHandler.URL_SEGMENT_ACTIVITY));
                }
                return true;
            } else {
                log.info("link to another place, cannot handle via tab redirection");
            }
        }

        return false;
    }

    /**
     * removes last slash if possible and makes lowercase
     */
    private static String removeSlashFromUrl(final String url) {
        if (StringUtils.isEmptyOrWhitespace(url)) {
            return "";
        } else {
            String ulrLowercase = url.toLowerCase();
            return ulrLowercase.endsWith("/") ? ulrLowercase.substring(0, ulrLowercase.length() - 1) : ulrLowercase;
        }
    }

    /**
     * Lowercases both paths and strips the inner-page suffix before comparing them, so
     * "/groups/x/content" and "/groups/x" count as the same place; a null Uri or null path gives
     * false.
     */
    private boolean isUrlsForSamePlace(Uri url1, Uri url2) {
        if (url1 == null || url2 == null || url1.getPath() == null || url2.getPath() == null) {
            return false;
        }

        String justPathUrl1 = url1.getPath().toLowerCase().replaceAll(PLACE_INNER_PAGE_URL_REGEX_STRING, "");
        String justPathUrl2 = url2.getPath().toLowerCase().replaceAll(PLACE_INNER_PAGE_URL_REGEX_STRING, "");

        return justPathUrl2.equals(justPathUrl1);
    }

    /**
     * Reads the HTML as XML with namespaces off and remembers the attributes of the latest div
     * whose class marks a video. An img that follows with width and height, while the object id,
     * type, video id and node id are all set, starts a service request and an immediate injection
     * attempt.
     */
    private void loadVideoTags(String htmlString) throws Exception {
        XmlPullParser parser = android.util.Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(htmlString));
        int eventType = parser.getEventType();
        String videoDataObjectId = null;
        String videoDataObjectType = null;
        String videoId = null;
        String postBrowseId = null, postNodeId = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("div".equalsIgnoreCase(name)) {
                        String classValue = parser.getAttributeValue(null, "class");
                        if (!TextUtils.isEmpty(classValue) && (classValue.contains("jive-video-view") || classValue.contains("jive-content-video"))) {
                            videoDataObjectId = parser.getAttributeValue(null, "data-object-id");
                            videoDataObjectType = parser.getAttributeValue(null, "data-object-type");
                            videoId = parser.getAttributeValue(null, "data-video-id");
                            postBrowseId = parser.getAttributeValue(null, "data-browse-id");
                            postNodeId = parser.getAttributeValue(null, "id");
                        }
                    } else if ("img".equalsIgnoreCase(name)) {
                        String widthStr = parser.getAttributeValue(null, "width");
                        String heightStr = parser.getAttributeValue(null, "height");

                        if (!TextUtils.isEmpty(videoDataObjectId) && !TextUtils.isEmpty(videoDataObjectType) && !TextUtils.isEmpty(videoId)
                                && !TextUtils.isEmpty(postNodeId) && !TextUtils.isEmpty(heightStr) && !TextUtils.isEmpty(widthStr)) {
                            // Width and height pass 100 as the fallback argument to parseLong;
                            // they end up as the aspect ratio and max sizes of the generated tag.
                            final long width = CommonUtils.parseLong(widthStr, 100L);
                            final long height = CommonUtils.parseLong(heightStr, 100L);

                            // Final copies are needed because the callback runs later, after the
                            // parse loop has changed the local variables.
                            final String videoNodeId = postNodeId;
                            final String videoBrowseId = postBrowseId;
                            DailyCommonModuleServiceImpl.getInstance().getDailyService().getEmbededVideoData(videoId, videoDataObjectType, videoDataObjectId,
                                    new RestCallback<Map<String, String>>() {
                                        @Override
                                        public void success(Map<String, String> data, Response response) {
                                            if (data != null) {
                                                String baseUrl = data.get("playerBaseURL");
                                                String jiveNVideoId = data.get("externalID");
                                                String token = data.get("authtoken");
                                                String type = data.get("type");

                                                // With no external id and an "embedded_video" type,
                                                // markup comes from the cached post body; otherwise
                                                // the tag is built from the returned player URL,
                                                // external id and token.
                                                if (TextUtils.isEmpty(jiveNVideoId) && "embedded_video".equalsIgnoreCase(type)) {
                                                    NPostVideo jiveNVideoPost = (NPostVideo) DailyContext.getContext().getPostsDataHandler().getPost(videoBrowseId, false);
                                                    videoTagInjectHandler.injectVideoTag(videoNodeId, videoBrowseId, jiveNVideoPost);
                                                } else {
                                                    String html = getVideoInjectTag(baseUrl, jiveNVideoId, token, width, height);

                                                    DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new VideoInjectEvent(videoNodeId, html));
                                                }
                                            }
                                        }

                                        // A failed request posts nothing, so only the direct
                                        // injection attempt below can add markup.
                                        @Override
                                        public void failure(RestError error) {
                                        }
                                    });

                            // Tries injection from the locally cached post right away; if the post
                            // is not loaded, injectVideoTag caches the node id until its
                            // PostLoadedEvent.
                            NPostVideo jiveNVideoPost = (NPostVideo) DailyContext.getContext().getPostsDataHandler().getPost(postBrowseId, false);
                            videoTagInjectHandler.injectVideoTag(postNodeId, postBrowseId, jiveNVideoPost);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Closing any div clears the object id, type, video id and node id, so an img
                    // met later does not trigger a request without a new video div.
                    if ("div".equalsIgnoreCase(parser.getName())) {
                        videoDataObjectId = null;
                        videoDataObjectType = null;
                        videoId = null;
                        postNodeId = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Locale.US keeps '.' as the decimal separator for %f on every device; the ratio uses float
     * division, so 640 by 360 gives "1.777778".
     */
    public static String getVideoInjectTag(String baseUrl, String jiveNVideoId, String token, long width, long height) {
        return String.format(Locale.US, VIDEO_INJECT_TAG, baseUrl, jiveNVideoId, token, (float)width / (float)height, width, height);
    }

    /**
     * Takes the text between the first src=" and the next quote, URL-decodes it as UTF-8 and
     * HTML-encodes it into the template. With no src=" it returns null; a missing closing quote
     * makes substring throw, which is caught and also gives null. Example: 300 by 200 gives
     * max-width 300 and height and max-height 200.
     */
    public static String getIFrameInjectTag(String iFrameTagSource, int scaledWidth, int scaledHeight) {
        try {
            int srcPos = iFrameTagSource.indexOf("src=\"");
            if (srcPos < 0) {
                return null;
            }
            String src = URLDecoder.decode(iFrameTagSource.substring(srcPos + 5, iFrameTagSource.indexOf("\"", srcPos + 5)), "utf-8");
            return String.format(Locale.US, IFRAME_INJECT_TAG, TextUtils.htmlEncode(src), scaledWidth, scaledHeight, scaledHeight);
        } catch (RuntimeException | UnsupportedEncodingException e) {
            // the src attribute could not be read or decoded
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An image URL returns at once without parsing html. Otherwise the first anchor whose href
     * exactly equals the url and carries data-objectId or data-user-id wins; anchors with neither
     * are skipped. A non-numeric data-objectType throws NumberFormatException, which is caught and
     * gives null.
     */
    private LinkDataObject extractLinkDataObject(String html, String objectId) {
        if (TextUtils.isEmpty(objectId)) {
            return null;
        }

        if (DailyUriUtils.isImageUrl(Uri.parse(objectId))) {
            LinkDataObject linkDataObject = new LinkDataObject();
            linkDataObject.objectType = TYPE_IMAGE;
            linkDataObject.objectId = objectId;
            return linkDataObject;
        }

        try {
            Document document = Jsoup.parse(html);

            Elements elements = document.select("a[href]");
            for (Element element : elements) {
                if (element.attr("href").equals(objectId)) {
                    String id = element.attr(DATA_OBJECT_ID);
                    if (!TextUtils.isEmpty(id)) {
                        String typeString = element.attr(DATA_OBJECT_TYPE);

                        LinkDataObject linkDataObject = new LinkDataObject();
                        linkDataObject.objectId = id;
                        linkDataObject.objectType = Integer.parseInt(typeString);
                        return linkDataObject;
                    } else {
                        id = element.attr(DATA_USER_ID);
                        if (!TextUtils.isEmpty(id)) {
                            LinkDataObject linkDataObject = new LinkDataObject();
                            linkDataObject.objectType = TYPE_PERSON;
                            linkDataObject.objectId = id;
                            return linkDataObject;
                        }
                    }

                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String getDefaultStreamName() {
        return AndroidUtils.getString(R.string.news_allStreamsNews);
    }

    @Override
    public ImageSpecAdapter getSupportedImageSpecAdapter() {
        return new JiveNImageSpecAdapter();
    }

    @Override
    public String manipulateImageUrl(Uri imageUrl) {
        String manipulatedUrl = imageUrl.toString();
        String path = imageUrl.getPath();
        if (path.indexOf("JiveServlet") >= 0) {
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part.equals("downloadImage") || part.equals("showImage")) {
                    // The pre-increment makes the loop skip the id segment it has just read.
                    String[] ids = parts[++i].split("-");
                    String id = ids[ids.length - 1];
                    manipulatedUrl = imageUrl.getScheme() + "://" + imageUrl.getHost() + "/api/core/v3/images/" + id;
                }
            }
        }
        if (manipulatedUrl.startsWith("/api/core/v3/")) {
            manipulatedUrl = manipulatedUrl.replace("/api/core/v3/",
                (DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() + "/api/core/v3/"));
        }
        return manipulatedUrl;
    }

    /**
     * Each listed character is replaced, one after another, by the emoticon span markup for its
     * name, because the published HTML carries emoticons as styled spans.
     */
    @Override
    public String handleHtmlPublish(String html) {
        html = html.replace("\uD83D\uDE04", getEmojiHtml("Happy"));
        html = html.replace("☺", getEmojiHtml("Happy"));
        html = html.replace("\uD83D\uDE06", getEmojiHtml("Laugh"));
        html = html.replace("\uD83D\uDE05", getEmojiHtml("Silly"));
        html = html.replace("\uD83D\uDE09", getEmojiHtml("Wink"));
        html = html.replace("\uD83D\uDE10", getEmojiHtml("Plain"));
        html = html.replace("\uD83D\uDE20", getEmojiHtml("Angry"));
        html = html.replace("\uD83D\uDE0A", getEmojiHtml("Blush"));
        html = html.replace("\uD83D\uDE15", getEmojiHtml("Confused"));
        html = html.replace("\uD83D\uDE0E", getEmojiHtml("Cool"));
        html = html.replace("\uD83D\uDE22", getEmojiHtml("Cry"));
        html = html.replace("\uD83D\uDE08", getEmojiHtml("Devil"));
        html = html.replace("\uD83D\uDE01", getEmojiHtml("Grin"));
        html = html.replace("\uD83D\uDE0D", getEmojiHtml("Love"));
        html = html.replace("\uD83D\uDE1D", getEmojiHtml("Mischief"));
        html = html.replace("\uD83D\uDE1F", getEmojiHtml("Sad"));
        html = html.replace("\uD83D\uDE2E", getEmojiHtml("Shocked"));
        return html;
    }

    private String getEmojiHtml(String name) {
        // The name is lowercased into the class, so "Happy" gives "emoticon_happy
        // emoticon-inline"; the surrounding spaces keep the markup apart from neighboring text.
        return " <abbr><span class=\"emoticon_" + name.toLowerCase() + " emoticon-inline\" style=\"height:16px;width:16px;\"></span></abbr> ";
    }

    private boolean isValidLinkObject(int objectStart, int linkEnd, int objectId, int objectType) {
        // True only when the four offsets strictly increase in the order objectStart, objectId,
        // objectType, linkEnd.
        return objectStart < objectId && objectId < objectType && objectType < linkEnd;
    }

    /**
     * This and the following capability methods each return a constant, so a feature is switched
     * for this handler by changing its literal.
     */
    @Override
    public boolean supportCommentEdit() {
        return true;
    }

    @Override
    public boolean supportEmbeddedContentInPostListItem() {
        return false;
    }

    @Override
    public boolean supportLikeYourContent() {
        return false;
    }

    @Override
    public boolean supportSearchLikesViewsFollowsOwners() {
        return false;
    }

    @Override
    public boolean supportFollowChannelOwners() {
        return false;
    }

    @Override
    public boolean supportCommentReply() {
        return true;
    }

    @Override
    public boolean supportPostsCount() {
        return false;
    }

    @Override
    public boolean supportExplore() {
        return false;
    }

    @Override
    public boolean supportMultipleFollows() {
        return true;
    }

    @Override
    public boolean supportHtmlComment() {
        return true;
    }

    @Override
    public boolean supportPostToSpecificPeople() {
        return true;
    }

    @Override
    public boolean supportPostingToEntireCommunity() {
        return true;
    }

    @Override
    public boolean supportLocalDatabase() {
        return true;
    }

    @Override
    public boolean supportPostViewers() {
        return false;
    }

    @Override
    public boolean supportContentMention() {
        return true;
    }

    @Override
    public boolean supportPrivateGroups() {
        return true;
    }

    @Override
    public boolean supportEditProfile() {
        return false;
    }

    @Override
    public boolean isDailySettings() {
        return false;
    }

    @Override
    public boolean alwaysRefreshUnreadNotificationsCount() {
        return true;
    }

    @Override
    public boolean supportSearchFilter() {
        return true;
    }

    @Override
    public boolean supportChannelN() {
        return true;
    }

    @Override
    public boolean supportShare() {
        return true;
    }

    @Override
    public boolean supportComplexNotification() {
        return true;
    }

    @Override
    public boolean supportPostsSave() {
        return false;
    }

    @Override
    public boolean supportUnreadNotificationsDisplay() {
        return true;
    }

    @Override
    public boolean clearNotificationsWhenDrawerOpen() {
        return false;
    }

    @Override
    public String getDefaultFAQLink() {
        return "https://docs.example/help/";
    }

    /**
     * Mutable holder; handleLinkClick can overwrite objectId when it completes an image URL.
     */
    private static class LinkDataObject {
        int objectType;
        String objectId;
    }

    /** Public: the event bus calls its handler by reflection, which a JVM refuses on a private class. */
    public static class VideoTagInjectHandler implements AppContextEventSubscriber {
        /**
         * Maps a post browse id to the DOM node id waiting for its video; a later request for the
         * same browse id overwrites the node id, and the entry is removed once injection runs.
         */
        private HashMap<String, String> mNodeIdCache = new HashMap<>();

        /**
         * Acts only on successful loads whose post id has a cached node id; the post is cast to
         * NPostVideo before injection.
         */
        public void onEventMainThread(PostLoadedEvent event) {
            if (event.getError() == null) {
                String browseId = event.getPost().getId();
                String nodeId = mNodeIdCache.get(browseId);
                if (!TextUtils.isEmpty(nodeId)) {
                    injectVideoTag(nodeId, browseId, (NPostVideo)event.getPost());
                }
            }
        }

        /**
         * A null post leaves the node id in the cache. Otherwise the entry is removed first, so a
         * body without video or iframe markup ends the wait without posting anything.
         */
        private void injectVideoTag(String videoNodeId, String browseId, NPostVideo jiveNVideoPost) {
            if (jiveNVideoPost == null) {
                // post not loaded yet, inject once its PostLoadedEvent arrives
                mNodeIdCache.put(browseId, videoNodeId);
            } else {
                mNodeIdCache.remove(browseId);
                // extract the video tag from the post body, or the iframe tag when there is none
                int videoTagStart = jiveNVideoPost.getBody().indexOf("<video");
                int videoTagEnd = jiveNVideoPost.getBody().indexOf("</video>");
                // The iframe search runs when the video tag's start or end is missing.
                if (videoTagStart < 0 || videoTagEnd < 0) {
                    videoTagStart = jiveNVideoPost.getBody().indexOf("<iframe");
                    videoTagEnd = jiveNVideoPost.getBody().indexOf("</iframe>");
                }

                if (videoTagStart >= 0 && videoTagEnd >= 0) {
                    // The substring stops before the closing tag; for body "a<video
                    // src=x></video>" it yields "<video src=x>".
                    String html = jiveNVideoPost.getBody().substring(videoTagStart, videoTagEnd);

                    DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new VideoInjectEvent(videoNodeId, html));
                }

            }

        }
    }
}
