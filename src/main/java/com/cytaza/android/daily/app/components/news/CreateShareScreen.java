/*
 * Builds the share form: a recipient autocomplete, an editable message and a card that previews
 * the post. setPost must run before onCreate, because loadPost dereferences mPost to fill the card
 * and the default message. The hosting activity calls validate, then reads the HTML message and
 * the user and place tokens to build the share request.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.material.RobotoEditText;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.ContactAutoCompleteLayout;
import com.cytaza.android.daily.common.html.JiveHtml;
import com.cytaza.android.daily.common.services.entities.jiveN.SharePost;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

import java.util.ArrayList;
import java.util.List;

public class CreateShareScreen extends ViewScreen
{
    private ContactAutoCompleteLayout mContactsCompletionView;
    private RobotoEditText mShareMessage;
    private ShareCard mShareCard;
    private Post mPost;

    public CreateShareScreen(final Context context)
    {
        super(context);
    }

    public CreateShareScreen(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CreateShareScreen(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        setContentView(R.layout.create_share_screen);

        mContactsCompletionView = (ContactAutoCompleteLayout)findViewById(R.id.share_recipients);
        mShareMessage = (RobotoEditText)findViewById(R.id.share_message);
        mShareCard = (ShareCard)findViewById(R.id.share_card);

        if(mPost != null && mPost.getChannel() != null)
        {
            // The post's own channel is excluded from the recipient suggestions.
            List<String> idsToIgnore = new ArrayList<String>();
            idsToIgnore.add(mPost.getChannel().getId());
            mContactsCompletionView.setIgnoredIds(idsToIgnore);
        }

        loadPost();

    }

    @Override
    protected void onShow()
    {

    }

    @Override
    protected void onHide()
    {

    }

    private void loadPost()
    {
        mShareCard.loadPost(mPost);

        String subject = mPost.getSubject();

        // A blank subject is replaced by the author status-update text with the author's name, so
        // the default message always has a subject to quote.
        if (StringUtils.isEmptyOrWhitespace(subject))
        {
            subject = String.format(AndroidUtils.getString(R.string.create_share_screen_author_status_update),
                                            mPost.getAuthor().getName());
        }

        mShareMessage.setText(String.format(AndroidUtils.getString(R.string.create_share_default_message), subject));
    }

    public void setPost(Post post)
    {
        mPost = post;
    }

    @Override
    protected void onDestroy()
    {

    }

    public boolean validate()
    {
        boolean isValid = false;

        // The checks run in order and stop at the first problem, so a missing recipient is
        // reported even when the message is empty too.
        if (mContactsCompletionView.getObjects().isEmpty())
        {
            AndroidUtils.makeToast(
                    getContext(),
                    this,
                    R.string.create_share_recipient_missing);
        }
        else if (mShareMessage.getText().toString().length() <= 0)
        {
            AndroidUtils.makeToast(
                    getContext(),
                    this,
                    R.string.create_share_message_missing);
        }
        else
        {
            isValid = true;
        }

        return isValid;
    }

    public String getSharedMessage()
    {
        // Convert to html
        return getTextAsHtml(mShareMessage.getText().toString());
    }

    /**
     * This method and getPlacesTokens read the same selected objects, and SharePost splits them
     * into user and place participants.
     */
    public List<String> getUsersTokens()
    {
        return SharePost.convertToUsersParticipants(mContactsCompletionView.getObjects());
    }

    public List<String> getPlacesTokens()
    {
        return SharePost.convertToPlacesParticipants(mContactsCompletionView.getObjects());
    }


    /**
     * The text is escaped first, so typed characters cannot form markup. Newlines become <br/>
     * only if escapeHtml writes them as &#10;. Blank text comes back unchanged, without the <body>
     * wrapper.
     */
    public String getTextAsHtml(String text)
    {
        // Trimming is used only for the blank check; non-blank text is escaped with its
        // surrounding whitespace kept. If escapeHtml writes a newline as &#10;, "a", newline, "b"
        // becomes "<body>a<br/>b</body>".
        if (!TextUtils.isEmpty(text.trim())) {
            // escape HTML chars
            text = JiveHtml.escapeHtml(text);

            // replace newlines with "<br/>" characters
            text = text.replaceAll("&#10;", "<br/>");

            // put it in a <body> tag
            text = "<body>" + text + "</body>";
        }

        return text;
    }
}
