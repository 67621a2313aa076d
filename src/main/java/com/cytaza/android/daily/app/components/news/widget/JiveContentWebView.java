/*
 * Shows a piece of HTML either as styled text in a text view or as a full page in a web view, with
 * one of the two visible at a time. loadDocument waits until the view has a width, skips repeated
 * content, and routes to onLoadDocument or straight to loadWebContent. Text mode falls back to the
 * web view when conversion yields nothing or an image fails. Both paths end in onLoaded; the web
 * path gets there from the client's page-finish callback, which also flushes video-tag injections
 * queued while isLoading was set.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.Target;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.other.Callback;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.DailyUtils;
import com.cytaza.android.daily.app.components.news.adapters.WebViewClientImageHandler;
import com.cytaza.android.daily.app.components.utils.JiveHtmlParseUtil;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.VideoInjectEvent;
import com.cytaza.android.daily.common.events.WebViewPageFinishedEvent;
import com.cytaza.android.daily.common.events.WebViewPageScrolledToTargetEvent;
import com.cytaza.android.daily.common.html.JiveHtml;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>JiveContentWebView</code> is a special custom component designed to show
 * styled html content. It will by default try to use the internal textview to show the content but
 * will fall back to a {@link WebView} if it can't.
 */
public class JiveContentWebView extends FrameLayout {

    private static final Logger log = LoggerManager.getLogger(DailyCommonModuleServiceImpl.class);

    @Bind(R.id.webView) protected WebView mWebView;
    @Bind(R.id.text) RobotoTextView mTextView;

    /**
     * When false, the touch blocker consumes every touch on the web view; it is changed only
     * through setEnabled.
     */
    private boolean mWebviewEnabled = true;

    private String mTitle;
    private GlobalSource mGlobalSource;
    private FullScreenWebChromeClient mFullScreenWebChromeClient;
    private WebChromeClient mWebChromeClient;
    private MyWebViewClient mWebViewClient;
    /**
     * Run by onLoaded each time content finishes loading, in either mode; cleared in onDestroy.
     */
    private Callback loadedCallback;
    /**
     * Base URL handed to fixProtocolProblems both for loaded HTML and for clicked links.
     */
    private String appBaseUrl;

    /**
     * True from the start of a web load until the first onPageFinished after it; while true, video
     * injections are queued instead of run.
     */
    protected boolean isLoading;
    /**
     * Last content accepted by loadDocument, used to skip identical reloads, by the deferred retry
     * to see whether a later load already happened, and as the HTML to fall back to when an image
     * fails.
     */
    protected String mLastContent;

    public JiveContentWebView(Context context) {
        super(context);
        init();
    }

