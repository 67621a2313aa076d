/*
 * Shows a user avatar drawn in layers. onDraw paints a background shape, then the name initials
 * while no image is loaded, then the border and the loaded image. It finishes with a dim overlay
 * when the user is disabled and a badge bitmap in the bottom-right corner. The init method reads
 * styled attributes into the border, shadow, rounding, placeholder and badge settings. setShadow
 * and setBorderWidthAndColor both recompute a uniform padding, so the image drawn by the parent
 * class sits inside the border and shadow. loadAvatar records the disabled flag and the initials
 * before starting the load. onImageLoadSuccess crops the result to a square and wraps it in a
 * circular, corner-trimmed or plain drawable, chosen by the rounding flag and the badge.
 */
package com.cytaza.android.daily.app.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cytaza.android.common.image.ImageSpec;
import com.cytaza.android.daily.R;

/**
 * Implementation of {@link android.widget.ImageView}
 * that shows a rounded bitmap of {@link android.widget.ImageView} with
 * a rounded border that can be colored.
 */
public class AvatarImageView extends CacheImageView
{
    /**
     * Border stroke width in pixels; drawBorder draws nothing while it is 0 or less.
     */
    private int mBorderWidth;
    /**
     * Shadow radius in pixels; it also insets the border and the disabled overlay, and through
     * padding the background and the image.
     */
    private int mShadowWidth;
    private int mBorderColor;
    private boolean mIsDisabled;

    /**
     * Badge drawn at the bottom-right; when it is present and the view is not rounded, the
     * background and the image get trimmed corners sized from its dimensions.
     */
    private Bitmap mFloatingImageBitmap;

    private RectF mBorderPaintRect = new RectF();

    private Paint mBorderPaint;
    private Paint mBackgroundPaint;
    private Paint mDisabledOverlayPaint;

    private Paint mInitialsTextPaint;

    /**
     * Two characters shown while no image has loaded; set from the full name in loadAvatar or
     * directly through setInitials.
     */
    private String mNameInitials = null;
    private boolean mIsRounded;
    private RectF mTrimCornerRectHelper = new RectF();
    private boolean mUseDefaultAvatarInsteadOfInitials;

