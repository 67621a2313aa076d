/*
 * A card that shows a post's HTML body in an embedded WebView, styled with a stylesheet from the
 * app assets, and opens the post's object URL in an outside app when the card is tapped. setData
 * stores the post and starts load, which waits until the card has a measured width before filling
 * the WebView. Taps are caught in two ways: by the card's own click listener for the padded area,
 * and by a touch listener on the WebView that turns a short, still touch into the same onClick.
 * The host must forward onResume, onPause and onDestroy, and must call onDestroy last, because it
 * leaves the WebView field null.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ExternalAppApiUtil;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostExtStreamActivity;

public final class ExternalLinkCardView extends CardView implements View.OnClickListener {

	/**
	 * Created once in init and released in onDestroy.
	 */
	private WebView mBodyWebView;
	/**
	 * Set by setData; load reads its body and onClick reads its object URL.
	 */
	private NPostExtStreamActivity mPost;

	public ExternalLinkCardView(Context context) {
		super(context);
		init(context);
	}

	public void setData(NPostExtStreamActivity post) {
		this.mPost = post;
		this.load();
	}

	/**
	 * While the width is still 0, the method re-posts itself to the view's message queue and tries
	 * again on a later pass, so the HTML is loaded only once layout has given the card a width.
	 */
	protected void load() {
		if (getMeasuredWidth() == 0) {
			this.post(new Runnable() {
				@Override
				public void run() {
					load();
				}
			});
			return;
		}

		String html = "<html><head>" + "<link rel=\"stylesheet\" " + "type=\"text/css\" href=\"post_content.css\"/>" +
				"</head>" + this.mPost .getBody() + "</html>";

		// The asset base URL lets relative links in the body resolve to bundled files; the history
		// URL is null.
		this.mBodyWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
	}

	public void onResume() {
		this.mBodyWebView.onResume();
	}

	public void onPause() {
		this.mBodyWebView.onPause();
	}

	/**
	 * After this call, onResume, onPause and load would reach a null WebView.
	 */
	public void onDestroy() {
		this.mBodyWebView.destroy();
		this.mBodyWebView = null;
	}

	@Override
	public void onClick(View view) {
		// The view argument is ignored; a blank or empty URL makes the tap do nothing.
		String objectUrl = this.mPost.getObjectUrl();
		if (!StringUtils.isEmptyOrWhitespace(objectUrl))
			ExternalAppApiUtil.openWebPage(objectUrl);
	}

	private void init(Context context) {
		setRadius(10.0f);
		// This handles taps on the padding around the WebView; taps on the web content go through
		// the touch listener below.
		setOnClickListener(this);

		this.mBodyWebView = new WebView(context);
		{
			// Full width, height wrapping the rendered content.
			this.mBodyWebView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			this.mBodyWebView.setWebChromeClient(new WebChromeClient());
			// Block all navigation inside the web view.
			this.mBodyWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;
				}
			});
			// This handles click behavior
			this.mBodyWebView.setOnTouchListener(new View.OnTouchListener() {

				// These fields hold state for the current gesture and are reset on each
				// ACTION_DOWN.
				private long mDownTime;
				private float mDownPosX;
				private float mDownPosY;
				private boolean mMoveOccurred;

				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					switch (motionEvent.getAction()) {
						case MotionEvent.ACTION_DOWN:
							mMoveOccurred = false;
							mDownPosX = motionEvent.getX();
							mDownPosY = motionEvent.getY();
							mDownTime = motionEvent.getEventTime();
							break;
						case MotionEvent.ACTION_MOVE:
							final float xDiff = Math.abs(motionEvent.getX() - mDownPosX);
							final float yDiff = Math.abs(motionEvent.getY() - mDownPosY);
							// The threshold is 10 pixels on either axis; for example, down at
							// (100,100) and a move to (105,112) gives yDiff 12, so the touch
							// counts as a drag.
							if (xDiff > 10 || yDiff > 10) {
								mMoveOccurred = true;
							}
							break;
						case MotionEvent.ACTION_UP:
							final long time = motionEvent.getEventTime();
							// A tap needs the up within 500 ms of the down and no drag; for
							// example, down at 1000 ms and up at 1400 ms gives 400, which calls
							// onClick.
							if (time - mDownTime <= 500 && !mMoveOccurred) {
								ExternalLinkCardView.this.onClick(view);
							}
					}
					// Returning false leaves every event to the WebView, so scrolling and other
					// touch handling still work.
					return false;
				}
			});
		}

		// Vertical wrapper that pads the WebView by marginX2 on all four sides.
		LinearLayout internalContainer = new LinearLayout(context);
		internalContainer.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		internalContainer.setOrientation(LinearLayout.VERTICAL);
		internalContainer.setPadding(
				AndroidUtils.marginX2,
				AndroidUtils.marginX2,
				AndroidUtils.marginX2,
				AndroidUtils.marginX2);
		internalContainer.addView(this.mBodyWebView);

		addView(internalContainer);
	}
}
