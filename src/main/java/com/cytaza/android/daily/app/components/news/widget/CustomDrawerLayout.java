/*
 * A DrawerLayout that always measures itself in EXACTLY mode, keeping the sizes its parent offers.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class CustomDrawerLayout extends DrawerLayout {
	public CustomDrawerLayout(Context context) {
		super(context);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// DrawerLayout rejects measure specs that are not EXACTLY, so wrap_content or unspecified
		// specs are rewritten as exact ones of the same size. Example: AT_MOST 1920 becomes
		// EXACTLY 1920.
		int mode = View.MeasureSpec.EXACTLY;
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, mode),
				View.MeasureSpec.makeMeasureSpec(height, mode));
	}
}
