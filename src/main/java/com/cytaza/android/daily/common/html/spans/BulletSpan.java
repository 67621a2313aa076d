/*
 * Draws a bullet in the leading margin of a list item, with its shape and position chosen by
 * nesting depth.
 */
package com.cytaza.android.daily.common.html.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;

public class BulletSpan extends TabSpan {

    /**
     * Baseline of the line the bullet was first drawn on, -1 until then; later lines with another
     * baseline get no bullet.
     */
    int bulletBaseline = -1;

    public BulletSpan(int level){
        super(level);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Equals (1 - nesting) tab margins: 0 at depth 1, minus one tab at depth 2.
        return getTabMargin() - nesting * getTabMargin();
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {

        if(bulletBaseline == -1 || bulletBaseline == baseline) { // the bullet point could be drawn in different line, beware
            // should keep the original line if there are multiple bullet point in the same pragraph.
            bulletBaseline = baseline;

            float strokeWidt = p.getStrokeWidth();
            Paint.Style oldStyle = p.getStyle();

            int radius = 7;
            // Each depth shifts the bullet right by one tab margin: depth 1 centers a circle at x
            // 7, and depth 2 at 7 plus one tab.
            int cx = radius + (nesting-1) * getTabMargin();
            int cy = (top + bottom) / 2;
            // Depth 2 draws a hollow circle with the paint's current stroke width; other depths
            // fill the shape with stroke width 2.
            if(nesting == 2) {
                p.setStyle(Paint.Style.STROKE);
            } else{
                p.setStrokeWidth(2);
                p.setStyle(Paint.Style.FILL);
            }

            if(nesting < 3) {
                c.drawCircle(cx, cy, radius, p);
            } else {
                // From depth 3 on, a filled 14 by 14 square is drawn with its top-left corner at
                // the line's vertical middle.
                int rect = 2*radius;
                c.drawRect(cx, cy, cx+rect, cy+rect, p);
            }

            // Restores the shared Paint so text drawn after this margin keeps its stroke width and
            // style.
            p.setStrokeWidth(strokeWidt);
            p.setStyle(oldStyle);
        }
    }
}
