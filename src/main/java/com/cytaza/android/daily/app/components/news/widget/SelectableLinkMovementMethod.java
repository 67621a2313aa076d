/*
 * Lets a TextView follow clickable links while still allowing ordinary text selection. Touches
 * that land on a ClickableSpan are handled here, and all other touches go to the framework's Touch
 * handling. Initialization, and focus from any direction other than forward or down, put the
 * cursor at the end of the text. canSelectArbitrarily returning true allows free selection.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SelectableLinkMovementMethod extends LinkMovementMethod {

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Collapses the selection to a cursor after the last character when this method is
        // attached.
        Selection.setSelection(text, text.length());
    }

    @Override
    public void onTakeFocus(TextView widget, Spannable text, int dir) {
        // For forward or downward focus, the current selection is kept unless the view has no
        // layout yet; focus from any other direction moves the cursor to the end.
        if ((dir &
                (View.FOCUS_FORWARD | View.FOCUS_DOWN)) != 0) {
            if (widget.getLayout() == null) {
                // No layout yet; fall back to placing the selection at the end.
                Selection.setSelection(text, text.length());
            }
        } else {
            Selection.setSelection(text, text.length());
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates to layout coordinates by removing
            // padding and adding scroll. For example, a touch at x=50 with 16 px of left padding
            // and 10 px of horizontal scroll maps to layout x=44.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range at the touched offset returns any clickable span covering that
            // character.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                // A press only highlights the link's span and a release activates it; consuming
                // both events keeps Touch from also handling them.
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                }
                return true;
            }
        }

        return Touch.onTouchEvent(widget, buffer, event);
    }

    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }
}
