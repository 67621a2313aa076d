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
    
    /**
     * Returns null for null input, for input of 100000 or more chars, or when parsing throws any
     * Exception or runs out of memory. Callers must handle null.
     */
    public static Spanned fromHtml(final String s, final ImageGetter imageGetter, final int n, final String s2) {
        if (s == null || s.length() >= 100000) {
            return null;
        }
        final Parser parser = new Parser();
        try {
            // One schema is shared by all calls and built once, the first time HtmlParser is
            // touched.
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", HtmlParser.schema);
            return new HtmlToSpannedConverter(s, imageGetter, n, s2, new ThrowExceptionTagHandler(), parser).convert();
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
        // Html.escapeHtml exists from API 16; older devices fall back to TextUtils.htmlEncode.
        if (Build.VERSION.SDK_INT >= 16) {
            return Html.escapeHtml((CharSequence)s);
        }
        return TextUtils.htmlEncode(s);
    }
    
    private static class HtmlParser
    {
        private static final HTMLSchema schema;
        
        static {
            schema = new HTMLSchema();
        }
    }
    
    public interface ImageGetter
    {
        Drawable getDrawable(String p0, int p1, int p2);
    }
    
    /**
     * Only html, body, span and img pass; every other tag throws UnsupportedOperationException.
     */
    private static class ThrowExceptionTagHandler implements TagHandler
    {
        @Override
        public void handleTag(final boolean b, final String s, final Editable editable, final XMLReader xmlReader) {
            if (s.equalsIgnoreCase("html") || s.equalsIgnoreCase("body") || s.equalsIgnoreCase("span")) {
                return;
            }
            if (s.equalsIgnoreCase("img")) {
                return;
            }
            throw new UnsupportedOperationException();
        }
    }
    
    public interface TagHandler
    {
        void handleTag(boolean p0, String p1, Editable p2, XMLReader p3);
    }
}