    /**
     * @see android.view.View#View(android.content.Context)
     */
    public AvatarImageView(Context context, boolean isRounded)
    {
        super(context);
        // With no attributes every styled value falls back to its default, so only isRounded
        // shapes this view.
        init(context, null, 0, isRounded);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet)
     */
    public AvatarImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, 0, false);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet, int)
     */
    public AvatarImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, false);
    }

    public void init(Context context, AttributeSet attrs, int defStyle, boolean defaultIsRounded)
    {
        // The numeric indexes below follow the declaration order of the AvatarImageView styleable,
        // so reordering that declaration changes which value each index reads.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AvatarImageView, defStyle, 0);
        try
        {
            int borderColor = a.getColor(0, 0);
            int borderWidth = a.getDimensionPixelSize(1, 0);
            int shadowWidth = a.getDimensionPixelSize(4, 0);

            float shadowDx = a.getFloat(2, 0);
            float shadowDy = a.getFloat(3, 0);

            mIsRounded = a.getBoolean(7, defaultIsRounded);
            setRounded(mIsRounded);

            int placeholderImage = a.getResourceId(5, 0);
            int floatingImageId = a.getResourceId(6, 0);

            // The paints are created before the border and shadow setters run further down,
            // because those setters write into mBorderPaint and mBackgroundPaint.
            mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            mBorderPaint.setStyle(Paint.Style.STROKE);

            mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            mBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.AvatarImageView_BackgroundColor));

            mDisabledOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            mDisabledOverlayPaint.setColor(ContextCompat.getColor(context, R.color.AvatarImageView_disabledOverlayColor));

            if (borderWidth != 0)
            {
                setBorderWidthAndColor(borderWidth, borderColor);
            }

            if (shadowWidth != 0)
            {
                int shadowColor = ContextCompat.getColor(context, R.color.AvatarImageView_shadowColor);
                setShadow(shadowWidth, shadowColor, shadowDx, shadowDy);
            }

            // Passes a color resource id; setInitialsTextColor resolves it and builds a new
            // initials paint, so a text size set before a later call is dropped.
            setInitialsTextColor(R.color.AvatarImageView_initialsTextColor);

            // A value of 0 means the attribute was absent, so no placeholder or badge is set.
            if (placeholderImage > 0)
            {
                setDefaultAvatar(placeholderImage);
            }

            if (floatingImageId > 0)
            {
                mFloatingImageBitmap = BitmapFactory.decodeResource(getResources(), floatingImageId);
            }

        }
        finally
        {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }


    public void setShadow(int radius, int color, float dx, float dy)
    {
        mShadowWidth = radius;
        // Shadow layers on shapes are drawn only by software rendering on many Android versions,
        // so the view moves to a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mBackgroundPaint.setShadowLayer(mShadowWidth, dx, dy, color);
        addPaddingForShadowAndBorder();
        invalidate();
    }

    private void addPaddingForShadowAndBorder()
    {
        // For a 2px shadow and a 4px border, every side gets 6px of padding.
        int padding = mShadowWidth + mBorderWidth;
        setPadding(padding, padding, padding, padding);
    }

    public void setFloatingImage(int resId)
    {
        if (resId != 0)
        {
            mFloatingImageBitmap = BitmapFactory.decodeResource(getResources(), resId);
            invalidate();
        }
        else
        {
            mFloatingImageBitmap = null;
            invalidate();
        }
    }

    public void setDefaultAvatar(int resourceId)
    {
        setImageResource(resourceId);
    }

    public void loadAvatar(String url, String fullName, boolean isDisabled, ImageSpec imageSpec)
    {
        this.loadAvatar(url, fullName, isDisabled, imageSpec, null);
    }

    public void loadAvatar(String url, String fullName, boolean isDisabled, ImageSpec imageSpec, CacheImageView.ImageLoadCallback callback)
    {
        mIsDisabled = isDisabled;
        initNameInitials(fullName);

        loadImage(url, imageSpec, callback);
    }

    private void initNameInitials(String fullName)
    {
        if (TextUtils.isEmpty(fullName))
        {
            fullName = "UU";
        }
        // indexOf returns -1 when there is no space, so workingIndex becomes 0 and the second
        // initial falls back to the first letter.
        final int workingIndex =  fullName.indexOf(' ') + 1;
        final int secondCharacterIndex;

        // Examples: "ab cd" gives "ac" and "Mary" gives "MM". "Bob " with a trailing space gives
        // "BB", because workingIndex equals the length. An empty or null name becomes "UU".
        if (  workingIndex > 0 && workingIndex < fullName.length())
        {
            secondCharacterIndex = workingIndex;
        }
        else
        {
            secondCharacterIndex = 0;
        }

        final char c1 = fullName.charAt(0);
        final char c2 = fullName.charAt(secondCharacterIndex);
        mNameInitials = String.format("%c%c", c1, c2);
    }

    public void setInitials(String nameInitials)
    {
        mNameInitials = nameInitials;
    }

    public void setInitialsTextColor(int colorId)
    {
        mInitialsTextPaint = new Paint();
        mInitialsTextPaint.setTextAlign(Paint.Align.CENTER);
        mInitialsTextPaint.setColor(getResources().getColor(colorId));
    }

    public void setInitialsTextSize(int textSize)
    {
        mInitialsTextPaint.setTextSize(textSize);
    }

    @Override
    protected void onImageLoadSuccess(Bitmap newBitmap, String url)
    {
        Bitmap newSmartBitmap;
        // A 400x300 bitmap is center-cropped to 300x300, so the rounded drawable below forms a
        // circle rather than an oval.
        if (newBitmap.getHeight() != newBitmap.getWidth())
        {
            int wantedDimension = Math.min(newBitmap.getHeight(), newBitmap.getWidth());
            newSmartBitmap = ThumbnailUtils.extractThumbnail(newBitmap, wantedDimension, wantedDimension);
        }
        else
        {
            newSmartBitmap = newBitmap;
        }

        Drawable drawable;

        if (mIsRounded)
        {
            RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(getResources(), newSmartBitmap);
            // A radius of half the side turns the square into a circle.
            roundedBitmap.setCornerRadius(newSmartBitmap.getWidth() / 2);
            roundedBitmap.setAntiAlias(true);
            drawable = roundedBitmap;
        }
        else if (mFloatingImageBitmap != null)
        {
            // Passes half the badge width, the same size drawBackground uses for its trimmed
            // corner.
            drawable = new RoundedCornerDrawable(getContext(), newSmartBitmap, mFloatingImageBitmap.getWidth() / 2, 0);
        }
        else
        {
            drawable = new BitmapDrawable(getResources(), newSmartBitmap);
        }

        setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas c)
    {
        // This order sets the stacking: background, initials and border go down first and the
        // image drawn by super.onDraw covers the initials. The overlay and badge are painted over
        // everything.
        drawBackground(c);

        drawInitials(c);

        drawBorder(c);

        super.onDraw(c);

        drawDisableOverlay(c);

        drawFloatingImage(c);
    }

    private void drawFloatingImage(Canvas c)
    {
        if (mFloatingImageBitmap == null) return;

        // Anchors the badge to the canvas's bottom-right corner, ignoring padding.
        int left = c.getWidth() - mFloatingImageBitmap.getWidth();
        int top = c.getHeight() - mFloatingImageBitmap.getHeight();

        c.drawBitmap(mFloatingImageBitmap, left, top, null);
    }

    private void drawDisableOverlay(Canvas c)
    {
        if (mIsDisabled)
        {
            if (mIsRounded)
            {
                // The radius removes the shadow on both sides; a 100px canvas with a 2px shadow
                // gives a 48px radius.
                c.drawCircle(c.getWidth() / 2, c.getHeight() / 2, (c.getHeight() - mShadowWidth * 2) / 2, mDisabledOverlayPaint);
            }
            else
            {
                c.drawRect(mShadowWidth, mShadowWidth, c.getWidth() - mShadowWidth, c.getHeight() - mShadowWidth , mDisabledOverlayPaint);
            }
        }
    }

    private void drawBackground(Canvas c) {
        // A 100px-high view with 6px padding top and bottom gives a diameter of 88 and a radius of
        // 44.
        int diameter = c.getHeight() - getPaddingTop() - getPaddingBottom();
        if (mIsRounded)
        {
            c.drawCircle(c.getWidth() / 2, c.getHeight() / 2, diameter / 2, mBackgroundPaint);
        }
        else if (mFloatingImageBitmap != null)
        {
            // top left corner
            final int cornerSizeHorizontal = mFloatingImageBitmap.getWidth() / 2;
            final int cornerSizeVertical = mFloatingImageBitmap.getHeight() / 2;

            mTrimCornerRectHelper.set(getPaddingLeft(),
                                        getPaddingTop(),
                                        c.getWidth() - getPaddingRight(),
                                        c.getHeight() - getPaddingBottom());
            // background has negative space drawn out of the top left;
            c.drawRoundRect(mTrimCornerRectHelper, cornerSizeHorizontal, cornerSizeVertical, mBackgroundPaint);
            // After the rounded rect, these three rects square off the top-left, top-right and
            // bottom-left corners, leaving only the bottom-right corner rounded, where the badge
            // sits.
            c.drawRect(0, 0, mFloatingImageBitmap.getWidth() / 2, mFloatingImageBitmap.getHeight() / 2, mBackgroundPaint);
            // top right
            c.drawRect(mTrimCornerRectHelper.right - cornerSizeHorizontal, 0, mTrimCornerRectHelper.right, cornerSizeVertical, mBackgroundPaint);
            c.drawRect(0, mTrimCornerRectHelper.bottom - cornerSizeVertical, cornerSizeHorizontal, mTrimCornerRectHelper.bottom, mBackgroundPaint);

        }
        else
        {
            c.drawRect(getPaddingLeft(),
                    getPaddingTop(),
                    c.getWidth() - getPaddingRight(),
                    c.getHeight() - getPaddingBottom(),
                    mBackgroundPaint);
        }

    }

    private void drawInitials(Canvas c) {
        // Initials show only while the image is not in the LOADED state and default-avatar mode is
        // off.
        if (!TextUtils.isEmpty(mNameInitials)
                && !mUseDefaultAvatarInsteadOfInitials
                && getLoadState() != LoadState.LOADED)
        {
            // Text size scales with the view: a 100px-wide view gets 40px text.
            mInitialsTextPaint.setTextSize(getMeasuredWidth() / 2.5f);
            int xPos = (c.getWidth() / 2);
            // ascent is negative, so subtracting the average of descent and ascent moves the
            // baseline down until the text is vertically centered.
            int yPos = (int)((c.getHeight() / 2) - ((mInitialsTextPaint.descent() + mInitialsTextPaint.ascent()) / 2)) ;
            c.drawText(mNameInitials, xPos, yPos, mInitialsTextPaint);
        }
    }

    private void drawBorder(Canvas c) {
        if (mBorderWidth > 0)
        {
            // A stroke is centered on its path, so insetting by half its width plus the shadow
            // keeps the stroke inside the view and clear of the shadow; a 4px border with a 2px
            // shadow insets 4px.
            float halfStrokeWidth = mBorderPaint.getStrokeWidth()/ 2f;

            halfStrokeWidth += mShadowWidth;
            mBorderPaintRect.set(halfStrokeWidth, halfStrokeWidth, c.getWidth() - halfStrokeWidth, c.getHeight() - halfStrokeWidth);
            if (mIsRounded)
            {
                // A full 360-degree arc draws the circle outline inside the inset rect.
                c.drawArc(mBorderPaintRect, 0, 360, false, mBorderPaint);
            }
            else
            {
                c.drawRect(mBorderPaintRect, mBorderPaint);
            }
        }
    }

    public void setRounded(boolean isRounded)
    {
        // Only the flag changes, with no invalidate; an already loaded drawable keeps its shape
        // until the next load, since the shape is chosen in onImageLoadSuccess.
        mIsRounded = isRounded;
    }

    public void setBorderWidthAndColor(int borderWidth, int borderColor)
    {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(borderWidth);
        addPaddingForShadowAndBorder();
        invalidate();
    }

    public void setUseDefaultAvatarInsteadOfInitials(boolean useDefaultAvatar)
    {
        // Turning it on replaces the current image with the default avatar and stops drawInitials
        // from drawing; turning it off leaves the image as it is.
        mUseDefaultAvatarInsteadOfInitials = useDefaultAvatar;
        if (mUseDefaultAvatarInsteadOfInitials)
        {
            setImageResource(R.drawable.ic_default_avatar);
        }
    }

}
