/*
 * Shows the posts of one selected stream in a refreshable list, and lets the user switch streams
 * through a bottom sheet opened from the action bar title. The constructor picks the starting
 * stream: either the given stream and id, or, when none is given, a placeholder that is resolved
 * later from the loaded stream list. Stream changes flow through StreamSelectedEvent. Remote
 * lookups, the picker and the news fallback all post it, and its handler updates mStream, the
 * title, saved preferences and the list model. That handler reads the binding and the title view,
 * both of which are created during onCreate.
 */
package com.cytaza.android.daily.app.components.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.ViewScreenBottomSheetFragment;
import com.cytaza.android.daily.app.components.news.activity.LoadMoreAwareLineDecoration;
import com.cytaza.android.daily.app.components.news.activity.StreamPostsScreenModel;
import com.cytaza.android.daily.app.components.news.widget.CreateContentScreenWidget;
import com.cytaza.android.daily.common.diagnostics.events.NewsFeedStreamChangedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.NewsViewFeedAnalyticsEvent;
import com.cytaza.android.daily.common.events.CreatePostEvent;
import com.cytaza.android.daily.common.events.LoadMoreEvent;
import com.cytaza.android.daily.common.events.OpenCreateShareEvent;
import com.cytaza.android.daily.common.events.StreamLoadedEvent;
import com.cytaza.android.daily.common.events.StreamSelectedEvent;
import com.cytaza.android.daily.common.events.StreamsLoadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;
import com.cytaza.android.daily.databinding.StreamPostsScreenBinding;

import retrofit.client.Response;

@SuppressLint("ViewConstructor")
public final class StreamPostsScreen extends ViewScreen implements View.OnClickListener, Screen, AppContextEventSubscriber, StreamRefreshListener {
    private StreamPostsScreenBinding mBinding;
    /**
     * Created lazily on the first title tap and set back to null after each selection, so the next
     * tap builds a fresh sheet.
     */
    private ViewScreenBottomSheetFragment mStreamSelectBottomSheet;
    private StreamScreen mStreamScreen;
    private RobotoTextView mTitleText;
    /**
     * Current stream; changed through invalidateStream, except for the placeholder assigned in the
     * constructor.
     */
    private Stream mStream;
    private CreateContentScreenWidget mCreateContentWidget;
    private StreamPostsScreenModel streamPostsScreenModel;
    /**
     * True between onShow and onPause; the news-viewed analytics event is sent only while it is
     * set.
     */
    private boolean mRunning = false;

    /**
     * With no stream given, falls back to the placeholder and requests the user's streams;
     * otherwise takes the stream's name as the title and looks up an id, preferring the explicit
     * id when it is non-empty.
     */
    public StreamPostsScreen(Context context, Stream stream, String id) {
        super(context);
        DailyCommonModuleServiceImpl.getInstance().getApiHandler();

        invalidateStream(stream);

        if (mStream == null) {
            mStream = Stream.PINNED_OR_NEWS_STREAM;
            // No callback is passed here; the placeholder is resolved in the StreamsLoadedEvent
            // handler below, which acts only while mStream still equals PINNED_OR_NEWS_STREAM.
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getUserStreams(50, null, null);
        }
        else {
            mTitle = mStream.getName();
            // For example, a null or empty id looks up mStream.getId(), while id "X" looks up "X"
            // even if the stream itself carries another id.
            updateStreamIfNecessary(TextUtils.isEmpty(id) ? mStream.getId(): id);
        }
    }

