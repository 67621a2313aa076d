package com.cytaza.android.daily.common.html;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.html.spans.BulletNumbersSpan;
import com.cytaza.android.daily.common.html.spans.BulletSpan;
import com.cytaza.android.daily.common.html.spans.TabSpan;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Turns the HTML of a content body into styled text for a TextView, reading it with the given
 * tagsoup parser. Text tags (b, i, u, s, a, font, h1-h6, sup, sub, tt, code, big, small), blocks
 * (p, div, br, blockquote, pre) and lists (ul, ol, li, drawn with the Bullet spans) are handled
 * here, and images are fetched through the ImageGetter at their size scaled down to maxWidth.
 * Every other tag goes to the TagHandler, which may throw to give up on the conversion. Inline
 * CSS of every tag is applied by SpanHelper. A tapped link goes to the API handler's link click
 * handling together with the whole HTML and the link-back title.
 */
class HtmlToSpannedConverter implements ContentHandler {

    private static final float[] HEADING_SIZES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};

    /**
     * Object replacement character, the text an image span covers.
     */
    private static final String IMAGE_PLACEHOLDER = "\uFFFC";

    private final String mSource;
    private final JiveHtml.ImageGetter mImageGetter;
    private final int mMaxWidth;
    private final String mLinkBackTitle;
    private final JiveHtml.TagHandler mTagHandler;
    private final Parser mReader;

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private final SpanHelper mSpanHelper = new SpanHelper();
    /**
     * Open elements, innermost first. tagsoup reports every element closed, so each end pops the
     * matching start.
     */
    private final Deque<OpenTag> mOpenTags = new ArrayDeque<>();
    /**
     * Open ul/ol elements, innermost first.
     */
    private final Deque<ListLevel> mLists = new ArrayDeque<>();
    private int mPreDepth;

    HtmlToSpannedConverter(String source, JiveHtml.ImageGetter imageGetter, int maxWidth, String linkBackTitle,
                           JiveHtml.TagHandler tagHandler, Parser parser) {
        mSource = source;
        mImageGetter = imageGetter;
        mMaxWidth = maxWidth;
        mLinkBackTitle = linkBackTitle;
        mTagHandler = tagHandler;
        mReader = parser;
    }

    /**
     * Parses the whole source. Failures of the parser, of the tag handler or of a span come out
     * as RuntimeExceptions. Trailing blank lines are dropped.
     */
    public Spanned convert() {
        mReader.setContentHandler(this);
        try {
            mReader.parse(new InputSource(new StringReader(mSource)));
        } catch (IOException | SAXException e) {
            throw new RuntimeException(e);
        }
        mSpanHelper.onEndDocument(mBuilder);

        int end = mBuilder.length();
        while (end > 0 && (mBuilder.charAt(end - 1) == '\n' || mBuilder.charAt(end - 1) == ' ')) {
            end--;
        }
        mBuilder.delete(end, mBuilder.length());
        return mBuilder;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = (TextUtils.isEmpty(localName) ? qName : localName).toLowerCase(Locale.ROOT);
        OpenTag open = new OpenTag(tag);

        switch (tag) {
            case "br":
                trimTrailingSpace();
                mBuilder.append('\n');
                break;
            case "p":
                ensureLineBreaks(mLists.isEmpty() ? 2 : 1);
                break;
            case "blockquote":
            case "h1":
            case "h2":
            case "h3":
            case "h4":
            case "h5":
            case "h6":
                ensureLineBreaks(2);
                break;
            case "pre":
                ensureLineBreaks(2);
                mPreDepth++;
                break;
            case "div":
                ensureLineBreaks(1);
                break;
            case "ul":
            case "ol":
                ensureLineBreaks(mLists.isEmpty() ? 2 : 1);
                mLists.push(new ListLevel("ol".equals(tag)));
                break;
            case "li":
                ensureLineBreaks(1);
                if (mLists.isEmpty()) {
                    // A stray item counts as the only level of a bulleted list.
                    mLists.push(new ListLevel(false));
                    open.implicitList = true;
                }
                mLists.peek().count++;
                open.listMarker = createListMarker();
                break;
            case "a":
                open.href = attributes.getValue("href");
                break;
            case "font":
                open.color = parseColor(attributes.getValue("color"));
                open.face = attributes.getValue("face");
                break;
            case "img":
                appendImage(attributes);
                break;
            case "b":
            case "strong":
            case "i":
            case "em":
            case "cite":
            case "dfn":
            case "var":
            case "u":
            case "ins":
            case "s":
            case "strike":
            case "del":
            case "tt":
            case "code":
            case "kbd":
            case "samp":
            case "big":
            case "small":
            case "sup":
            case "sub":
                break;
            default:
                open.handledByTagHandler = true;
                mTagHandler.handleTag(true, tag, mBuilder, mReader);
        }

        open.start = mBuilder.length();
        mSpanHelper.onTagStart(open.start, tag, new AttributesImpl(attributes));
        mOpenTags.push(open);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        OpenTag open = mOpenTags.pop();
        int start = open.start;

        switch (open.tag) {
            case "p":
                ensureLineBreaks(mLists.isEmpty() ? 2 : 1);
                break;
            case "div":
                ensureLineBreaks(1);
                break;
            case "h1":
            case "h2":
            case "h3":
            case "h4":
            case "h5":
            case "h6":
                setSpan(new StyleSpan(Typeface.BOLD), start, mBuilder.length());
                setSpan(new RelativeSizeSpan(HEADING_SIZES[open.tag.charAt(1) - '1']), start, mBuilder.length());
                ensureLineBreaks(2);
                break;
            case "blockquote":
                ensureLineBreaks(1);
                setParagraphSpan(new QuoteSpan(), start, mBuilder.length());
                ensureLineBreaks(2);
                break;
            case "pre":
                setSpan(new TypefaceSpan("monospace"), start, mBuilder.length());
                mPreDepth--;
                ensureLineBreaks(2);
                break;
            case "ul":
            case "ol":
                mLists.pop();
                ensureLineBreaks(mLists.isEmpty() ? 2 : 1);
                break;
            case "li":
                ensureLineBreaks(1);
                int depth = mLists.size();
                setParagraphSpan(new TabSpan(depth), start, mBuilder.length());
                setParagraphSpan(open.listMarker, start, mBuilder.length());
                if (open.implicitList) {
                    mLists.pop();
                }
                break;
            case "a":
                if (!TextUtils.isEmpty(open.href)) {
                    setSpan(new LinkSpan(open.href, mSource, mLinkBackTitle), start, mBuilder.length());
                }
                break;
            case "font":
                if (open.color != null) {
                    setSpan(new ForegroundColorSpan(open.color), start, mBuilder.length());
                }
                if (!TextUtils.isEmpty(open.face)) {
                    setSpan(new TypefaceSpan(open.face), start, mBuilder.length());
                }
                break;
            case "b":
            case "strong":
                setSpan(new StyleSpan(Typeface.BOLD), start, mBuilder.length());
                break;
            case "i":
            case "em":
            case "cite":
            case "dfn":
            case "var":
                setSpan(new StyleSpan(Typeface.ITALIC), start, mBuilder.length());
                break;
            case "u":
            case "ins":
                setSpan(new UnderlineSpan(), start, mBuilder.length());
                break;
            case "s":
            case "strike":
            case "del":
                setSpan(new StrikethroughSpan(), start, mBuilder.length());
                break;
            case "tt":
            case "code":
            case "kbd":
            case "samp":
                setSpan(new TypefaceSpan("monospace"), start, mBuilder.length());
                break;
            case "big":
                setSpan(new RelativeSizeSpan(1.25f), start, mBuilder.length());
                break;
            case "small":
                setSpan(new RelativeSizeSpan(0.8f), start, mBuilder.length());
                break;
            case "sup":
                setSpan(new SuperscriptSpan(), start, mBuilder.length());
                break;
            case "sub":
                setSpan(new SubscriptSpan(), start, mBuilder.length());
                break;
            default:
                if (open.handledByTagHandler) {
                    mTagHandler.handleTag(false, open.tag, mBuilder, mReader);
                }
        }

        mSpanHelper.onTagEnd(mBuilder.length());
    }

    /**
     * Outside pre, runs of white space become one space, and none is added at the start of a line.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        if (mPreDepth > 0) {
            mBuilder.append(new String(ch, start, length));
            return;
        }
        StringBuilder text = new StringBuilder(length);
        for (int i = start; i < start + length; i++) {
            char c = ch[i];
            if (c == ' ' || c == '\n' || c == '\t' || c == '\r' || c == '\f') {
                char previous;
                if (text.length() > 0) {
                    previous = text.charAt(text.length() - 1);
                } else if (mBuilder.length() > 0) {
                    previous = mBuilder.charAt(mBuilder.length() - 1);
                } else {
                    continue;
                }
                if (previous != ' ' && previous != '\n') {
                    text.append(' ');
                }
            } else {
                text.append(c);
            }
        }
        mBuilder.append(text);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {
    }

    @Override
    public void endPrefixMapping(String prefix) {
    }

    @Override
    public void processingInstruction(String target, String data) {
    }

    @Override
    public void skippedEntity(String name) {
    }

    /**
     * A bullet for ul items, or the item's number path (e.g. "2.3. ") for ol items.
     */
    private Object createListMarker() {
        ListLevel level = mLists.peek();
        if (!level.ordered) {
            return new BulletSpan(mLists.size());
        }
        List<Integer> numbers = new ArrayList<>();
        Iterator<ListLevel> outermostFirst = mLists.descendingIterator();
        while (outermostFirst.hasNext()) {
            numbers.add(outermostFirst.next().count);
        }
        return new BulletNumbersSpan(numbers.toArray(new Integer[0]));
    }

    /**
     * Adds an image span for an img with a src. Its width and height (attributes or inline CSS, in
     * CSS pixels) are needed to reserve the room; an image without them can't be laid out here,
     * so the conversion gives up.
     */
    private void appendImage(Attributes attributes) {
        String src = attributes.getValue("src");
        if (TextUtils.isEmpty(src)) {
            return;
        }
        String style = attributes.getValue("style");
        Integer width = parsePixels(attributes.getValue("width"));
        if (width == null) {
            width = parsePixels(getCssValue(style, "width"));
        }
        Integer height = parsePixels(attributes.getValue("height"));
        if (height == null) {
            height = parsePixels(getCssValue(style, "height"));
        }
        if (width == null || height == null || width <= 0 || height <= 0) {
            throw new UnsupportedOperationException("image without a size: " + src);
        }

        float density = Resources.getSystem().getDisplayMetrics().density;
        int imageWidth = Math.round(width * density);
        int imageHeight = Math.round(height * density);
        if (mMaxWidth > 0 && imageWidth > mMaxWidth) {
            imageHeight = Math.round((float) imageHeight * mMaxWidth / imageWidth);
            imageWidth = mMaxWidth;
        }

        Drawable drawable = mImageGetter == null ? null : mImageGetter.getDrawable(src, imageWidth, imageHeight);
        if (drawable == null) {
            return;
        }
        int start = mBuilder.length();
        mBuilder.append(IMAGE_PLACEHOLDER);
        mBuilder.setSpan(new ImageSpan(drawable, src), start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Leaves at least count line breaks at the end of the text, none at its very start.
     */
    private void ensureLineBreaks(int count) {
        trimTrailingSpace();
        int length = mBuilder.length();
        if (length == 0) {
            return;
        }
        int present = 0;
        while (present < length && mBuilder.charAt(length - 1 - present) == '\n') {
            present++;
        }
        for (int i = present; i < count; i++) {
            mBuilder.append('\n');
        }
    }

    private void trimTrailingSpace() {
        int length = mBuilder.length();
        if (mPreDepth == 0 && length > 0 && mBuilder.charAt(length - 1) == ' ') {
            mBuilder.delete(length - 1, length);
        }
    }

    private void setSpan(Object span, int start, int end) {
        if (end > start) {
            mBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Paragraph spans cover whole lines: callers set them from a line start to just after a line
     * break. They are exclusive, so the text added after them stays outside.
     */
    private void setParagraphSpan(Object span, int start, int end) {
        if (end > start) {
            mBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * "#rrggbb" and friends, or one of the HTML colour names; null when unreadable.
     */
    private static Integer parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Integer named = HtmlAttributes.getColor(value.trim().toLowerCase(Locale.ROOT));
        if (named != null) {
            return named;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * "620", "620px" or "620.5px" give 620; anything else (e.g. "auto" or "50%") gives null.
     */
    private static Integer parsePixels(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String number = value.trim().toLowerCase(Locale.ROOT);
        if (number.endsWith("px")) {
            number = number.substring(0, number.length() - 2).trim();
        }
        try {
            return (int) Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The value of one property of an inline style, e.g. "349px" for "height" in
     * "width: 620px; height: 349px;".
     */
    private static String getCssValue(String style, String property) {
        if (TextUtils.isEmpty(style)) {
            return null;
        }
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon > 0 && declaration.substring(0, colon).trim().equalsIgnoreCase(property)) {
                return declaration.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static class OpenTag {
        final String tag;
        int start;
        boolean handledByTagHandler;
        String href;
        Integer color;
        String face;
        Object listMarker;
        boolean implicitList;

        OpenTag(String tag) {
            this.tag = tag;
        }
    }

    private static class ListLevel {
        final boolean ordered;
        int count;

        ListLevel(boolean ordered) {
            this.ordered = ordered;
        }
    }

    /**
     * A link of the content: a tap hands it, with the content's HTML (where the link's data
     * attributes are looked up) and the link-back title, to the API handler, which opens it in
     * the app or outside.
     */
    private static class LinkSpan extends URLSpan {
        private final String mHtml;
        private final String mLinkBackTitle;

        LinkSpan(String url, String html, String linkBackTitle) {
            super(url);
            mHtml = html;
            mLinkBackTitle = linkBackTitle;
        }

        @Override
        public void onClick(View widget) {
            DailyCommonModuleServiceImpl.getInstance().getApiHandler()
                    .handleLinkClick(mHtml, getURL(), mLinkBackTitle, GlobalSource.GENERAL_CONTENT_VIEW);
        }
    }
}
