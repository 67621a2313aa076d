/*
 * Draws a dotted hierarchical number, such as "1.2. ", in the leading margin of a list item,
 * right-aligned against the indent for its nesting depth, which is the length of the number array.
 */
package com.cytaza.android.daily.common.html.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;

public class BulletNumbersSpan extends TabSpan {
    private final String mHierarchy;
    private int numberBaseline = -1;

    /**
     * hierarchy must be non-empty, and its last number must stay below nesting*10: at depth 2,
     * numbers up to 19 are accepted and 20 throws.
     */
    public BulletNumbersSpan(Integer[] hierarchy) {
        super(hierarchy.length);
        if(hierarchy[hierarchy.length - 1]>= nesting*10){
            throw new UnsupportedOperationException("the bullet number exceed the available tab space");
        }
        mHierarchy = generateHierarchy(hierarchy);
    }

    /**
     * {1, 2} becomes "1.2. ": each level is followed by a dot, and the whole label ends with a
     * space.
     */
    private String generateHierarchy(Integer[] hierarchy) {
        StringBuilder hierarchyStr = new StringBuilder();
        for(int i=0;i<hierarchy.length;i++) {
            hierarchyStr.append(Integer.toString(hierarchy[i]));
            hierarchyStr.append('.');
        }
        hierarchyStr.append(' ');
        return hierarchyStr.toString();
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Zero or negative: depth 1 gives 0 and depth 2 gives minus one tab margin, pulling the
        // text back to one tab less than the depth.
        return (1-nesting)* getTabMargin();
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {

        // Remembers the first baseline it draws at and afterwards draws only on lines with that
        // baseline, so a wrapped item shows its number once.
        if(numberBaseline == -1 || numberBaseline == baseline) { // the bullet point could be drawn in different line, beware
            // should keep the original line if there are multiple bullet point in the same pragraph.
            numberBaseline = baseline;

            int numberWidth = (int) p.measureText(mHierarchy);
            // Ends the label at nesting tab margins from the left, clamped at 0 when the label is
            // wider than that.
            float beginDrawX = Math.max(nesting * getTabMargin() - numberWidth, 0);

            c.drawText(mHierarchy, beginDrawX, baseline, p);
        }
    }
}
