/*
 * Shows a post's responses as swipeable tabs: a viewers/followers tab every time, plus likes and
 * comments tabs when the cached post allows them. init reads the post id and requested tab from
 * the intent, fetches the post from the posts data handler, rebuilds the tab adapter, picks the
 * starting tab and sets the title. It runs on create, on each new intent, and again when a
 * PostLoadedEvent delivers a post that was partial. Tabs are told apart by the string tags
 * "Viewers", "Likes" and "Comments", which drive page titles, the toolbar title and search. The
 * comments screen can hand over a web view for full-screen playback, which hides the pager
 * container until hideFullScreen runs on back or pause.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.DynamicTabAdapter;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.ToolbarSearchHandler;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.UpdateableActivity;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.ItemsSpecialListScreen;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.ContentViewFollowersAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ContentViewLikersAnalyticsEvent;
import com.cytaza.android.daily.common.events.ItemsSpecialListType;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.events.PostResponsesOpenTab;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

/**
 * Acts as page listener for the tab adapter, search target for the toolbar, full-screen host for
 * the comments web view, and receiver of PostLoadedEvent through onEventMainThread.
 */
public final class PostResponsesActivity extends ActivityBase implements DynamicTabAdapter.PageSelectedListener, ToolbarSearchHandler.OnRunSearchListener, UpdateableActivity, AppContextEventSubscriber, JiveContentWebView.FullScreenViewer {
	private ResponseTabAdapter mResponseTabAdapter;
	private ToolbarSearchHandler mSearchHandler;

	private MenuItem mViewPostMenuItem;
	private MenuItem mSearchMenuItem;

	private ViewPager viewPager;

	/**
	 * Null when the post is not in the local cache; then only the viewers tab is built.
	 */
	private Post mPost;
	private String mPostId;
	private PostResponsesOpenTab mToOpenTab;
	private CommentsScreen mCommentsScreen;
	/**
	 * Whether a likes tab was built; it shifts the comments tab from position 1 to 2 and gates the
	 * likes analytics event.
	 */
	private boolean mHasLikesTab;

	/**
	 * True when the post was missing or partial at the last init; decides whether a loaded post
	 * triggers a full rebuild or just a refresh.
	 */
	private boolean mIsPartialPost;
	private boolean mIsFromNotification;

	/**
	 * Starts at -1 so that the first selection, even of position 0, counts as a change and sends
	 * its analytics event.
	 */
	private int mSelectedTabPosition = -1;

	/**
	 * Full-screen state: the callback to notify on hide, whether a view is showing, the pager
	 * container to hide and the frame that holds the full-screen view.
	 */
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private boolean mIsFullScreenPlaying;
	private View mContentScreen;
	private FrameLayout mFullScreen;

	/**
	 * The tab argument must be the name of a PostResponsesOpenTab constant, because init parses it
	 * with Enum.valueOf, which throws on an unknown or null name.
	 */
	public static Intent createIntentWithParams(final String postId, final String tab, boolean fromNotification) {
		Intent intent = ActivityUtils.createIntent(PostResponsesActivity.class);
		intent.putExtra("postId", postId);
		intent.putExtra("tab", tab);
		intent.putExtra("fromNotification", fromNotification);
		return intent;
	}

	public PostResponsesActivity() {
		super(PostViewActivity.class);
	}

	@Override
	public ViewScreen getMainScreen() {
		// Null until onCreateSafe has built the adapter.
		return mResponseTabAdapter != null ? mResponseTabAdapter.getCurrentScreen() : null;
	}

	@Override
	protected void onCreateSafe(Bundle savedInstanceState) {
		overridePendingTransition(R.animator.left_in, R.animator.left_out);
		setContentView(R.layout.post_responses_activity);
		mResponseTabAdapter = new ResponseTabAdapter();
		// The same container is linked to the adapter and hidden while a full-screen view is
		// showing.
		mContentScreen = findViewById(R.id.view_pager_activity_container);
		mResponseTabAdapter.linkAdapter(mContentScreen);
		viewPager = (ViewPager) findViewById(R.id.pager);
		mFullScreen = (FrameLayout) findViewById(R.id.fullscreen);
		init();
		mIsFromNotification = getIntent().getBooleanExtra("fromNotification", false);
	}

