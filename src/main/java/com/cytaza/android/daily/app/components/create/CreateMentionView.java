/*
 * Shows a list of mention candidates from a DailyMentionsListAdapter and posts a MentionEvent on
 * the event bus when a row is tapped. The adapter drives the view through two callbacks.
 * searchStarted shows the progress bar while a search runs, and onListChanged either shows the
 * empty-state message or reveals the results. Whether the panel is visible at all depends on
 * activate(), which sets mActive, and on mCloseWhenEmpty. setSearch records the search token so
 * the empty-state text can tell "no results" apart from the default prompt.
 */
package com.cytaza.android.daily.app.components.create;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.widget.mention.MentionListAdapter;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.mention.DailyMentionsListAdapter;
import com.cytaza.android.daily.common.events.MentionEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;

public class CreateMentionView extends LinearLayout implements DailyMentionsListAdapter.OnMentionSearchListener {


  private ImageView mEmptyImage;
  private RobotoTextView mEmptyText;
  private View mEmptyView;
  private ProgressBar mProgressbar;
  private ListView mList;
  private DailyMentionsListAdapter mMentionsListAdapter;
  private String mSearchToken;
  /**
   * Gates whether a non-empty result may make the panel visible; only activate() changes it, so
   * results arriving after deactivation do not reopen the panel.
   */
  private boolean mActive = false;
  /**
   * Defaults to true, so an empty result list hides the whole panel unless closeWhenEmpty(false)
   * was called.
   */
  private boolean mCloseWhenEmpty = true;

  public CreateMentionView(Context context) {
    super(context);
    initialize(context);
  }

  public CreateMentionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  public CreateMentionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize(context);
  }

  private void initialize(Context context) {
    setupViews(context);

    // Created after setupViews because its callbacks touch mProgressbar, mEmptyView and
    // mEmptyText, which must already be bound.
    mMentionsListAdapter = new DailyMentionsListAdapter(getContext());
    mMentionsListAdapter.setPossibleMentionsListChangedListener(new MentionListAdapter.MentionsListChangedListener() {
      @Override
      public void onListChanged(int listSize) {
        // Empty result: hide only if configured to, then always refresh the empty-state text and
        // stop the spinner.
        if (listSize == 0) {
          if (mCloseWhenEmpty) { setVisibility(View.GONE); };
          updateEmptyView();
        } else {
          mProgressbar.setVisibility(GONE);
          if (mActive) { setVisibility(View.VISIBLE); }
        }
      }
    });
    mMentionsListAdapter.setOnMentionSearchListener(this);

    mList.setAdapter(mMentionsListAdapter);
    mList.setOnItemClickListener(new ListView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are assumed to be DailyMentionable; any other item type fails this cast.
        DailyCommonModuleServiceImpl.getInstance().getEventBus()
                .postEvent(new MentionEvent((DailyMentionable) mMentionsListAdapter.getItem(position)));
      }
    });

    // The ListView itself toggles mEmptyView when the adapter has no rows; updateEmptyView only
    // sets its text and spinner state.
    mList.setEmptyView(mEmptyView);
    updateEmptyView();
  }

  private void setupViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.simple_listview_layout, this);

    setBackgroundResource(R.color.theme_background_gray);

    mEmptyView = findViewById(R.id.empty);
    mEmptyImage = (ImageView) mEmptyView.findViewById(R.id.contentLoadable_empty_imageView);
    mEmptyImage.setVisibility(GONE);
    mEmptyText = (RobotoTextView) mEmptyView.findViewById(R.id.contentLoadable_empty_textView);

    mProgressbar = (ProgressBar)findViewById(R.id.progressBar);

    mList = (ListView)findViewById(R.id.list_view);
  }

  private void updateEmptyView() {
    mProgressbar.setVisibility(GONE);
    mEmptyView.setVisibility(VISIBLE);
    // With no token, for example before any setSearch or after setSearch(""), the default prompt
    // is shown; with a token such as "ann", the no-results text is shown.
    if (TextUtils.isEmpty(mSearchToken)) {
      mEmptyText.setText(R.string.create_mention_view_empty);
    } else {
      mEmptyText.setText(R.string.create_mention_view_empty_no_results);
    }
  }

  public void showRecent() {
    mMentionsListAdapter.showRecent();
  }

  public void setSearch(String search) {
    // The token is stored before the search starts so that the empty-list callback from this
    // search picks the matching message.
    mSearchToken = search;
    mMentionsListAdapter.delayedSearch(search);
  }

  public void activate(boolean activate) {
    mActive = activate;
    // Deactivating hides the panel whatever the list holds; activating shows it even before
    // results arrive.
    setVisibility(activate ? View.VISIBLE : GONE);
  }

  @Override
  public boolean isActivated() {
    return mActive;
  }

  public void closeWhenEmpty(boolean closeWhenEmpty) {
    mCloseWhenEmpty = closeWhenEmpty;
  }


  /**
   * Called by the adapter when a search begins; the spinner stays until onListChanged hides it.
   */
  @Override
  public void searchStarted() {
    mProgressbar.setVisibility(VISIBLE);
    mEmptyView.setVisibility(GONE);
  }
}
