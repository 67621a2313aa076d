/*
 * Extends the RichEditor WebView to keep formatting toolbar buttons in step with editor commands,
 * pass page callbacks to a listener, and track inserted images. attachToolbar should run before
 * any formatting call, because until then the toggles reach only the editor. Link and mention
 * insertion arrive as event-bus events, LinkFragment.LinkEvent and MentionEvent, handled on the
 * main thread. Page JavaScript calls this object under the name "Android", and it forwards those
 * calls to the JiveNJavascriptInterface set by the host.
 */
package com.cytaza.android.daily.app.components.create.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Checkable;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.app.components.create.CreateContentToolbar;
import com.cytaza.android.daily.app.components.news.adapters.WebViewClientImageHandler;
import com.cytaza.android.daily.common.events.MentionEvent;
import com.wasabeef.richeditor.LinkFragment;
import com.wasabeef.richeditor.RichEditor;

import java.util.ArrayList;
import java.util.List;

public class JiveNRichEditor extends RichEditor implements AppContextEventSubscriber {

    private Checkable mIsBold;
    private Checkable mIsItalic;
    private Checkable mIsUnderline;
    private Checkable mIsBullet;
    private Checkable mIsNumber;

    JiveNJavascriptInterface javascriptInterface;
    // local image files
    ArrayList<String> localImages = new ArrayList<>();
    /**
     * Each inserted image path goes into localImages, while mImages gets it only if it is not
     * already listed in mGifs, so images held there as GIFs stay out of mImages.
     */
    private List<String> mGifs = new ArrayList<>();
    private List<String> mImages = new ArrayList<>();

    public JiveNRichEditor(Context context) {
        super(context);
        init();
    }