    public JiveContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JiveContentWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The context must be an Activity, because it is cast for event-bus registration; the bus then
     * delivers VideoInjectEvent to onEventMainThread. Inflation and binding happen before the
     * edit-mode check, so the layout preview still gets the children.
     */
    private void init() {
        appBaseUrl = CommonModuleImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl();
        CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) getContext(), this);
        LayoutInflater.from(getContext()).inflate(R.layout.jive_content_webview, this);
        ButterKnife.bind(this);
        // In the layout editor the web view setup below is skipped.
        if (isInEditMode()) {
            return;
        }
        // initiate webview
        mWebView.setBackgroundColor(0); // make the webView transparent
        mWebChromeClient = new WebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebViewClient = new MyWebViewClient();
        mWebView.setWebViewClient(mWebViewClient);
        mFullScreenWebChromeClient = new FullScreenWebChromeClient();

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // TEXT_AUTOSIZING exists from KitKat on, so older versions use NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // The default encoding is replaced only when it differs from UTF-8, compared ignoring
        // case.
        if (!webSettings.getDefaultTextEncodingName().equalsIgnoreCase("UTF-8")) {
            webSettings.setDefaultTextEncodingName("UTF-8");
        }

        // Returning true consumes the event, so while disabled the web view sees no touches at
        // all.
        View.OnTouchListener touchBlocker = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !mWebviewEnabled;
            }
        };
        DailyUtils.enableCopyPaste(mWebView);
        DailyUtils.enableCopyPaste(mTextView);
        // Order matters: the blocker runs first, and when it consumes the event the
        // horizontal-scroll listener is never reached.
        JiveContentWebView.NestedOnTouchListener touchHandler
                = new JiveContentWebView.NestedOnTouchListener(touchBlocker, new JiveContentWebView.HorizontalScrollTouchListener());

        mWebView.setOnTouchListener(touchHandler);
        // Registered under the name anchorHandler, so page JavaScript can call scrollToPosition on
        // it.
        AnchorHandler anchorHandler = new AnchorHandler(mWebView);
        mWebView.addJavascriptInterface(anchorHandler, "anchorHandler");
    }

    /**
     * Only toggles touch blocking; super is not called, so the view's own enabled state is left as
     * it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mWebviewEnabled = enabled;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Same as the three-argument form with forceWebView false, so text mode is tried first.
     */
    public void loadDocument(final String content, final GlobalSource globalSource) {
        loadDocument(content, globalSource, false);
    }

    public void setLoadedCallback(Callback callback) {
        loadedCallback = callback;
    }

    /**
     * @param content    is the content we want to load
     * @param globalSource is the source of the content
     * @param forceWebView forces the content to be rendered in the WebView
     */
    public void loadDocument(final String content, final GlobalSource globalSource, final boolean forceWebView) {
        // Text conversion and image sizing use the measured width, so before layout (width 0) the
        // call is re-posted to the message queue. The retry runs only if nothing has been loaded
        // by then, and it posts itself again while the width is still 0.
        if (getMeasuredWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(mLastContent)) {
                        loadDocument(content, globalSource, forceWebView);
                    }
                }
            });
            return;
        }
        this.mGlobalSource = globalSource;
        // TextUtils.equals treats two nulls as equal. Calling twice with the same string renders
        // only once, even if forceWebView differs on the second call, while the global source
        // above is updated every time.
        if (!TextUtils.equals(mLastContent, content)) {
            mLastContent = content;
            if (forceWebView) {
                loadWebContent(content);
            } else {
                onLoadDocument(content);
            }
        }
    }

    /**
     * An empty result from JiveHtml.fromHtml means the HTML can't be shown as text, so the raw
     * HTML goes to the web view instead. Images are sized against the measured width through
     * ImageGetter.
     */
    protected void onLoadDocument(String simpleHtml) {
        Spanned spanned = JiveHtml.fromHtml(simpleHtml, new ImageGetter(), getMeasuredWidth(), getLinkBackTitle());
        if (TextUtils.isEmpty(spanned)) {
            loadWebContent(simpleHtml);
        } else {
            loadTextualContent(spanned);
        }
    }

    private void loadTextualContent(Spanned spanned) {
        setTextViewMode();
        mTextView.setText(spanned);
        // Text rendering finishes at once, so the load is reported immediately; an image that
        // fails later still switches to the web view through ImageGetter.
        onLoaded();
    }

    /**
     * Exactly one of the two children is visible; GONE also takes the hidden one out of layout.
     */
    protected void setWebViewMode() {
        mWebView.setVisibility(VISIBLE);
        mTextView.setVisibility(GONE);
    }

    protected void setTextViewMode() {
        mWebView.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
    }

    private void loadWebContent(String postHtml) {
        setWebViewMode();
        // Set before either load so that onPageFinished reports completion and video injections
        // wait. The empty-content branch also ends through onPageFinished.
        isLoading = true;
        // Null or empty content loads a blank document rather than nothing, so a page still
        // finishes and the flag is cleared.
        if (TextUtils.isEmpty(postHtml)) {
            mWebView.loadData("<html xmlns=\"http://www.w3.org/1999/xhtml\"><head></head><body></body></html>", "text/html", "charset=UTF-8");
        } else {
            // URLs are normalised first; then empty paragraphs are removed, each table is wrapped
            // in a tableWrapper div, the body content is wrapped in a word_wrap_android element
            // and videos are kept from preloading. The body replacements apply only when the
            // content carries its own body tags.
            postHtml = JiveHtmlParseUtil.fixProtocolProblems(postHtml, appBaseUrl) //
                    .replaceAll("<p([^>]*)>\\s*</p>", "") //
                    .replaceAll("<table", "<div class='tableWrapper'><table") //
                    .replaceAll("</table>", "</table></div>") //
                    .replace("<body>", "<body><word_wrap_android>") //
                    .replace("</body>", "</word_wrap_android></body>")//
                    .replace("<video ", "<video preload=\"none\" ");
            postHtml = JiveHtmlParseUtil.removeWhiteBackground(postHtml);
            // Converts the image spec width from pixels to dp and subtracts 30: a width of 1080
            // with one_dp of 3.0 gives 330.0, written into the style as max-width: 330.0px.
            float one_dp = AndroidUtils.getDimension(R.dimen.one_dp); // screen density
            CharSequence replace = Float.toString(ImageSpecs.WEBVIEW_IMAGE.getWidth() / one_dp - 30); // max image size in dps
            // The content is framed by a stylesheet and a script referenced by relative name. The
            // nbsp replacement runs over the whole framed document, not just the content.
            postHtml = JiveHtmlParseUtil.applyLazyLoadGif( //
                    "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +//
                            "<head>" +//
                            "<link rel=\"stylesheet\" type=\"text/css\" href=\"post_content.css\">" + //
                            ("<style> td img.jive-image { max-width: $REPLACEpx !important; } </style>" + //
                            "</head>").replace("$REPLACE", replace) + //
                            postHtml + //
                            "<script type=\"text/javascript\" src=\"post_content.js\"></script>" +//
                            "</html>") //
                    .replace("&nbsp;", " "); // avoid stuck lines due to nbsp
            mWebView.loadDataWithBaseURL("file:///android_asset/", postHtml, "text/html", "UTF-8", null);
            DailyCommonModuleServiceImpl.getInstance().getApiHandler().handleHtmlLoad(postHtml);
        }
    }

    /**
     * Called by the event bus on the main thread; the web client then queues or injects depending
     * on isLoading.
     */
    public void onEventMainThread(VideoInjectEvent event) {
        mWebViewClient.injectVideo(event);
    }

    /**
     * Call this inside the corresponding lifecycle event of your Activity/Fragment
     */
    public void onResume() {
        mWebView.onResume();
    }

    /**
     * Call this inside the corresponding lifecycle event of your Activity/Fragment
     */
    public void onPause() {
        mWebView.onPause();
    }

    /**
     * Call this inside the corresponding lifecycle event of your Activity/Fragment
     */
    public void onDestroy() {
        // Releases the TextView content.
        mTextView.setText(null);
        // With the callback dropped, a page that finishes after destroy reports to no one.
        loadedCallback = null;
    }

    /**
     * Shared end point of both render paths: text loads call it directly, web loads call it from
     * onPageFinished.
     */
    protected void onLoaded() {
        log.debug("Content loaded successfully");
        if (loadedCallback != null) {
            loadedCallback.callback();
        }
    }

    /**
     * @param fullScreenViewer The full screen viewer... if null it invalidates
     */
    public void setFullScreenViewer(FullScreenViewer fullScreenViewer) {
        // A non-null viewer installs the full-screen client, so full-screen video requests reach
        // the viewer; null restores the plain client, which ignores them.
        if (fullScreenViewer != null) {
            mFullScreenWebChromeClient.setFullScreenViewer(fullScreenViewer);
            mWebView.setWebChromeClient(mFullScreenWebChromeClient);
        } else {
            mWebView.setWebChromeClient(mWebChromeClient);
        }
    }

    public void execJS(String js) {
        // evaluateJavascript exists from KitKat on; older versions run the script through loadUrl,
        // which needs the javascript: prefix that callers include.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(js, null);
        } else {
            mWebView.loadUrl(js);
        }
    }

    public interface FullScreenViewer {
        void showFullScreen(View view, WebChromeClient.CustomViewCallback callback);

        void hideFullScreen();
    }

    /**
     * Supplies drawables for images in text mode. A failed image abandons text mode by reloading
     * the last content in the web view.
     */
    private class ImageGetter implements JiveHtml.ImageGetter {
        /**
         * Holds image load targets between saveReference and unsaveReference, so they stay
         * referenced while loading.
         */
        ArrayList<Target<Bitmap>> targetReference = new ArrayList<>();

        @Override
        public Drawable getDrawable(String source, int imageWidth, int imageHeight) {
            // A 1600-pixel-wide image in a view measured at 1080 is requested at 1080; the height
            // is passed on unchanged.
            imageWidth = Math.min(imageWidth, JiveContentWebView.this.getMeasuredWidth());
            return WebViewClientImageHandler.getImageSpan(mTextView, source, imageWidth, imageHeight, new WebViewClientImageHandler.ImageLoadListener() {
                @Override
                public void onImageLoadFailed() {
                    loadWebContent(mLastContent);
                }

                @Override
                public void saveReference(Target t) {
                    targetReference.add(t);
                }

                @Override
                public void unsaveReference(Target t) {
                    targetReference.remove(t);
                }
            });
        }
    }

    private final class MyWebViewClient extends WebViewClient {
        /**
         * Created on the first queued event and reset to null once flushed at page finish.
         */
        private List<VideoInjectEvent> pandingJavaScripts = null;

        /**
         * Request-based overload for Lollipop and later; older versions use the URL-string
         * overload below. Both hand the request to WebViewClientImageHandler.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return WebViewClientImageHandler.shouldInterceptRequest(view, request);
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return WebViewClientImageHandler.shouldInterceptRequest(view, url);
        }

        /**
         * Links are normalised first, and a valid URL opens inside the same web view and returns
         * false. Anything else, except JiveServlet/previewBody links, goes to the app's link
         * handler with the current content, back title and source. Returning true there keeps the
         * web view from navigating.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            url = JiveHtmlParseUtil.fixProtocolProblems(url, appBaseUrl);
            if (URLUtil.isValidUrl(url)) {
                mWebView.loadUrl(url);
            } else if (!url.contains("JiveServlet/previewBody")) {
                DailyCommonModuleServiceImpl.getInstance().getApiHandler().handleLinkClick(mLastContent, url, getLinkBackTitle(), mGlobalSource);
                return true;
            }
            return false;
        }

        public void injectVideo(VideoInjectEvent event) {
            if (isLoading) { // Saves them for the moment the page is ready.
                if (pandingJavaScripts == null) {
                    pandingJavaScripts = new ArrayList<>();
                }
                pandingJavaScripts.add(event);
            } else {
                injectHtmlTag(event.getId(), event.getTag());
            }
        }

        /**
         * Builds a call to the page's injectHtmlTag function, with id and tag placed inside double
         * quotes.
         */
        private void injectHtmlTag(String id, String tag) {
            execJS("javascript:injectHtmlTag(\"" + id + "\",\"" + tag + "\")");
        }

        /**
         * Acts only on the first finish after a load started here, since isLoading is then
         * cleared; later finishes, such as from followed links, do nothing. Queued injections run
         * in arrival order before the load is reported and the finish event is posted.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isLoading) {
                isLoading = false;
                if (pandingJavaScripts != null) {
                    for (VideoInjectEvent event : pandingJavaScripts) {
                        injectHtmlTag(event.getId(), event.getTag());
                    }
                    pandingJavaScripts = null;
                }
                onLoaded();
                CommonModuleImpl.getInstance().getEventBus().postEvent(new WebViewPageFinishedEvent());
            }
        }
    }

    /**
     * Forwards the web view's full-screen video requests to the viewer set on it; with no viewer,
     * both calls are ignored.
     */
    private final class FullScreenWebChromeClient extends WebChromeClient {
        private FullScreenViewer fullScreenViewer;

        public void setFullScreenViewer(FullScreenViewer fullScreenViewer) {
            this.fullScreenViewer = fullScreenViewer;
        }

        @Override
        public void onHideCustomView() {
            if (fullScreenViewer != null) {
                fullScreenViewer.hideFullScreen();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (fullScreenViewer != null) {
                fullScreenViewer.showFullScreen(view, callback);
            }
        }
    }

    /**
     * Runs its listeners in the given order and stops at the first one that consumes the event,
     * returning true. It returns false when none does or when the list is empty.
     */
    public static class NestedOnTouchListener implements View.OnTouchListener {
        private final View.OnTouchListener[] listeners;

        public NestedOnTouchListener(View.OnTouchListener... listeners) {
            this.listeners = listeners;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i].onTouch(v, event)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Asks parents not to intercept horizontal drags so the web view can scroll sideways, while
     * vertical drags stay with a scrolling parent. It always returns false, so the web view still
     * handles the touch itself.
     */
    public static class HorizontalScrollTouchListener implements View.OnTouchListener {
        float lastLocationX = 0;
        float lastLocationY = 0;
        boolean isHorizontal = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts out vertical and lets the parent intercept again.
                    isHorizontal = false;
                    lastLocationX = event.getX();
                    lastLocationY = event.getY();
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                // The threshold depends on the current state. From vertical, the x move must
                // exceed twice the y move; once horizontal, twice the x move only needs to exceed
                // the y move. With dx 10 and dy 6, a vertical gesture stays vertical (10 > 12
                // fails) and a horizontal one stays horizontal (20 > 6).
                case MotionEvent.ACTION_MOVE:
                    // We use an integrator to avoid bad jumping
                    isHorizontal = (Math.abs(lastLocationX - event.getX()) * (isHorizontal ? 2 : 1)) > (Math.abs(lastLocationY - event.getY()) * (isHorizontal ? 1 : 2));
                    // True stops the parent from intercepting, so the drag stays with the web
                    // view.
                    v.getParent().requestDisallowInterceptTouchEvent(isHorizontal);
                    lastLocationX = event.getX();
                    lastLocationY = event.getY();
                    break;
            }
            return false;
        }
    }

    /**
     * Bridge object for page JavaScript. Its methods run on a WebView thread rather than the main
     * thread, so the scroll is posted to the view.
     */
    private static class AnchorHandler {
        private final WebView webView;

        private AnchorHandler(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void scrollToPosition(final int verticalPositionInDp) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The page gives the target in dp; it is converted to pixels and offset by the
                    // web view's position inside the scroll container. A ScrollView ancestor is
                    // preferred, and the scrolled-to-target event is posted only in the
                    // NestedScrollView case. With neither ancestor, nothing happens.
                    int verticalPosition = Math.round(AndroidUtils.dpToPx(verticalPositionInDp));
                    ScrollView scrollView = (ScrollView) AndroidUtils.findParentByClass(webView, ScrollView.class);
                    if (scrollView != null) {
                        scrollView.smoothScrollTo(0, verticalPosition + AndroidUtils.getVerticalOffsetFromParent(webView, scrollView));
                    } else {
                        NestedScrollView nestedScrollView = (NestedScrollView) AndroidUtils.findParentByClass(webView, NestedScrollView.class);
                        if (nestedScrollView != null) {
                            nestedScrollView.smoothScrollTo(0, verticalPosition + AndroidUtils.getVerticalOffsetFromParent(webView, nestedScrollView));
                            CommonModuleImpl.getInstance().getEventBus().postEvent(new WebViewPageScrolledToTargetEvent());
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the title unchanged when null or empty; otherwise it formats the title into the
     * back_to_title string resource.
     */
    private String getLinkBackTitle() {
        String title = mTitle;
        if (!TextUtils.isEmpty(title)) {
            title = AppApplication.application().getResources().getString(R.string.back_to_title, title);
        }
        return title;
    }
}
