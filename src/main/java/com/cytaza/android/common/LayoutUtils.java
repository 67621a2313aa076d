package com.cytaza.android.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * Class with utility methods that help working with custom layout and views.
 */
public final class LayoutUtils {

    /**
     * Returns position of view inside parent view that centers view. Assumes view and parent view are measured and known.
     * Returned value may be used as an argument in {@link View#layout(int, int, int, int)} to position view.
     *
     * @param parentView parent view
     * @param view       view to center
     * @return x coordinate which may be used to center view horizontally
     */
    public static int getCenterX(View parentView, View view) {
        // Integer division rounds down, so parent 101 and view 50 give 25. A view wider than its
        // parent gives a negative offset.
        return (parentView.getMeasuredWidth() - view.getMeasuredWidth()) / 2;
    }

    /**
     * Returns position of view inside parent view that centers view. Assumes view and parent view are measured and known.
     * Returned value may be used as an argument in {@link View#layout(int, int, int, int)} to position view.
     *
     * @param parentView parent view
     * @param view       view to center
     * @return y coordinate which may be used to center view vertically
     */
    public static int getCenterY(View parentView, View view) {
        return (parentView.getMeasuredHeight() - view.getMeasuredHeight()) / 2;
    }

    /**
     * Calls {@link View#measure(int, int)} on child so that it fills the parent's width minus padding and offset.
     *
     * @param parentView parent view
     * @param child      view to measure
     * @param yOffset    extra horizontal space to subtract from the available width, in pixels
     */
    public static void measure(ViewGroup parentView, View child, int yOffset) {
        // No side views, so only the parent's padding and yOffset are taken from the width, and
        // the width is measured AT_MOST.
        measure(parentView, child, yOffset, null, null, null, false);
    }

    /**
     * Calls {@link View#measure(int, int)} on child so that it fills the space left beside another view.
     *
     * @param parentView parent view
     * @param child      view to measure
     * @param yOffset    extra horizontal space to subtract from the available width, in pixels
     * @param left       view whose width is subtracted from the available width
     */
    public static void measure(ViewGroup parentView, View child, int yOffset, View left) {
        // Only left is taken from the width, and the width is measured AT_MOST.
        measure(parentView, child, yOffset, left, null, null, null, false);
    }

    /**
     * Calls {@link View#measure(int, int)} on child so that it fills the space left beside other views.
     *
     * @param parentView          parent view
     * @param child               view to measure
     * @param yOffset             extra horizontal space to subtract from the available width, in pixels
     * @param left                view whose width is subtracted from the available width
     * @param right               view whose width is subtracted from the available width
     * @param childHorizontalSpan view whose width is subtracted from the available width
     * @param expandEqually       if true, child is measured with {@link View.MeasureSpec#EXACTLY} for the
     *                            remaining width; otherwise with {@link View.MeasureSpec#AT_MOST}.
     */
    public static void measure(ViewGroup parentView, View child, int yOffset, View left, View right,
                               View childHorizontalSpan, boolean expandEqually) {
        measure(parentView, child, yOffset, left, right, childHorizontalSpan, null, expandEqually);
    }


    /**
     * Calls {@link View#measure(int, int)} on child so that it fills the space left beside other views.
     * Views that are null or {@link View#GONE} are ignored. Height is measured unspecified.
     *
     * @param parentView          parent view
     * @param child               view to measure
     * @param yOffset             extra horizontal space to subtract from the available width, in pixels
     * @param left                view whose width is subtracted from the available width
     * @param right               view whose width is subtracted from the available width
     * @param childHorizontalSpan view whose width is subtracted from the available width
     * @param childVerticalSpan   view whose width is subtracted from the available width
     * @param expandEqually       if true, child is measured with {@link View.MeasureSpec#EXACTLY} for the
     *                            remaining width; otherwise with {@link View.MeasureSpec#AT_MOST}.
     */
    public static void measure(ViewGroup parentView, View child, int yOffset, View left, View right,
                               View childHorizontalSpan, View childVerticalSpan, boolean expandEqually) {
        // Example: parent measured at 400, padding 16 + 16, yOffset 8 and a visible left view 100
        // wide give a span of 140. The child then gets a width of 260. Every view read here must
        // already be measured. GONE views add nothing, but INVISIBLE ones still take space.
        int horizontalSpan = yOffset + parentView.getPaddingLeft() + parentView.getPaddingRight();
        if (left != null && left.getVisibility() != View.GONE) {
            horizontalSpan += left.getMeasuredWidth();
        }
        if (right != null && right.getVisibility() != View.GONE) {
            horizontalSpan += right.getMeasuredWidth();
        }
        if (childHorizontalSpan != null && childHorizontalSpan.getVisibility() != View.GONE) {
            horizontalSpan += childHorizontalSpan.getMeasuredWidth();
        }
        if (childVerticalSpan != null && childVerticalSpan.getVisibility() != View.GONE) {
            horizontalSpan += childVerticalSpan.getMeasuredWidth();
        }
        // The remaining width is not clamped at zero. Height is UNSPECIFIED with size 0, so the
        // child picks its own height.
        child.measure(
                View.MeasureSpec.makeMeasureSpec(parentView.getMeasuredWidth() - horizontalSpan,
                        expandEqually ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Position view at specified x and y coordinates.
     *
     * @param view View to position
     * @param x    horizontal coordinate of left side of view
     * @param y    vertical coordinate of top of view
     */
    public static void layout(View view, int x, int y) {
        // Reads the measured size, so call this only after the view has been measured.
        view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }

    /**
     * Position view at specified x and y coordinates.
     *
     * @param view        View to layout
     * @param x           horizontal coordinate of left side of view
     * @param y           vertical coordinate of top of view
     * @param layoutWidth horizontal coordinate of right side of view
     */
    public static void layout(View view, int x, int y, int layoutWidth) {
        // layoutWidth is passed as the right edge, so it is an absolute coordinate, not a width
        // added to x. Height still comes from the measured height.
        view.layout(x, y, layoutWidth, y + view.getMeasuredHeight());
    }
}