    /**
     * Only ids outside Stream.KNOWN_STREAMS are fetched. ID_NEWS_STREAM is built locally, and any
     * other known id does nothing. An answer that arrives after another stream was picked is
     * dropped.
     */
    void updateStreamIfNecessary(String id) {
        // Snapshot of the stream that is current when the request starts; the callbacks compare it
        // by reference with mStream, so an answer for a pick that has since been replaced is
        // ignored.
        final Stream asked = mStream;
        if (!Stream.KNOWN_STREAMS.contains(id)) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getStreamById(id, new RestCallback<Stream>() {
                @Override
                public void failure(RestError restError) {
                    // Only a 404 for the still-current request falls back to the all-news stream;
                    // any other error leaves the screen unchanged.
                    if (restError.getCode() == 404 && mStream == asked) {
                        invalidateStream(new Stream(AndroidUtils.getString(R.string.news_allStreamsNews), "ID_NEWS_STREAM", null));
                        CommonModuleImpl.getInstance().getEventBus().postEvent(new StreamSelectedEvent(mStream));
                        mBinding.getStreamPostsScreenModel().setStream(mStream);
                    }
                }

                @Override
                public void success(Stream stream, Response response) {
                    if (mStream != asked) {
                        return;
                    }
                    // Replaces mStream only when the current stream's id differs from the
                    // requested id, which also fires the stream-changed analytics event; the
                    // posted event then runs the full selection path in onEventMainThread.
                    if (!id.equals(mStream.getId())) {
                        invalidateStream(stream);
                    }
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new StreamSelectedEvent(stream));
                }
            });
        } else if ("ID_NEWS_STREAM".equals(id)){
            final Stream newsFeedStream = new Stream(AndroidUtils.getString(R.string.news_allStreamsNews), "ID_NEWS_STREAM", null);
            // Posting through the view's message queue defers the event until the current call,
            // including the constructor, has returned.
            post(new Runnable() {
                @Override
                public void run() {
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new StreamSelectedEvent(newsFeedStream));
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the layout first; everything below, and the StreamSelectedEvent handler, reads
        // views from mBinding.
        mBinding = (StreamPostsScreenBinding) bindContentView(R.layout.stream_posts_screen);

        StreamPostsAdapter adapter = new StreamPostsAdapter(false, false);
        mBinding.streamPostsRecycler.setAdapter(adapter);
        mBinding.streamPostsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.streamPostsRecycler.addItemDecoration(new LoadMoreAwareLineDecoration());

        // The model receives the adapter and the starting stream and drives loading; it is kept
        // both in this field and in the binding.
        streamPostsScreenModel = new StreamPostsScreenModel(adapter, mStream);
        mBinding.setStreamPostsScreenModel(streamPostsScreenModel);

        mCreateContentWidget = mBinding.createContentWidget;
        mCreateContentWidget.setOnMenuClickListener(new CreateContentScreenWidget.OnMenuClick() {
            @Override
            public void onClick() {
                // Bring the create menu to the front when it is opened
                bringChildToFront((View) mCreateContentWidget.getParent());
            }
        });

        // set swipe to refresh stuff
        mBinding.streamPostsSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.theme_refreshableProgress_background);
        mBinding.streamPostsSwipeRefresh.setColorSchemeResources(
                R.color.theme_refreshableProgress_arrow1,
                R.color.theme_refreshableProgress_arrow2);
        // Captured for the lambdas, which read the model and picker fields at refresh time rather
        // than at setup.
        final StreamPostsScreen currentScreen = this;
        mBinding.streamPostsSwipeRefresh.setOnRefreshListener(
                () -> {
                    // Pull-to-refresh passes true to refreshStream and also reloads the picker
                    // list when the picker exists.
                    currentScreen.streamPostsScreenModel.refreshStream(true);
                    StreamScreen streamScreen = currentScreen.mStreamScreen;
                    if (streamScreen != null) {
                        streamScreen.refreshAdapter();
                    }
                });

        // Both error views retry with the plain refreshStream call, unlike pull-to-refresh.
        View.OnClickListener reloadListener = view -> currentScreen.streamPostsScreenModel.refreshStream();
        mBinding.contentLoadableErrorEmpty.contentLoadableErrorRetryView.setOnClickListener(reloadListener);
        mBinding.contentLoadableError.contentLoadableErrorRetryView.setOnClickListener(reloadListener);
        // The picker is built before the first load, so mTitleText exists by the time a
        // StreamSelectedEvent is handled.
        initActionbarPicker();
        streamPostsScreenModel.refreshStream();
        mBinding.contentLoadableEmpty.contentLoadableEmptyTextView.setText(R.string.news_streamPostsScreen_emptyView);
    }

    /**
     * Builds the action bar title view and the StreamScreen used as the stream picker; the picker
     * gets onCreate(null) by hand because it is hosted in a bottom sheet rather than in this
     * screen.
     */
    private void initActionbarPicker() {
        View actionbarTitle = LayoutInflater.from(getContext()).inflate(R.layout.actionbar_title, null);

        mStreamScreen = new StreamScreen(getContext());
        mStreamScreen.setId(R.id.news_streamScreenPopup);
        mStreamScreen.onCreate(null);
        mStreamScreen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Marks the starting stream as the selected row in the picker list.
        mStreamScreen.setStream(mStream);

        mTitleText = (RobotoTextView) actionbarTitle.findViewById(R.id.title_bar);
        mTitleText.setText(getTitle());
        mTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_white_24dp, 0);
        mTitleText.setCompoundDrawablePadding(AndroidUtils.margin);
        final StreamPostsScreen that = this;
        mTitleText.setOnClickListener(clickedView -> {
            // Disables the title for 200 ms so quick repeated taps don't open the sheet twice.
            mTitleText.setEnabled(false);
            mTitleText.postDelayed(() -> mTitleText.setEnabled(true), 200);

            if (mStreamScreen != null) {
                // A view can have only one parent, so the picker is detached from any earlier
                // sheet before it is placed in a new one.
                if (mStreamScreen.getParent() != null) {
                    ((ViewGroup) mStreamScreen.getParent()).removeView(mStreamScreen);
                }
                if (mStreamSelectBottomSheet == null) {
                    mStreamSelectBottomSheet = new ViewScreenBottomSheetFragment();
                    mStreamSelectBottomSheet.setContentViewScreen(mStreamScreen);
                    mStreamSelectBottomSheet.setBackgroundColor(R.color.theme_background_gray);
                }

                mStreamScreen.onShow();
                // Shows the sheet only when the fragment manager holds no fragment under its tag.
                if (getActivity().getSupportFragmentManager().findFragmentByTag(mStreamSelectBottomSheet.getTag()) == null) {
                    mStreamSelectBottomSheet.show(getActivity().getSupportFragmentManager(), mStreamSelectBottomSheet.getTag());
                }
            }
        });

        // The custom title is installed here but appears only once onShow enables custom display.
        final ActionBar actionBar = that.getActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(actionbarTitle);
        }
    }

    @Override
    public void onShow() {
        // Switches the action bar to the custom picker title and reloads the picker list on every
        // show.
        enableActionbarPicker(true);
        mStreamScreen.refreshAdapter();
        // Set before the analytics check below, which requires it.
        mRunning = true;

        if (mStream != null) {
            sendNewsViewedEventIfApplicable(mStream);
        }

        streamPostsScreenModel.increaseCommentCountForParticularPost();
    }

    @Override
    public void onHide() {
        enableActionbarPicker(false);
    }

    /**
     * Custom view and default title are toggled together, so enabling one always disables the
     * other.
     */
    private void enableActionbarPicker(boolean shouldEnable) {
        final ActionBar actionBar = getActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(shouldEnable);
            actionBar.setDisplayShowTitleEnabled(!shouldEnable);
        }
    }

    @Override
    public void onPause() {
        mRunning = false;
    }

    @Override
    public void onResume() {
    }

    @Override
    protected void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request code 10 is the one used when the share screen is opened from
        // OpenCreateShareEvent, so only a successful share shows the toast.
        if (requestCode == 10) {
            AndroidUtils.makeToast(getActivity(), this, AndroidUtils.getString(R.string.news_postView_shared_successfully));
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.floatingActionButton) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new CreatePostEvent(getActivity()));
        }
    }

    /**
     * Records a screen load for every StreamLoadedEvent; on error the message goes to both the
     * empty and non-empty error views, while a success leaves their text untouched.
     */
    public void onEventMainThread(StreamLoadedEvent event) {
        // Screen loading analytics event
        CommonModuleImpl.getInstance().getAnalyticsService().getScreenTracker().trackScreenLoaded(this);

        RestError error = event.getRestError();

        if (error != null) {
            String errorMsg = AndroidUtils.getErrorMessage(error);
            mBinding.contentLoadableErrorEmpty.contentLoadableErrorTextView.setText(errorMsg);
            mBinding.contentLoadableError.contentLoadableErrorTextView.setText(errorMsg);
        }
    }

    public void onEventMainThread(LoadMoreEvent event) {
        mBinding.getStreamPostsScreenModel().loadMore();
    }

    /**
     * Central handler for stream changes: updates mStream (reporting id changes), sets the title,
     * closes and drops the picker sheet, saves the choice, closes the create menu and hands the
     * stream to the list model.
     */
    public void onEventMainThread(StreamSelectedEvent event) {
        invalidateStream(event.getStream());
        mTitle = mStream.getName();
        mTitleText.setText(mTitle);
        if (mStreamSelectBottomSheet != null) {
            mStreamSelectBottomSheet.dismiss();
            mStreamSelectBottomSheet = null;
        }

        saveLastStreamUsed(mStream);

        mCreateContentWidget.close();
        mBinding.getStreamPostsScreenModel().setStream(mStream);
    }

    public void onEventMainThread(OpenCreateShareEvent event) {
        Intent intent = CreateShareActivity.createIntentWithParams(event.getPostId());
        getActivity().startActivityForResult(intent, 10);
    }

    /**
     * Sends the stream-changed analytics event only when both old and new streams are non-null and
     * their ids differ; the assignment happens in every case, including null.
     */
    private void invalidateStream(Stream stream) {
        // Track Business Analytics for feed stream changed analytics event.
        if (stream != null && mStream != null) {
            if (!stream.getId().equals(mStream.getId())) {
                DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
                        new NewsFeedStreamChangedAnalyticsEvent("Stream picker"));
            }
        }

        mStream = stream;
    }

    /**
     * Sends the news-viewed event only while the screen is running and the stream is the all-news
     * stream.
     */
    private void sendNewsViewedEventIfApplicable(Stream stream) {
        if (mRunning && "ID_NEWS_STREAM".equals(stream.getId())) {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new NewsViewFeedAnalyticsEvent());
        }
    }

    /**
     * Persists the stream's name and id as two shared preference strings.
     */
    private void saveLastStreamUsed(Stream stream) {
        AndroidUtils.setSharedPreferencesStringValue("LAST_STREAM_USED_NAME", stream.getName());
        AndroidUtils.setSharedPreferencesStringValue("LAST_STREAM_USED_ID", stream.getId());
    }

    @Override
    protected boolean onBackPressed() {
        // Back is consumed only when the create widget exists and its own onBackPressed returns
        // true.
        return mCreateContentWidget != null && mCreateContentWidget.onBackPressed();
    }

    public String getName() {
        return "View News Feed";
    }

    /**
     * Resolves the placeholder once the stream list arrives by passing the first stream's id to
     * updateStreamIfNecessary; after a real stream is set, later lists are ignored.
     */
    public void onEventMainThread(StreamsLoadedEvent streamsLoadedEvent) {
        if (streamsLoadedEvent.getStreams() != null && mStream.equals(Stream.PINNED_OR_NEWS_STREAM)) {
            updateStreamIfNecessary(streamsLoadedEvent.getStreams().get(0).getId());
        }
    }
}
