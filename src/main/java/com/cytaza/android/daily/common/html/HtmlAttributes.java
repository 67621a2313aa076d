/*
 * Maps a fixed set of lowercase color names to int color values through one static map filled once
 * when the class loads; getColor is the only way to read it.
 */
package com.cytaza.android.daily.common.html;

import java.util.HashMap;
import java.util.Map;

public class HtmlAttributes
{
    /**
     * Filled only in the static block and never changed afterwards; several names share a value,
     * such as the gray and grey spellings, aqua and cyan, fuchsia and magenta, and lime and green.
     */
    private static final Map<String, Integer> htmlColors;
    
    static {
        (htmlColors = new HashMap<String, Integer>()).put("black", -16777216);
        HtmlAttributes.htmlColors.put("darkgray", -12303292);
        HtmlAttributes.htmlColors.put("gray", -7829368);
        HtmlAttributes.htmlColors.put("lightgray", -3355444);
        HtmlAttributes.htmlColors.put("darkgrey", -12303292);
        HtmlAttributes.htmlColors.put("grey", -7829368);
        HtmlAttributes.htmlColors.put("lightgrey", -3355444);
        HtmlAttributes.htmlColors.put("white", -1);
        HtmlAttributes.htmlColors.put("red", -65536);
        HtmlAttributes.htmlColors.put("green", -16711936);
        HtmlAttributes.htmlColors.put("blue", -16776961);
        HtmlAttributes.htmlColors.put("yellow", -256);
        HtmlAttributes.htmlColors.put("cyan", -16711681);
        HtmlAttributes.htmlColors.put("magenta", -65281);
        HtmlAttributes.htmlColors.put("aqua", -16711681);
        HtmlAttributes.htmlColors.put("fuchsia", -65281);
        HtmlAttributes.htmlColors.put("lime", -16711936);
        HtmlAttributes.htmlColors.put("maroon", -8388608);
        HtmlAttributes.htmlColors.put("navy", -16777088);
        HtmlAttributes.htmlColors.put("olive", -8355840);
        HtmlAttributes.htmlColors.put("purple", -8388480);
        HtmlAttributes.htmlColors.put("silver", -4144960);
        HtmlAttributes.htmlColors.put("teal", -16744320);
        HtmlAttributes.htmlColors.put("indigo", -11861886);
        HtmlAttributes.htmlColors.put("violet", -7405313);
    }
    
    /**
     * Exact, case-sensitive HashMap lookup: "Red" or " red" returns null, as does any unlisted
     * name or a null argument, so callers must check for null rather than unboxing the result
     * directly.
     */
    public static Integer getColor(final String s) {
        return HtmlAttributes.htmlColors.get(s);
    }
}