    public JiveNRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JiveNRichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("AddJavascriptInterface")
    private void init() {
        // The context must be an Activity, or the cast throws. Registering makes the
        // onEventMainThread handlers below receive their events.
        CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) getContext(), this);
        addJavascriptInterface(this, "Android");
    }


    public void attachToolbar(CreateContentToolbar toolbar) {
        mIsBold = toolbar.mBoldBtn;
        mIsItalic = toolbar.mItalicBtn;
        mIsUnderline = toolbar.mUnderlineBtn;
        mIsBullet = toolbar.mBulletsBtn;
        mIsNumber = toolbar.mNumbersBtn;
    }

    @Override
    public void insertLink(String userUrl, String title) {
        // The two-argument form is refused. Links go through insertLink(Activity) instead, whose
        // dialog result comes back as a LinkEvent and reaches super.insertLink there.
        throw new UnsupportedOperationException("not supported");
    }

    public void insertLink(Activity context) {
        if (context != null) {
            FragmentManager fragmentManager = context.getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            String dialogTag = LinkFragment.class.getName();
            // Looks up an existing dialog by its tag, so repeated taps show only one link dialog.
            DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(dialogTag);
            if (dialogFragment == null) {
                LinkFragment.newInstance("", "").show(ft, dialogTag);
            }
        }
    }

    public void setJavascriptInterface(JiveNJavascriptInterface javascriptInterface) {
        this.javascriptInterface = javascriptInterface;
    }

    /**
     * The WebView calls these bridge methods on its own background thread, not the UI thread, so
     * the listener must switch threads before touching views.
     */
    @JavascriptInterface
    public void notifyReady(boolean isReady) {
        if (javascriptInterface != null) {
            javascriptInterface.notifyReady(isReady);
        }
    }

    @JavascriptInterface
    public void onData(String data, int pid) {
        if (javascriptInterface != null) {
            javascriptInterface.onData(data, pid);
        }
    }

    @JavascriptInterface
    public void onScrollChanged(int newY) {
        if (javascriptInterface != null) {
            javascriptInterface.onScrollChanged(newY);
        }
    }

    @JavascriptInterface
    public void updateViewSize() {
        if (javascriptInterface != null) {
            javascriptInterface.updateViewSize();
        }
    }

    @Override
    public void setBold() {
        if (mIsBold != null) {
            // Flips the toolbar state before running the command, so the button mirrors each
            // toggle call rather than reading the editor's selection.
            mIsBold.setChecked(!mIsBold.isChecked());
        }
        super.setBold();
    }

    @Override
    public void setItalic() {
        if (mIsItalic != null) {
            mIsItalic.setChecked(!mIsItalic.isChecked());
        }
        super.setItalic();
    }

    @Override
    public void setUnderline() {
        if (mIsUnderline != null) {
            mIsUnderline.setChecked(!mIsUnderline.isChecked());
        }
        super.setUnderline();
    }

    @Override
    public void setBullets() {
        if (mIsBullet != null) {
            mIsBullet.setChecked(!mIsBullet.isChecked());
        }

        // Bullets and numbers are exclusive: if numbering is on, it is first switched off in both
        // the toolbar and the editor.
        removeNumber();
        super.setBullets();
    }

    @Override
    public void setNumbers() {
        if (mIsNumber != null) {
            mIsNumber.setChecked(!mIsNumber.isChecked());
        }

        removeBullet();
        super.setNumbers();
    }

    private void removeBullet() {
        if (mIsBullet != null && mIsBullet.isChecked()) {
            mIsBullet.setChecked(false);
            // Calls the parent's command so the toggle runs once in the editor without re-entering
            // the override's toolbar flipping and cross-removal.
            super.setBullets();
        }
    }

    private void removeNumber() {
        if (mIsNumber != null && mIsNumber.isChecked()) {
            mIsNumber.setChecked(false);
            super.setNumbers();
        }
    }

    @Override
    public void insertImage(String url, String alt, boolean isLocalImage) {
        if (isLocalImage) {
            // A local content URI is turned into a file path, and that path is what gets recorded
            // and inserted.
            url = AndroidUtils.getFileFromUri(Uri.parse(url)).getPath();
        }
        localImages.add(url);
        if (!mGifs.contains(url)) {
            mImages.add(url);
        }

        super.insertImage(url, alt, isLocalImage);
    }

    public List<String> getGifs() {
        return mGifs;
    }

    public List<String> getImages() {
        return mImages;
    }

    public List<String> getHtmlLocalImages() {
        // Collects images no longer found in the current HTML, such as one deleted after
        // insertion, and removes them from localImages itself. The returned list is that same
        // field, so callers share it and the pruning persists.
        List<String> serverStrings = new ArrayList<>();
        for (String image : localImages) {
            if (!getHtml().contains(image)) {
                serverStrings.add(image);
            }
        }
        localImages.removeAll(serverStrings);
        return localImages;
    }

    public void onEventMainThread(LinkFragment.LinkEvent linkEvent) {
        if (!linkEvent.wasCancelled()) {
            // A cancelled dialog inserts nothing.
            super.insertLink(linkEvent.getLink().getUrl(), linkEvent.getLink().getLinkText());
        }
    }

    public void onEventMainThread(MentionEvent event) {
        super.insertMention(event.getDailyMentionable());
    }

    @Override
    protected EditorWebViewClient createWebviewClient() {
        EditorWebViewClient webViewClient = new EditorWebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Both overloads hand resource loading to WebViewClientImageHandler; the
                // String-url overload is the form older platform versions call.
                return WebViewClientImageHandler.shouldInterceptRequest(view, request);
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewClientImageHandler.shouldInterceptRequest(view, url);
            }
        };

        return webViewClient;
    }

    public abstract static class JiveNJavascriptInterface {

        @JavascriptInterface
        public abstract void notifyReady(boolean isReady);

        @JavascriptInterface
        public abstract void onData(String data, int pid);

        @JavascriptInterface
        public abstract void onScrollChanged(int y);

        @JavascriptInterface
        public abstract void updateViewSize();

    }
}
