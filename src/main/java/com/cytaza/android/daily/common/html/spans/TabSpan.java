/*
 * Indents a paragraph by nesting tab margins and draws nothing; the bullet spans build on it and
 * reuse nesting and getTabMargin for their own margins and drawing.
 */
package com.cytaza.android.daily.common.html.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.cytaza.android.common.AndroidUtils;

public class TabSpan implements LeadingMarginSpan {

    protected final int nesting;
    public TabSpan(int nesting){
        this.nesting = nesting;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return nesting* getTabMargin();
    }

    /**
     * Every margin and bullet position in these spans is a multiple of this value, so changing it
     * moves all of them.
     */
    protected int getTabMargin(){
        return AndroidUtils.marginX5;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // do nothing
    }
}
