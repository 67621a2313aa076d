/*
 * Text banner that hides itself when one of its compound drawables is touched, storing true under
 * mKey in the shared preferences from CommonModuleImpl. setCompoundDrawables keeps the drawables
 * so that onTouchEvent can hit-test them, and the right and left checks shift the touch point by a
 * 13 dp margin.
 */
package com.cytaza.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoTextView;

public class ShowOnceBanner extends RobotoTextView {
	
	private static final Logger log = LoggerManager.getLogger(ShowOnceBanner.class);
	
	private Drawable mDrawableTop;
	private Drawable mDrawableLeft;
	private Drawable mDrawableRight;
	private Drawable mDrawableBottom;
	private String mKey;

	public ShowOnceBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * A null argument leaves the stored drawable for that side unchanged, so hit testing keeps
	 * using the last non-null one.
	 */
	@Override
	public void setCompoundDrawables (Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if (left != null) {
			mDrawableLeft = left;
		}
		if (right != null) {
			mDrawableRight = right;
		}
		if (top != null) {
			mDrawableTop = top;
		}
		if (bottom != null) {
			mDrawableBottom = bottom;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Every event is consumed, but only ACTION_DOWN is hit-tested, in the order bottom, top,
		// right, left.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mDrawableBottom != null && mDrawableBottom.getBounds().contains(x, y)) {
				onClick();
			} else if (mDrawableTop != null && mDrawableTop.getBounds().contains(x, y)) {
				onClick();
			} else if (mDrawableRight != null && checkRight(x, y)) {
				onClick();
			} else if (mDrawableLeft != null && checkLeft(x, y)) {
				onClick();
			}
		}
		return true;
	}
	
	private boolean checkRight(int x, int y) {
		Rect rect = mDrawableRight.getBounds();
		int dpValue = 13;
        float d = getResources().getDisplayMetrics().density;
        // 13 dp in pixels, rounded to the nearest, e.g. 26 at density 2. The point is mirrored
        // from the right edge: width 400 and x 380 give 400 - 406 = -6, raised to 20 by adding the
        // margin.
        int threshold = (int) (dpValue * d + 0.5);
        int tempX = x + threshold;
        int centerX = getWidth() - tempX;
		if (centerX <= 0) {
			centerX += threshold;
		}
		int tempY = y - threshold; 
		// The point moves up by the margin only if the result stays positive.
		int centerY =  tempY > 0 ? tempY : y;
		if (rect.contains(centerX, centerY)) {
			return true;
		} else {
			return false;
		}
	}
	
	private boolean checkLeft(int x, int y) {
		Rect rect = mDrawableLeft.getBounds();
		if (rect.contains(x, y)) {
			return true;
		} else {
			int dpValue = 13;
	        float d = getResources().getDisplayMetrics().density;
	        int threshold = (int) (dpValue * d + 0.5);
			int tempX = x - threshold;
			int centerX =  tempX > 0 ? tempX : x;
			
			int tempY = y - threshold; 
			int centerY =  tempY > 0 ? tempY : y;
			
			// The smaller shifted coordinate is used as y: x 50 and y 30 with a margin of 26 test
			// the point (24, 4).
			int centerP = centerX < centerY ? centerX : centerY;
			if (rect.contains(centerX, centerP)) {
				return true;
			} else {
				return false;
			}
		}
	}

	private void onClick() {
		log.debug("onClick key: {}", mKey);
		// apply() updates the preferences in memory at once and writes them to disk in the
		// background.
		CommonModuleImpl.getInstance().getSharedPreferences().edit().putBoolean(mKey, true).apply();
		setVisibility(View.GONE);
	}
}