	private void initAdapter() {
		boolean hasComments = false;
		boolean hasLikes = false;

		// The activity listener is detached while the adapter is closed and refilled, and
		// reattached only after reLink, so the rebuild does not reach the activity's
		// page-selection analytics.
		mResponseTabAdapter.setPageSelectedListener(null);
		mResponseTabAdapter.close();
		// Reads the cached post again so that the tabs match its current permissions.
		mPost = DailyContext.getContext().getPostsDataHandler().getPost(mPostId, false);

		//Viewers/Followers tab
		ItemsSpecialListScreen followersTab;
		followersTab = new ItemsSpecialListScreen(this);
		followersTab.setItemIdAndType(mPostId, ItemsSpecialListType.POST_VIEWERS);
		followersTab.setTag("Viewers");
		mResponseTabAdapter.addView(followersTab);

		//Likes tab
		if (mPost != null) {
			// For posts of post type, the comment and like permissions come from the post; other
			// types get both tabs.
			if (mPost.getType().isPost()) {
				NPost nPost = (NPost) mPost;
				hasComments = nPost.allowComments();
				hasLikes = nPost.canViewLikes();
			} else {
				hasLikes = true;
				hasComments = true;
			}
		}
		mHasLikesTab = hasLikes;
		if (hasLikes) {
			ItemsSpecialListScreen likersTab = new ItemsSpecialListScreen(this);
			likersTab.setItemIdAndType(mPostId, ItemsSpecialListType.POST_LIKES);
			likersTab.setTag("Likes");
			mResponseTabAdapter.addView(likersTab);
		}

		//Comments tab
		if (hasComments) {
			mCommentsScreen = new CommentsScreen(this);
			mCommentsScreen.setFullScreenViewer(this);
			// The entity type is null when the post is not cached; the id alone identifies it.
			mCommentsScreen.setEntity(mPostId, (mPost != null ? mPost.getType() : null), mPost);
			// init assigns mToOpenTab from the intent before calling this method. hasComments is
			// only true when mPost is non-null, so canComment is never reached with a null post.
			if (mToOpenTab == PostResponsesOpenTab.COMMENTS_WRITE && mPost.canComment()) {
				mCommentsScreen.openInWriteMode(true);
			}
			mCommentsScreen.setTag("Comments");
			mResponseTabAdapter.addView(mCommentsScreen);
		}
		// Relinks once all tabs are added so the pager sees the final set.
		mResponseTabAdapter.reLink();
		mResponseTabAdapter.setPageSelectedListener(this);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mResponseTabAdapter != null)
			mResponseTabAdapter.close();
		if (mSearchHandler != null) {
			mSearchHandler.close();
			mSearchHandler = null;
		}
	}

	@Override
	protected void onPause() {
		// Leaves full screen before pausing so the web view callback is told its view is hidden.
		if (mIsFullScreenPlaying) {
			hideFullScreen();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity again as the comments screen's full-screen host on every resume.
		if (mCommentsScreen != null) {
			mCommentsScreen.setFullScreenViewer(this);
		}
	}

	@Override
	protected void onNewIntentSafe() {
		init();
	}

	private void init() {
		mPostId = getIntent().getStringExtra("postId");
		mPost = DailyContext.getContext().getPostsDataHandler().getPost(mPostId, false);
		mIsPartialPost = mPost != null ? mPost.isPartial() : true;
		// Throws if the intent has no "tab" extra or an unknown name; createIntentWithParams is
		// expected to supply it.
		mToOpenTab = Enum.valueOf(PostResponsesOpenTab.class, getIntent().getStringExtra("tab"));
		initAdapter();
		setCurrentTab();
		updateTitle();
		// Up navigation goes to the post view for the same post.
		setNavUpIntent(PostViewActivity.createIntentWithParams(mPostId, false, false));
	}

	/**
	 * Maps the requested tab to a pager position, e.g. LIKES with a likes tab gives 1, COMMENTS
	 * without one gives 1, COMMENTS with one gives 2.
	 */
	private void setCurrentTab() {
		int tab = 0;
		// Positions depend on whether the likes tab was built. Any tab other than LIKES or VIEWERS,
		// including COMMENTS_WRITE, selects the position after the likes tab, if any.
		if (mToOpenTab == PostResponsesOpenTab.LIKES)
			tab = mHasLikesTab ? 1 : 0;
		else if (mToOpenTab == PostResponsesOpenTab.VIEWERS)
			tab = 0;
		else
			tab = mHasLikesTab ? 2 : 1;
		final int startTab = tab;
		// Sets the tab now and again from a runnable posted to the pager, which runs after the
		// pager's queued UI work.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				mResponseTabAdapter.setCurrentScreen(startTab);
			}
		});
		mResponseTabAdapter.setCurrentScreen(tab);
	}

	/**
	 * Prefers the post subject as title, otherwise the current tab's title; posted so it reads the
	 * tab chosen by setCurrentTab.
	 */
	private void updateTitle() {
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				if (mPost != null && !StringUtils.isEmptyOrWhitespace(mPost.getSubject())) {
					setTitle(mPost.getSubject());
				} else {
					setTitle(mResponseTabAdapter.getTitle());
				}
			}
		});
	}

	@Override
	public void navigateUp() {
		super.navigateUp();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.news_post_responses, menu);
		mViewPostMenuItem = menu.findItem(R.id.news_commentsList_item_viewPostView);
		// Search exists only when the API handler supports searching likes, views, follows and
		// owners; otherwise the item is hidden and mSearchHandler stays null.
		if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportSearchLikesViewsFollowsOwners()) {
			mSearchMenuItem = menu.findItem(R.id.toolbar_action_search);
			mSearchHandler = new ToolbarSearchHandler(menu, this, this);
		} else {
			menu.findItem(R.id.toolbar_action_search).setVisible(false);
		}
		updateToolbar();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Home finishes with the reverse slide of the left_in/left_out entrance animation.
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.animator.right_in, R.animator.right_out);
			return true;
		} else if (item.getItemId() == R.id.news_commentsList_item_viewPostView) {
			// Asks for the post view through the event bus, then falls through to the default
			// handling.
			CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostViewEvent(mPostId, GlobalSource.COMMENTS_SCREEN));
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void runSearch(final String searchToken) {
		ViewScreen screen = mResponseTabAdapter.getCurrentScreen();
		// Only the list tabs take a search token; the comments tab ignores searches.
		if (screen != null && screen instanceof ItemsSpecialListScreen) {
			((ItemsSpecialListScreen) screen).setSearchToken(searchToken);
		}
	}

	@Override
	public void onDataUpdated() {
		mResponseTabAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(final PostLoadedEvent payload) {
		// A partial post is rebuilt through init because the tab set depends on the full post's
		// permissions; a full one only needs titles refreshed.
		if (payload.getPost() != null && payload.getPostId().equals(mPostId)) {
			mPost = payload.getPost();
			if (mIsPartialPost)
				init();
			else
				onDataUpdated();
		}
	}

	private void updateToolbar() {
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				// Search is hidden on the comments tab.
				if (mResponseTabAdapter != null && mSearchMenuItem != null)
					mSearchMenuItem.setVisible(!(mResponseTabAdapter.getCurrentScreen() instanceof CommentsScreen));
				if (mViewPostMenuItem != null) {
					// The view-post item appears only when the activity was opened from a
					// notification.
					if (mIsFromNotification)
						mViewPostMenuItem.setVisible(true);
					else
						mViewPostMenuItem.setVisible(false);
				}
			}
		});
	}

	@Override
	public void onPageSelected(final int position) {
		// Only if we don't re-select the same view that is currently selected
		if (mSelectedTabPosition != position) {
			mSelectedTabPosition = position;

			switch (position) {
				case 0:
					//Viewers tab is selected
					DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ContentViewFollowersAnalyticsEvent());
					break;

				// Position 1 is the likes tab only when it exists; otherwise it is comments, which
				// sends no event.
				case 1:
					//Liked tab is selected
					if (mHasLikesTab)
						DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ContentViewLikersAnalyticsEvent());
					break;

				default:
					//Commented tab is selected. No analytics events for this
					break;
			}
		}
	}

	@Override
	public boolean onBackPressedSafe() {
		// Back first leaves full screen; only a second back finishes the activity.
		if (mIsFullScreenPlaying) {
			hideFullScreen();
			return true;
		} else {
			finish();
			overridePendingTransition(R.animator.right_in, R.animator.right_out);
			return true;
		}
	}

	@Override
	public void showFullScreen(View view, WebChromeClient.CustomViewCallback customViewCallback) {
		// The callback is kept so hideFullScreen can tell the web view its custom view was
		// dismissed.
		mCustomViewCallback = customViewCallback;
		FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mFullScreen.addView(view, coverParams);
		mContentScreen.setVisibility(View.GONE);
		mFullScreen.setVisibility(View.VISIBLE);
		mIsFullScreenPlaying = true;
	}

	@Override
	public void hideFullScreen() {
		// Assumes showFullScreen ran first; callers check mIsFullScreenPlaying before calling.
		mCustomViewCallback.onCustomViewHidden();
		mContentScreen.setVisibility(View.VISIBLE);
		mFullScreen.setVisibility(View.GONE);
		mFullScreen.removeAllViews();
		mIsFullScreenPlaying = false;
		mCustomViewCallback = null;
	}

	/**
	 * Builds tab titles from each view's tag and the post's counts, and keeps search and keyboard
	 * in step with the selected tab.
	 */
	private class ResponseTabAdapter extends DynamicTabAdapter<ViewScreen> {
		@Override
		public CharSequence getPageTitle(final int position) {
			if (position > -1) {
				String tag = (String) getView(position).getTag();
				if (tag.equals("Viewers")) {
					// A negative count means not loaded. Viewers above 0 show the viewers plural,
					// else followers: viewers 0 and followers 5 give the followers text for 5;
					// both -1 give the loading text.
					return (mPost != null && (mPost.getViewersCount() >= 0 || mPost.getFollowerCount() >= 0)) ?
							(mPost.getViewersCount() > 0 ? getResources().getQuantityString(R.plurals.news_postResponses_viewers, mPost.getViewersCount(), mPost.getViewersCount())
									: getResources().getQuantityString(R.plurals.news_postResponses_followers, mPost.getFollowerCount(), mPost.getFollowerCount()))
							: AndroidUtils.getString(R.string.news_postResponses_followersLoad);
				} else if (tag.equals("Likes")) {
					// A negative like count, or a missing post, shows the loading text.
					return (mPost != null && mPost.getLikeCount() >= 0) ?
							getResources().getQuantityString(R.plurals.news_postResponses_likes, mPost.getLikeCount(), mPost.getLikeCount()) :
							AndroidUtils.getString(R.string.news_postResponses_likesLoad);
				} else if (tag.equals("Comments")) {
					return (mPost != null && mPost.getCommentCount() >= 0) ?
							getResources().getQuantityString(R.plurals.news_postResponses_comments, mPost.getCommentCount(), mPost.getCommentCount()) :
							AndroidUtils.getString(R.string.news_postResponses_commentsLoad);
				}
			}
			return "";
		}

		public CharSequence getTitle() {
			if (getPosition() > -1) {
				String tag = (String) getView(getPosition()).getTag();
				if (tag.equals("Viewers")) {
					// The viewers title is used once the viewers count is known, otherwise the
					// followers title.
					return AndroidUtils.getString((mPost != null && mPost.getViewersCount() >= 0) ?
							R.string.news_postResponses_title_viewers : R.string.news_postResponses_title_followers);
				} else if (tag.equals("Likes")) {
					return AndroidUtils.getString(R.string.news_postResponses_title_likes);
				} else if (tag.equals("Comments")) {
					return AndroidUtils.getString(R.string.news_postResponses_title_comments);
				}
			}
			return "";
		}

		@Override
		public void onPageSelected(final int position) {
			// The base class handles the selection first; with position -1 nothing else runs.
			super.onPageSelected(position);
			if (position > -1) {
				String tag = (String) getView(position).getTag();
				updateToolbar();
				updateTitle();
				boolean isOpenedSearch = false;
				if (mSearchHandler != null) {
					String searchToken;
					// Switching to a list tab that kept a search token reopens that search; any
					// other case closes it. The cast holds because every tab not tagged "Comments"
					// is an ItemsSpecialListScreen.
					if (!tag.equals("Comments") && mResponseTabAdapter.getCurrentScreen() != null
							&& (searchToken = ((ItemsSpecialListScreen) mResponseTabAdapter.getCurrentScreen()).getSearchToken()) != null) {
						isOpenedSearch = true;
						mSearchHandler.openSearch(searchToken);
					}
					if (!isOpenedSearch)
						mSearchHandler.closeSearch();
				}
				// Hides the keyboard when moving to a list tab without an open search, so typing
				// from the comments tab does not carry over.
				if (!tag.equals("Comments") && !isOpenedSearch) {
					View view = getCurrentFocus();
					if (view != null) {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}
			}
		}
	}
}
