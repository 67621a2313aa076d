/*
 * Collects the CSS style attributes of HTML tags while a document is built into a
 * SpannableStringBuilder and, once the document ends, turns supported inline style properties into
 * Android spans over each tag's text range. onTagStart and onTagEnd must be called in matching
 * nested pairs as tags open and close, each passing the current text offset; onEndDocument then
 * applies the styles. A stack pairs each closing call with its opening tag, and a list keeps
 * markers in closing order so parents can be styled before their children.
 */
package com.cytaza.android.daily.common.html;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;

public class SpanHelper {

    /**
     * Records one tag's name, attributes and text range: startSpan is set when the tag opens and
     * spanEnd when it closes. Every handle method spans that range with SPAN_EXCLUSIVE_EXCLUSIVE,
     * so text later inserted at either edge is not styled.
     */
    private class SpanMarker {
        public SpanMarker(String tagName, Attributes attributes, int startSpan) {
            this.tagName = tagName;
            this.attributes = attributes;
            this.startSpan = startSpan;
        }

        private final Attributes attributes;
        private final String tagName;
        protected final int startSpan;
        private int spanEnd;
        Logger log = LoggerManager.getLogger(SpanMarker.class);

        /**
         * Applies font size, text decoration, color and alignment from the style attribute in that
         * order; any RuntimeException, such as an unparsable color or a size without pt, is
         * logged, and the remaining properties of this tag are skipped.
         */
        public void handleCss(SpannableStringBuilder ssb) {
            try {
                String styleString = attributes.getValue("style");
                if(!TextUtils.isEmpty(styleString)) {
                    handleFontSizeSpan(ssb, styleString);
                    handleTextDecorationSpan(ssb, styleString);
                    handleTextColorSpan(ssb, styleString);
                    handleAlignment(ssb, styleString);
                }
            } catch(RuntimeException r) {
                log.error("fail to handle css for "+tagName + " : "+attributes + " Exception:"+r.toString());
            }
        }

        private void handleAlignment(SpannableStringBuilder ssb, String styleString) {
            String alignmentVal = getValue(styleString,"text-align");
            // Only center and right are handled; right maps to ALIGN_OPPOSITE, the edge opposite
            // the paragraph's text direction, and any other value adds no span.
            if("center".equalsIgnoreCase(alignmentVal)) {
                ssb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), startSpan, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if("right".equalsIgnoreCase(alignmentVal)) {
                ssb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), startSpan, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        private void handleTextColorSpan(SpannableStringBuilder ssb, String styleString) {
            String color = getValue(styleString,"color");
            if(!TextUtils.isEmpty(color)) {

                ssb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startSpan, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        private void handleTextDecorationSpan(SpannableStringBuilder ssb, String styleString) {
            String decoration = getValue(styleString, "text-decoration");
            if("line-through".equalsIgnoreCase(decoration)) {
                ssb.setSpan(new StrikethroughSpan(), startSpan, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if("underline".equalsIgnoreCase(decoration)) {
                ssb.setSpan(new UnderlineSpan(), startSpan, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        private void handleFontSizeSpan(SpannableStringBuilder ssb, String styleString) {
            String fontsize = getValue(styleString, "font-size");
            if(!TextUtils.isEmpty(fontsize)) {
                // The value must end in pt, else indexOf gives -1 and substring throws; the number
                // is truncated and divided by 10, so 12pt gives scale 1.2 and 10.5pt gives 1.0.
                String fontSizeValue = fontsize.substring(0, fontsize.indexOf("pt"));
                int fontSizeInt = (int)Float.parseFloat(fontSizeValue);
                float scale = fontSizeInt / 10f;

                ssb.setSpan(new RelativeSizeSpan(scale), startSpan, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        /**
         * Looks only at the first occurrence of key, which must start the string or follow a
         * space. The value runs from after the next space to the next semicolon: for "font-size:
         * 12pt; color: red;" and key color, index 17, start 24 and end 27 give red. A value with
         * no semicolon after it makes substring throw.
         */
        private String getValue(String styleString, String key) {
            int index = styleString.indexOf(key);
            if(index == 0 || (index > 0 && styleString.charAt(index-1) == ' ')) {
                int start = styleString.indexOf(" ", index) + 1;
                int end = styleString.indexOf(";", index);
                return styleString.substring(start, end);
            }
            return null;
        }
    }

    private Stack<SpanMarker> spansByOrder = new Stack<>();
    private ArrayList<SpanMarker> spansByDependency = new ArrayList<>();

    public SpanHelper(){

    }

    public void onTagStart(int startTagOffset, String tag, Attributes attributes) {
        spansByOrder.push(new SpanMarker(tag, attributes, startTagOffset));
    }

    /**
     * Pops the most recently opened tag, so calls must nest like the tags; an end with no open tag
     * throws EmptyStackException. Inner tags close first, so children land in the list before
     * their parents.
     */
    public void onTagEnd(int end) {
        SpanMarker span = spansByOrder.pop();
        span.spanEnd = end;
        spansByDependency.add(span);
    }

    public void onEndDocument(SpannableStringBuilder ssb1) {
        // loop from the last span (the outermost tag), so parents' styles are applied before their children's
        for(int i=spansByDependency.size()-1; i>=0; i--){
            SpanMarker span = spansByDependency.get(i);
            // Each marker is handled once, and a failure in one marker's CSS is logged inside
            // handleCss without stopping the loop.
            span.handleCss(ssb1);
        }
    }
}
