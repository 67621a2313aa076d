/*
 * A comment entry bar: an inline text box with mention suggestions and a send button whose icon
 * turns green once text exists. setCommentable must be called before sending, because onSendClick
 * reads the commentable's id and types. setCommentable also enables or disables the box by
 * permission, and for posts and shares it turns the whole bar into a button that posts a reply
 * event instead. Sending posts a comment event on the event bus, disables the bar and keeps the
 * event's UUID so callers can match the result. onCommentCreated then clears the text.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.widget.MentionsMultiAutoCompleteTextView;
import com.cytaza.android.daily.app.components.news.widget.mention.DailyMentionsListAdapter;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.CreateReplyCommentEvent;
import com.cytaza.android.daily.common.events.PostCommentEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.app.ICommentable;

import java.util.UUID;

public class CreateCommentLayout extends LinearLayout {

    /**
     * Set from the daily-settings flag; when it is false, onInterceptTouchEvent takes every touch,
     * so the child views never receive one.
     */
    private boolean mShouldConsumeTouchEvents;
    private GlobalSource mGlobalSource;
    private ICommentable mCommentable;

    private UUID mUUID;

    @Bind(R.id.news_commentsList_editText)
    public MentionsMultiAutoCompleteTextView mText;
    @Bind(R.id.news_commentsList_postButton)
    public ImageButton mSendButton;
    @Bind(R.id.container)
    public View mContainer;

    public CreateCommentLayout(Context context) {
        this(context, null);
    }

    public CreateCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateCommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mShouldConsumeTouchEvents = DailyCommonModuleServiceImpl.getInstance().getApiHandler().isDailySettings();
        inflate(context, R.layout.create_comments_layout, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);

        mText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes the icon only; the button stays clickable either way, and onSendClick
                // rejects empty text itself.
                mSendButton.setImageResource(s.length() == 0 ? R.drawable.ic_send_grey : R.drawable.ic_send_green);
            }
        });

        DailyMentionsListAdapter adapter = new DailyMentionsListAdapter(context);
        mText.setMentionsAdapter(adapter);
    }

    public void setGlobalSource(GlobalSource globalSource) {
        this.mGlobalSource = globalSource;
    }

    public void setCommentable(ICommentable commentable) {
        mCommentable = commentable;
        // When canComment is false, the box is disabled, the button is hidden, the disabled hint
        // is shown and the text is centred; when it is true, the reverse holds.
        if (!commentable.canComment()) {
            setEnabled(false, R.string.news_commentsList_editText_hint_disable);
        } else {
            setEnabled(true, R.string.news_commentsList_editText_hint);
        }
        // For posts and shares the inline box and button are switched off even if commenting is
        // allowed, and a tap on the layout posts a CreateReplyCommentEvent instead, carrying the
        // global source if it was set beforehand.
        if (commentable.getType().isPost() || commentable.getType().isShare()) {
            mText.setEnabled(false);
            mText.setClickable(false);

            mSendButton.setEnabled(false);
            mSendButton.setClickable(false);

            CreateCommentLayout.this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
                            new CreateReplyCommentEvent(mCommentable.getId(), mCommentable.getCommentsType(), mCommentable.getType(), false, mGlobalSource));
                }
            });
        }
    }

    @OnClick(R.id.news_commentsList_postButton)
    public void onSendClick() {
        // Whitespace-only input counts as empty and shows a toast; without a network nothing
        // happens at all and the text stays.
        if (!mText.getText().toString().trim().isEmpty()) {
            if (AndroidUtils.checkNetworkAvailable(getContext())) {
                // The untrimmed text is sent, so leading or trailing spaces go with the comment.
                String text = mText.getText().toString();

                // disable the text while it's being created
                CreateCommentLayout.this.setEnabled(false);
                boolean hasMention = mText.getMentionsCount() > 0;
                PostCommentEvent event = new PostCommentEvent(
                        mCommentable.getId(), false, text, hasMention, mCommentable.getCommentsType(), mCommentable.getType(), null);
                // The UUID returned by the bus identifies this post; getLastUUID returns it until
                // the next send replaces it.
                mUUID = CommonModuleImpl.getInstance().getEventBus().postEvent(event);

                InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard rather than hiding it outright, so the outcome depends
                // on whether it is showing at this moment.
                mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } else {
            Toast.makeText(getContext(), R.string.news_commentsList_postComment_empty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Calling this method will enable / disable the comment box and set the hint text.
     *
     * @param enable         True if the comment box should be enabled or false if not
     * @param hintStringResId the resource ID to use for the hint.
     */
    public void setEnabled(boolean enable, int hintStringResId) {

        // Calls View's single-argument setEnabled on the layout itself, not this overload.
        setEnabled(enable);
        mText.setEnabled(enable);
        mText.setHint(hintStringResId);
        // Goes through the overridden setGravity below, so only the text box's gravity changes.
        this.setGravity(enable ? Gravity.LEFT : Gravity.CENTER);
        mSendButton.setVisibility(enable ? View.VISIBLE: View.GONE);
    }

    @Override
    public void setGravity(int gravity) {
        // Redirected to the text box; the LinearLayout's own child gravity is never set through
        // this method.
        mText.setGravity(gravity);
    }

    @SuppressWarnings("unused")
    public void onCommentCreated() {
        // Clears the box and greys the icon, the same state the text watcher produces for empty
        // text.
        mSendButton.setImageResource(R.drawable.ic_send_grey);
        mText.setText("");
    }

    public UUID getLastUUID() {
        return mUUID;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return !mShouldConsumeTouchEvents;
    }

}
