/*
 * Screen listing the comments of one commentable entity through a CommentsAdapterJiveNSmart that
 * handles loading and rows. setEntity and setFullScreenViewer may arrive before or after onCreate:
 * before, their values sit in fields until onCreate builds the adapter from them; after, they are
 * forwarded to the existing adapter. onDestroy closes and drops the adapter, after which the
 * methods that use mAdapter without a null check must not be called.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.activity.UpdateableActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.app.ICommentable;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public final class CommentsListScreen extends ContentLoadableViewScreen {
	private CommentsAdapterJiveNSmart mAdapter;
	private String mCommentableId;
	private EntityType mCommentableType;
	private ICommentable mCommentAble;
	private JiveContentWebView.FullScreenViewer mFullScreenViewer;


	/**
	 * Both delegate straight to the adapter, so they are valid only between onCreate and
	 * onDestroy.
	 */
	public void addPostedComment(NComment comment) {
		mAdapter.addItem(comment);
	}

	public void deleteComment(NComment comment) {
		mAdapter.removeItem(comment);
	}

	public CommentsListScreen(final Context context) {
		super(context);
	}
	public CommentsListScreen(final Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentsListScreen(final Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// Built from the id, type, commentable and viewer stored before onCreate; if setEntity had
		// not run yet, the id and type are null here.
		mAdapter = new CommentsAdapterJiveNSmart(getActivity(),mCommentableId,mCommentableType,mCommentAble, GlobalSource.COMMENTS_SCREEN);
		mAdapter.setFullScreenViewer(mFullScreenViewer);
		mAdapter.linkAdapter(this);

		setEmptyView(R.layout.news_comments_list_empty, null);
	}

	public void setEntity(String commentableId, EntityType commentableType, ICommentable commentable) {
		this.mCommentAble = commentable;
		this.mCommentableId = commentableId;
		this.mCommentableType = commentableType;
		loadEntity();
	}

	private void loadEntity() {
		// Skipped while the adapter does not exist. Only the commentable object is forwarded here;
		// the id and type reach the adapter only through its constructor.
		if (mCommentAble != null && mAdapter != null) {
			mAdapter.setCommentAble(mCommentAble);
		}
	}

	@Override
	protected void onHide() {
	}

	@Override
	protected void onShow() {
		mAdapter.resumeRefresh();
	}

	@Override
	protected void onDestroy() {

		if (mAdapter != null) {
			mAdapter.close();
			mAdapter = null;
		}
	}

	@Override
	public void onItemsLoaded(ContentLoadable.Adapter adapter, boolean hasMore) {
		DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().getScreenTracker().trackScreenLoaded(getParentScreen());
		ActivityBase activity = getActivity();
		if (activity != null && activity instanceof UpdateableActivity) {
			((UpdateableActivity)activity).onDataUpdated();
		}
	}

	public void onCommentChange() {
		mAdapter.notifyDataSetChanged();
	}

	public void setFullScreenViewer(JiveContentWebView.FullScreenViewer fullScreenViewer) {
		if(mAdapter != null) {
			mAdapter.setFullScreenViewer(fullScreenViewer);
		}
		// Also kept in the field, so an adapter created later in onCreate receives it.
		mFullScreenViewer = fullScreenViewer;
	}
}
