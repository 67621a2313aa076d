/*
 * Shows a post's activity as up to three concentric rings around a central views counter, with a
 * row of counters beneath them. setData must run first: it fills the counters, hides counters
 * based on the NPost flags, computes each ring's fill as a share of the view count and rewinds the
 * animation. onMeasure and onLayout derive every position from the view's width. onDraw then draws
 * one ring per visible row counter and schedules its own redraws through a Handler for 80 frames,
 * easing each arc from empty to its target. Tapping a counter posts an OpenPostResponsesEvent
 * naming the matching tab.
 */
package com.cytaza.android.daily.app.components.about;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.widget.CounterWithText;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.events.OpenPostResponsesEvent;
import com.cytaza.android.daily.common.events.PostResponsesOpenTab;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

/**
 * Header view for postAbout screen
 * It displays the progress circles that show the different activity of a post (viewers, likes, comments)
 */
public final class PostAboutHeaderView extends ViewGroup implements View.OnClickListener {

    private static final Logger log = LoggerManager.getLogger(PostAboutHeaderView.class);

    /**
     * mViews sits inside the rings; the other three form the row below them, each tinted to match
     * its ring's paint.
     */
    private final CounterWithText mViews;
    private final CounterWithText mLikers;
    private final CounterWithText mComments;
    private final CounterWithText mViewers;

    /**
     * The unit for all geometry: rings start 2 margins from the top, and the radius is half the
     * width minus 4 margins.
     */
    private int margin;

    private Paint mBasicCirclePaint;
    private Paint mCircle1Paint;
    private Paint mCircle2Paint;
    private Paint mCircle3Paint;

    private int mCircleStrokeWidth;
    /**
     * Gap between neighbouring rings, a third of the stroke width by integer division, so a 10px
     * stroke gives a 3px gap.
     */
    private int mCycleSeparatorSize;
    private int mCircleRadius;

    /**
     * Fraction of a full turn each ring sweeps once the animation ends, set in setData as a count
     * divided by the view count, and 0 when there are no views.
     */
    private float mCircle1Target;   //Current viewers N:1
    private float mCircle2Target;   //Current likers   N:2
    private float mCircle3Target;   //Current comments N:3

    private Post mPost;

    private int mViewCenterXPosition; //The central point of the view (x axis only)

    private boolean mAnimateCircles;    //enable/disable animation on the circles
    /**
     * Reused on every draw pass, so onDraw allocates no rectangles.
     */
    private RectF mCircle1Rect = new RectF();
    private RectF mCircle2Rect = new RectF();
    private RectF mCircle3Rect = new RectF();

    /**
     * Counts draw passes since the last setData; onDraw increments it before use and stops
     * scheduling redraws once it reaches 80.
     */
    private int mCurrentFrame = 0;  // What animation/frame is happening now

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view, so the
     * invalidate in animationRunnable runs on that thread after each delay.
     */
    private final Handler postDelayHandler = new Handler();
    private final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public PostAboutHeaderView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // A ViewGroup skips onDraw by default, and without this call the rings would never be
        // drawn.
        setWillNotDraw(false);

        Resources r = getResources();

        margin = r.getDimensionPixelSize(R.dimen.general_margin_x3);

