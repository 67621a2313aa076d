/*
 * Draws one create-content tile: an icon over a coloured disc plus a label, both chosen by the
 * EntityType given to setType. The tile subscribes to the event bus for the hosting activity and
 * reacts to upload events for its own type. While progress is below 100 it is disabled and shows
 * an uploading label, and dispatchDraw covers the icon with a grey pie slice for the unfinished
 * share. An uploaded event, or reattachment to a window, resets progress to 100, enables the tile
 * and reapplies its type.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.events.ContentUploadedEvent;
import com.cytaza.android.daily.common.events.ContentUploadingEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class CreateContentView extends RelativeLayout implements AppContextEventSubscriber {

    private EntityType mEntityType;
    private  ImageView mContentImage;
    private  RobotoTextView mContentText;
    /**
     * Upload progress in percent; 100 means no shade is drawn.
     */
    private int mProgress = 100;
    private Paint mContentImageMainColor;
    /**
     * Dark grey at alpha 120 of 255, so the icon stays faintly visible under the shade.
     */
    private Paint mUploadingShade;
    private int borderWidth;
    /**
     * Reused on every draw so that no new rect is allocated per frame.
     */
    private RectF iconRect = new RectF();

    public CreateContentView(Context context) {
        super(context);
        init(context);
    }

    public CreateContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CreateContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.create_content_view, this);

        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        int inset = AndroidUtils.marginX2;
        // Padding on all sides with clipToPadding off lets the disc, which is larger than the
        // inset icon rect by borderWidth, draw into the padding.
        setPadding(inset, inset, inset, inset);
        setClipToPadding(false);

        borderWidth = AndroidUtils.getDimension(R.dimen.create_content_view_image_border);

        mContentImageMainColor = new Paint();
        mContentImageMainColor.setAntiAlias(true);

        mUploadingShade = new Paint();
        mUploadingShade.setAntiAlias(true);
        mUploadingShade.setColor(Color.DKGRAY);
        mUploadingShade.setAlpha(120);

        mContentImage = (ImageView) findViewById(R.id.create_content_image);
        mContentText = (RobotoTextView) findViewById(R.id.create_content_text);

        // The context must be an Activity, since the cast throws ClassCastException otherwise.
        CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) getContext(), this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reattaching drops any stale upload state. mEntityType must already be set here, because
        // switching on null throws NullPointerException.
        mProgress = 100;
        setEnabled(true);
        setType(mEntityType);
    }

    public void setType(EntityType type) {
        mEntityType = type;

        // Types without a case leave the icon, label and colours unchanged.
        switch (type) {
            case N_POST_UPDATE:
                mContentImage.setImageResource(R.drawable.ic_status_big);
                mContentText.setText(R.string.fab_status);

                mContentText.setTextColor(AndroidUtils.getColor(R.color.content_color_update));
                mContentImageMainColor.setColor(AndroidUtils.getColor(R.color.content_color_update));
                break;
            case N_POST_DOCUMENT:
                mContentImage.setImageResource(R.drawable.ic_doc_big);
                mContentText.setText(R.string.fab_document);

                mContentText.setTextColor(AndroidUtils.getColor(R.color.content_color_document));
                mContentImageMainColor.setColor(AndroidUtils.getColor(R.color.content_color_document));
                break;
            case N_POST_VIDEO:
                mContentImage.setImageResource(R.drawable.ic_video_big);
                mContentText.setText(R.string.fab_video);

                mContentText.setTextColor(AndroidUtils.getColor(R.color.content_color_video));
                mContentImageMainColor.setColor(AndroidUtils.getColor(R.color.content_color_video));
                break;
            case N_POST_DIRECT_MESSAGE:
                mContentImage.setImageResource(R.drawable.ic_message_big);
                mContentText.setText(R.string.fab_message);

                mContentText.setTextColor(AndroidUtils.getColor(R.color.content_color_dm));
                mContentImageMainColor.setColor(AndroidUtils.getColor(R.color.content_color_dm));
                break;
            case N_POST_DISCUSSION:
                mContentImage.setImageResource(R.drawable.ic_discussion_big);
                mContentText.setText(R.string.fab_discussion);

                mContentText.setTextColor(AndroidUtils.getColor(R.color.content_color_discussion));
                mContentImageMainColor.setColor(AndroidUtils.getColor(R.color.content_color_discussion));
                break;
            case N_POST_DISCUSSION_QUESTION:
                mContentImage.setImageResource(R.drawable.ic_question_big);
                mContentText.setText(R.string.fab_question);

                mContentText.setTextColor(AndroidUtils.getColor(R.color.content_color_question));
                mContentImageMainColor.setColor(AndroidUtils.getColor(R.color.content_color_question));
                break;
            case N_POST_IMAGE:
                mContentImage.setImageResource(R.drawable.ic_img_big);
                mContentText.setText(R.string.fab_image);

                mContentText.setTextColor(AndroidUtils.getColor(R.color.content_color_photo));
                mContentImageMainColor.setColor(AndroidUtils.getColor(R.color.content_color_photo));
                break;
            case N_POST_BLOG:
                mContentImage.setImageResource(R.drawable.ic_blog_big);
                mContentText.setText(R.string.fab_blog_post);

                mContentText.setTextColor(AndroidUtils.getColor(R.color.content_color_blog));
                mContentImageMainColor.setColor(AndroidUtils.getColor(R.color.content_color_blog));
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The icon rect is the image bounds shrunk by marginX2 on each side. The disc is centred
        // in it, raised 3 px, with a radius of half its width plus borderWidth.
        int inset = AndroidUtils.marginX2;
        iconRect.left = mContentImage.getLeft() + inset;
        iconRect.top = mContentImage.getTop() + inset;
        iconRect.right = mContentImage.getRight() - inset;
        iconRect.bottom = mContentImage.getBottom() - inset;
        float radius = (iconRect.right - iconRect.left) / 2;
        canvas.drawCircle(iconRect.left + radius, iconRect.top + radius - 3, radius + borderWidth, mContentImageMainColor);

        // Children draw between the disc and the shade, so the disc sits behind the icon and the
        // shade lies over it.
        super.dispatchDraw(canvas);

        // Example: progress 25 gives 360 - 90 = 270 degrees, swept counter-clockwise from 12
        // o'clock; progress 100 gives 0, and nothing is covered.
        float angle = 360.0f - (mProgress * 3.6f);

        canvas.drawArc(iconRect, -90, -angle, true, mUploadingShade);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // postInvalidate schedules the redraw on the UI thread, so this may be called from another
        // thread.
        postInvalidate();
    }

    public void onEvent(ContentUploadingEvent event) {
        if (event.getEntityType() == mEntityType) {
            mProgress = event.getProgress();
            // Progress of 100 or more keeps the tile enabled and its label unchanged.
            if (mProgress < 100) {
                setEnabled(false);
                mContentText.setText(R.string.content_uploading);
            }
            setProgress(event.getProgress());
        }
    }

    public void onEvent(ContentUploadedEvent event) {
        if (event.getEntityType() == mEntityType) {
            setProgress(100);
            setEnabled(true);
            // setType restores the type's own label, replacing the uploading text.
            setType(mEntityType);
        }
    }
}
