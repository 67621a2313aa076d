/*
 * Turns an HTML string into an Android Spanned by running a TagSoup parser with a shared HTML
 * schema through HtmlToSpannedConverter, and escapes HTML with a platform method picked by API
 * level. fromHtml wraps the whole conversion so that oversized input, parse failures and
 * out-of-memory errors all give null instead of propagating. The tag handler it supplies lets only
 * a few tags through and throws on the rest.
 */
package com.cytaza.android.daily.common.html;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.XMLReader;

public class JiveHtml
{
    private static Logger log;
    
    static {
        JiveHtml.log = LoggerManager.getLogger(JiveHtml.class);
    }
    
    private JiveHtml() {
    }
    
    public static Spanned fromHtml(final String source, final ImageGetter imageGetter, final int maxWidth, final String linkBackTitle) {
        // Null input and strings of 100000 characters or more get null up front, so a caller
        // cannot tell a refused input from a failed parse.
        if (source == null || source.length() >= 100000) {
            return null;
        }
        final Parser parser = new Parser();
        try {
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", HtmlParser.schema);
            return new HtmlToSpannedConverter(source, imageGetter, maxWidth, linkBackTitle, new ThrowExceptionTagHandler(), parser).convert();
        }
        catch (Exception ex) {
            JiveHtml.log.error("failed to parse html", ex, new Object[0]);
            return null;
        }
        catch (OutOfMemoryError error) {
            JiveHtml.log.error("failed to parse html", error, new Object[0]);
            return null;
        }
    }
    
    public static String escapeHtml(final String s) {
        // Html.escapeHtml exists only from API 16, so older devices fall back to
        // TextUtils.htmlEncode.
        if (Build.VERSION.SDK_INT >= 16) {
            return Html.escapeHtml(s);
        }
        return TextUtils.htmlEncode(s);
    }
    
    /**
     * Holder class: the HTMLSchema is built once, on first access from fromHtml, and then shared
     * by every Parser.
     */
    private static class HtmlParser
    {
        private static final HTMLSchema schema;
        
        static {
            schema = new HTMLSchema();
        }
    }
    
    public interface ImageGetter
    {
        Drawable getDrawable(String source, int imageWidth, int imageHeight);
    }
    
    /**
     * Ignores html, body, span and img tags in both opening and closing calls; any other tag name
     * throws UnsupportedOperationException, which is logged and becomes a null result if it
     * reaches fromHtml.
     */
    private static class ThrowExceptionTagHandler implements TagHandler
    {
        @Override
        public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
            if (tag.equalsIgnoreCase("html") || tag.equalsIgnoreCase("body") || tag.equalsIgnoreCase("span")) {
                return;
            }
            if (tag.equalsIgnoreCase("img")) {
                return;
            }
            throw new UnsupportedOperationException();
        }
    }
    
    public interface TagHandler
    {
        void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader);
    }
}