        mViews = new CounterWithText(context);
        mViews.setCounterId(R.id.about_article_about_views_counter);
        mViews.setTextId(R.id.about_article_about_views_counter_text);
        // Zero-count plural text shown until setData supplies the real counts.
        mViews.setText((getResources().getQuantityString(R.plurals.news_postAbout_views, 0, 0)));    //default
        mViews.setCounterTextSize(r.getDimensionPixelSize(R.dimen.about_postAbout_counterSize));
        mViews.setTextTextSize(AndroidUtils.getDimension(R.dimen.about_postAbout_counterTextSize));
        mViews.setAlignCenter(true);
        // The views counter gets a click listener and the round pressed-state background only when
        // the API handler supports post viewers.
        if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportPostViewers()) {
            mViews.setOnClickListener(this);
            mViews.setBackgroundResource(R.drawable.selector_view_round);
        }

        addView(mViews);

        mLikers = new CounterWithText(context);
        mLikers.setCounterId(R.id.about_article_about_likes_counter);
        mLikers.setTextId(R.id.about_article_about_likes_counter_text);
        mLikers.setText((getResources().getQuantityString(R.plurals.news_postAbout_likes, 0, 0)));    //default
        mLikers.setCounterTextSize(r.getDimensionPixelSize(R.dimen.about_postAbout_counterSize));
        mLikers.setTextTextSize(AndroidUtils.getDimension(R.dimen.about_postAbout_counterTextSize));
        mLikers.setAlignCenter(true);
        mLikers.setOnClickListener(this);

        addView(mLikers);

        mComments = new CounterWithText(context);
        mComments.setCounterId(R.id.about_article_about_comments_counter);
        mComments.setTextId(R.id.about_article_about_comments_counter_text);
        mComments.setText((getResources().getQuantityString(R.plurals.news_postAbout_comments, 0, 0)));    //default
        mComments.setCounterTextSize(r.getDimensionPixelSize(R.dimen.about_postAbout_counterSize));
        mComments.setTextTextSize(AndroidUtils.getDimension(R.dimen.about_postAbout_counterTextSize));
        mComments.setAlignCenter(true);
        mComments.setOnClickListener(this);

        addView(mComments);

        mViewers = new CounterWithText(context);
        mViewers.setCounterId(R.id.about_article_about_viewers_counter);
        mViewers.setText((getResources().getQuantityString(R.plurals.news_postAbout_viewers, 0, 0)));    //default
        mViewers.setCounterTextSize(r.getDimensionPixelSize(R.dimen.about_postAbout_counterSize));
        mViewers.setTextTextSize(AndroidUtils.getDimension(R.dimen.about_postAbout_counterTextSize));
        mViewers.setAlignCenter(true);
        mViewers.setOnClickListener(this);

        addView(mViewers);

        mCircleStrokeWidth = r.getDimensionPixelSize(R.dimen.about_postAbout_circleStroke);
        mCycleSeparatorSize = mCircleStrokeWidth / 3;

        int basicCircleColor = Color.rgb(247, 247, 247);
        mBasicCirclePaint = new Paint();
        mBasicCirclePaint.setColor(basicCircleColor);
        mBasicCirclePaint.setStrokeWidth(mCircleStrokeWidth);
        mBasicCirclePaint.setStyle(Paint.Style.STROKE);
        mBasicCirclePaint.setAntiAlias(true);

        int circle1Color = Color.rgb(129, 194, 48);
        mCircle1Paint = new Paint();
        mCircle1Paint.setColor(circle1Color);
        mCircle1Paint.setStrokeWidth(mCircleStrokeWidth);
        mCircle1Paint.setStyle(Paint.Style.STROKE);
        mCircle1Paint.setAntiAlias(true);

        int circle2Color = Color.rgb(11, 186, 117);
        mCircle2Paint = new Paint();
        mCircle2Paint.setColor(circle2Color);
        mCircle2Paint.setStrokeWidth(mCircleStrokeWidth);
        mCircle2Paint.setStyle(Paint.Style.STROKE);
        mCircle2Paint.setAntiAlias(true);

        int circle3Color = Color.rgb(8, 194, 219);
        mCircle3Paint = new Paint();
        mCircle3Paint.setColor(circle3Color);
        mCircle3Paint.setStrokeWidth(mCircleStrokeWidth);
        mCircle3Paint.setStyle(Paint.Style.STROKE);
        mCircle3Paint.setAntiAlias(true);

        //Circle colors for the counters
        mViews.setCircleColor(basicCircleColor);
        // mViews has no ring of its own, so it takes the background track colour; each of the
        // other counters takes the colour of its ring's paint.
        mLikers.setCircleColor(circle2Color);
        mComments.setCircleColor(circle3Color);
        mViewers.setCircleColor(circle1Color);

        // Animation is on from construction, so the first draw pass already starts the fill.
        mAnimateCircles = true;
    }

    /**
     * Must run before any click, since onClick reads mPost; the visibilities set here also decide
     * which rings onDraw draws and how onLayout spreads the row.
     */
    public void setData(Post post) {

        mPost = post;

        // Only an NPost carries the permission flags; any other Post shows the viewers, likes and
        // comments counters.
        NPost nPost = mPost instanceof NPost ? (NPost) mPost : null;

        mViews.setCounter(post.getViewCount());
        mViews.setText(getResources().getQuantityString(R.plurals.news_postAbout_views, post.getViewCount(), post.getViewCount()));

        if (nPost == null) {
            mViewers.setVisibility(VISIBLE);
            mViewers.setCounter(post.getViewersCount());
            mViewers.setText(getResources().getQuantityString(R.plurals.news_postAbout_viewers, post.getViewersCount(),
                    post.getViewersCount()));
        } else {
            mViewers.setVisibility(GONE);
        }

        if (nPost != null && !nPost.canViewLikes()) {
            mLikers.setVisibility(GONE);
        } else {
            mLikers.setVisibility(VISIBLE);
            mLikers.setCounter(post.getLikeCount());
            mLikers.setText(getResources().getQuantityString(R.plurals.news_postAbout_likes, post.getLikeCount(), post.getLikeCount()));
        }

        if (nPost != null && !nPost.allowComments()) {
            mComments.setVisibility(GONE);
        } else {
            mComments.setVisibility(VISIBLE);
            mComments.setCounter(post.getCommentCount());
            mComments.setText(getResources().getQuantityString(R.plurals.news_postAbout_comments, post.getCommentCount(), post.getCommentCount()));
        }

        // Shares of the view count: 200 views and 50 likes give 0.25, a quarter turn. A zero view
        // count yields 0 rather than a division by zero. Targets are computed for hidden counters
        // too, but onDraw skips their rings.
        mCircle1Target = mPost.getViewCount() == 0 ? 0 : (float) mPost.getViewersCount() / mPost.getViewCount();
        mCircle2Target = mPost.getViewCount() == 0 ? 0 : (float) mPost.getLikeCount() / mPost.getViewCount();
        mCircle3Target = mPost.getViewCount() == 0 ? 0 : (float) mPost.getCommentCount() / mPost.getViewCount();

        log.debug("PostAboutHeaderView#setData T2: {}, T3: {}", mCircle2Target, mCircle3Target);

        // Rewinding the frame counter restarts the fill from empty on the next draw pass; this
        // method does not request that pass itself.
        mAnimateCircles = true;
        mCurrentFrame = 0;
    }

    @Override
    public void onClick(View v) {

        // The views counter and the viewers counter both open the viewers tab.
        if (v == mViews || v == mViewers) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostResponsesEvent(mPost.getId(), PostResponsesOpenTab.VIEWERS));
        } else if (v == mLikers) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostResponsesEvent(mPost.getId(), PostResponsesOpenTab.LIKES));
        } else if (v == mComments) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostResponsesEvent(mPost.getId(), PostResponsesOpenTab.COMMENTS));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Children are measured with the parent's specs so their heights are known for the sum
        // below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Height follows width: the ring block ends at 2 margins plus a diameter of width minus 8
        // margins, and the row starts one margin lower, at width minus 5 margins; adding a counter
        // height places the row's bottom at the view's bottom.
        int width = getMeasuredWidth();
        int height = width;
        height -= margin * 5;

        //adding counters height
        int maxCountersHeight = mLikers.getVisibility() != GONE ? mLikers.getMeasuredHeight() : mComments.getMeasuredHeight();
        height += maxCountersHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // With a 1000px width and 20px margins, the radius is 420 and the centre x is 500.
        mCircleRadius = getWidth() / 2 - margin * 4;
        mViewCenterXPosition = getWidth() / 2;

        //Layout views counter
        int viewsDimension = Math.max(mViews.getMeasuredWidth(), mViews.getMeasuredHeight());    //We want to make it a circle
        int viewsLeft = LayoutUtils.getCenterX(this, mViews);
        // Centres the square views counter on the ring centre, which lies 2 margins plus the
        // radius below the top.
        int viewsTop = margin * 2 + mCircleRadius - viewsDimension / 2;

        mViews.layout(viewsLeft, viewsTop, viewsLeft + viewsDimension, viewsTop + viewsDimension);

        //Layout Likers and Comments
        int totalCounters = (mViewers.getVisibility() != GONE ? 1 : 0) + 1 + (mLikers.getVisibility() != GONE ? 1 : 0) +
                (mComments.getVisibility() != GONE ? 1 : 0);

        // totalCounters is the number of visible row counters plus one, and counter n is centred
        // on n times width / totalCounters. With all three visible and a 1000px width, the centres
        // fall at 250, 500 and 750. When viewers are hidden they fall at 333 and 666. Viewers are
        // shifted one margin left and comments one margin right.
        int counterTop = margin * 2 + mCircleRadius * 2 + margin;

        // The slot index advances only past visible counters, so a hidden counter leaves no gap.
        int counterAlign = 1;
        if (mViewers.getVisibility() != GONE) {

            int width = getMeasuredWidth() / totalCounters * counterAlign - mViewers.getMeasuredWidth() / 2;
            LayoutUtils.layout(mViewers, width - margin, counterTop);

            counterAlign++;
        }

        if (mLikers.getVisibility() != GONE) {

            int width = getMeasuredWidth() / totalCounters * counterAlign - mLikers.getMeasuredWidth() / 2;
            LayoutUtils.layout(mLikers, width, counterTop);

            counterAlign++;
        }

        if (mComments.getVisibility() != GONE) {

            int width = getMeasuredWidth() / totalCounters * counterAlign - mComments.getMeasuredWidth() / 2;
            LayoutUtils.layout(mComments, width + margin, counterTop);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Each ring is inset by this amount times its index, so a stroke plus a gap separate each
        // ring from the next.
        int separation = mCircleStrokeWidth + mCycleSeparatorSize;
        float step = 80;
        // The increment happens here, so each draw pass advances one frame, and the fraction
        // clamps at 1 after 80 frames.
        float current = Math.min(++mCurrentFrame, step) / step;

        float progress = getEasingOutFactor(current);

        // Rings are numbered by visible position, not by metric: with viewers hidden, the likes
        // ring becomes index 1, the outermost.
        int circleIndex = 0;

        //drawn circles
        if (mViewers.getVisibility() != GONE) {

            circleIndex++;
            drawProgressCircle(canvas, circleIndex, separation * circleIndex, progress, mCircle1Target, mCircle1Rect, mCircle1Paint);
        }

        if (mLikers.getVisibility() != GONE) {

            circleIndex++;
            drawProgressCircle(canvas, circleIndex, separation * circleIndex, progress, mCircle2Target, mCircle2Rect, mCircle2Paint);
        }

        if (mComments.getVisibility() != GONE) {

            circleIndex++;
            drawProgressCircle(canvas, circleIndex, separation * circleIndex, progress, mCircle3Target, mCircle3Rect, mCircle3Paint);
        }

        log.debug("PostAboutHeaderView#onDraw: current: {}, currentFrame: {}, progress {}", current, mCurrentFrame, progress);

        //Animation enabled, draw again
        if (mAnimateCircles) {
            // The next frame is queued 6 ms later until 80 frames are drawn. After that, later
            // draw passes keep showing the final arcs, because the clamp holds the fraction at 1.
            if (mCurrentFrame < step) {
                postDelayHandler.postDelayed(animationRunnable, 6);
            } else {
                log.debug("PostAboutHeaderView#onDraw Last: current: {}, currentFrame: {}, progress {}", current, mCurrentFrame, progress);
                mAnimateCircles = false;
            }
        }
    }

    /**
     * Draws a full background track and the coloured arc on the same radius: the track radius, the
     * radius minus (stroke plus gap) times the index, equals the half-width of the rect inset by
     * separation on every side.
     */
    private void drawProgressCircle(Canvas canvas, int circleIndex, int separation, float progress, float target,
                                    RectF circleRect, Paint progressPaint) {

        //drawn basic circle
        canvas.drawCircle(mViewCenterXPosition, margin * 2 + mCircleRadius,
                (mCircleRadius - (mCircleStrokeWidth) * circleIndex) - (mCycleSeparatorSize) * circleIndex, mBasicCirclePaint);

        //Circle progression
        int left = mViewCenterXPosition - mCircleRadius + separation;
        int top = margin * 2 + (separation);
        int right = mViewCenterXPosition + mCircleRadius - (separation);
        int bottom = margin * 2 + mCircleRadius * 2 - (separation);

        circleRect.set(left, top, right, bottom);

        // The arc starts at the top (-90 degrees) and sweeps clockwise. A target of 0.25 at full
        // progress sweeps 90 degrees and ends at the right.
        float start = -90;
        float sweep = (target * 360) * progress;
        canvas.drawArc(circleRect, start, sweep, false, progressPaint);
    }

    /**
     * Maps t in 0..1 to t²/(t²+(1−t)²), which rises slowly at both ends: 0.25 gives 0.1, 0.5 gives
     * 0.5, 0.75 gives 0.9 and 1 gives 1.
     */
    private float getEasingOutFactor(float total) {

        float totalTemp = total * total;
        float backwardTemp = (1 - total) * (1 - total);

        float output = totalTemp / (totalTemp + backwardTemp);
        log.debug("getEasingOutFactor for {} got: {}, {}, {}", total, totalTemp, backwardTemp, output);
        return output;
    }
}
