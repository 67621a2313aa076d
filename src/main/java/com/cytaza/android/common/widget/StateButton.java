/*
 * Text view that switches between a pressed look and an unpressed look, each stored in advance by
 * setPressed and setUnPressed, plus a disabled loading look. setState applies one stored look and
 * re-enables the view, so the two setters need to run before it.
 */
package com.cytaza.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.material.RobotoTextView;

public class StateButton extends RobotoTextView {
	private String mPressedText;
	private String mUnPressedText;
	private int mPressedColor;
	private int mUnPressedColor;
	private int mPressedBackground;
	private int mUnPressedBackground;
	private Drawable mPressedImage;
	private Drawable mUnPressedImage;
	
	public StateButton(Context context) {
		super(context);
	}
	
	public StateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The view stays disabled until setState is called.
	 */
	public void setLoading(int textId, int textColorId, int backgroundColorId) {
		setText(textId);
		setTextColor(AndroidUtils.getColor(textColorId));
		setBackgroundResource(backgroundColorId);
		setEnabled(false);
	}
	
	public void setPressed(int textId, int textColorId, int backgroundColorId, int imageDrawable) {
		// Text and color are resolved now; the background stays a resource id and is applied by
		// setState.
		mPressedText = AndroidUtils.getString(textId);
		mPressedColor = AndroidUtils.getColor(textColorId);
		mPressedBackground = backgroundColorId;
		// An id of 0 or less keeps the image already stored, which starts as null and then shows
		// no left drawable.
		if (imageDrawable > 0) {
			mPressedImage = AndroidUtils.getDrawable(imageDrawable);
		}
	}
	
	public void setUnPressed(int textId, int textColorId, int backgroundColorId, int imageDrawable) {
		mUnPressedText = AndroidUtils.getString(textId);
		mUnPressedColor = AndroidUtils.getColor(textColorId);
		mUnPressedBackground = backgroundColorId;
		if (imageDrawable > 0) {
			mUnPressedImage = AndroidUtils.getDrawable(imageDrawable);
		}
	}
	
	public void setState(boolean isPressed) {
		setEnabled(true);
		if (isPressed) {
			setText(mPressedText);
			setTextColor(mPressedColor);
			setBackgroundResource(mPressedBackground);
			// The image is placed at the left at its intrinsic size; a null image clears the left
			// slot.
			setCompoundDrawablesWithIntrinsicBounds(mPressedImage, null, null, null);
		} else {
			setText(mUnPressedText);
			setTextColor(mUnPressedColor);
			setBackgroundResource(mUnPressedBackground);
			setCompoundDrawablesWithIntrinsicBounds(mUnPressedImage, null, null, null);
		}
	}
}
