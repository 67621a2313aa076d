/*
 * Provides a text field in which @mentions, picked from suggestions or pasted, become
 * MentionWrapperSpan objects. setMentionsAdapter installs the suggestion adapter, the tokenizer
 * and the validator. The adapter reports new match counts through onListChanged, which places the
 * dropdown under the cursor. When a suggestion is picked, replaceText takes the token start from
 * the tokenizer and a span from terminateToken, and enforces the optional maximum length. A paste
 * is done as plain text, then performValidation walks the text and passes each token shaped like
 * "@[id:name]" through the validator's fixText, which again uses terminateToken.
 */
package com.cytaza.android.daily.app.components.create.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.MultiAutoCompleteTextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.widget.mention.MentionListAdapter;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.IconUtils;
import com.cytaza.android.daily.common.handlers.MentionUtils;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;
import com.cytaza.android.daily.common.widget.mention.MentionWrapperSpan;

public class MentionsMultiAutoCompleteTextView extends MultiAutoCompleteTextView implements MentionListAdapter.MentionsListChangedListener {
    private static final Logger sLogger = LoggerManager.getLogger(MentionsMultiAutoCompleteTextView.class);

    /**
     * Kept so terminateToken can build each MentionWrapperSpan with the context given to the
     * constructor.
     */
    private Context mContext;
    private MentionListAdapter mAdapter;
    /**
     * Zero, the default, or any negative value turns the length check in replaceText off.
     */
    private int mMaxLength;
    private OnSelectionChangedListener mOnSelectionChangedListener;

    /**
     * Set by findTokenStart to the text from the '@' up to the lookup limit, and reset to null at
     * the start of every call.
     */
    private String mTokenToDelete;

    public MentionsMultiAutoCompleteTextView(Context context) {
        super(context);
        init(context, null);
    }

    public MentionsMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MentionsMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        sLogger.debug("init");
    }

    /**
     * Must be called before any suggestion is chosen, because terminateToken reads mAdapter; until
     * then getValidator is null and performValidation returns at once.
     */
    public void setMentionsAdapter(MentionListAdapter mentionListAdapter) {
        this.mAdapter = mentionListAdapter;
        setAdapter(mAdapter);
        mAdapter.setPossibleMentionsListChangedListener(this);

        setTokenizer(mMentionTokenizer);
        setValidator(textValidator);
    }

    /**
     * Called by the adapter with the number of matches: places the dropdown just under the
     * cursor's line, then lets onFilterComplete show or hide it for that count.
     */
    @Override
    public void onListChanged(int numMentions) {
        sLogger.debug("onListChanged count: {}", numMentions);

        Layout layout = getLayout();
        int pos = getSelectionStart();
        int line = layout.getLineForOffset(pos);
        int baseline = layout.getLineBaseline(line);
        // With the dropdown anchored below this view, the offset works out to baseline + 20 -
        // height - scrollY, and both branches give that value. Example: baseline 60, height 200,
        // scrollY 0 gives 80 - 200 = -120, lifting the list to 20 pixels under the cursor's line.
        int dropDownOffset = baseline + 20;

        int height = getHeight();

        int scrollY = getScrollY();
        if (scrollY != 0) {
            dropDownOffset = dropDownOffset - height - scrollY;
        } else {
            dropDownOffset = dropDownOffset - height;
        }

        setDropDownVerticalOffset(dropDownOffset);
        onFilterComplete(numMentions);
    }

    /**
     * Number of mentions in text.
     *
     * @return count of mentions.
     */
    public int getMentionsCount() {
        // count the image spans that start at an '@' sign
        int count = 0;
        Editable text = getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        if (spans != null) {
            for (ImageSpan span : spans) {
                // The character at a span's start decides; an ImageSpan starting on any other
                // character is skipped.
                char c = text.charAt(text.getSpanStart(span));
                if (c == '@') {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Runs when a suggestion is picked: the token from findTokenStart up to the cursor is swapped
     * for the span from terminateToken, unless that would pass mMaxLength.
     */
    @Override
    protected void replaceText(CharSequence text) {
        clearComposingText();

        int end = getSelectionEnd();
        int start = mMentionTokenizer.findTokenStart(getText(), end);

        Editable editable = getText();
        text = mMentionTokenizer.terminateToken(text);

        // The resulting length is the current length, minus the (end - start) characters replaced,
        // plus the new text. Example: max 10, text length 8, token "@an" at 5..8 and a 6-character
        // replacement give 6 + 8 - 8 + 5 = 11, so a toast is shown and the typed token is removed
        // instead.
        if (mMaxLength > 0 && text.length() + getText().length() - end + start > mMaxLength) {
            AndroidUtils.makeToast(getContext(), null, AndroidUtils.getString(
                    R.string.create_post_input_out_of_bound, String.valueOf(mMaxLength)));

            editable.replace(start, end, "");
        } else {
            editable.replace(start, end, text);
        }
    }

    public void setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
    }

    /**
     * The clipboard holds a plain copy only while super pastes. The user's original clip is put
     * back afterwards, and performValidation then turns any pasted mention markup into spans. With
     * no clip, the default paste runs.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard =
                    (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData currentClipData = clipboard.getPrimaryClip();
            if (currentClipData != null) {
                ClipData justText = removeRichFormatFromClipData(currentClipData);
                clipboard.setPrimaryClip(justText);
                boolean result = super.onTextContextMenuItem(id);
                clipboard.setPrimaryClip(currentClipData);
                performValidation();
                return result;
            }
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Walks the text from end to start, so replacing a token never shifts positions still to be
     * visited. Where findTokenStart finds no '@', the token is empty and i drops by one character;
     * where it finds one, i jumps to the '@' and the next pass starts before it.
     */
    @Override
    public void performValidation() {
        // the click on paste searches for the valid text, so we need to have
        // this code in order to have correct text spans associated with mentions
        AutoCompleteTextView.Validator validator = getValidator();
        if (validator == null || mMentionTokenizer == null) return;

        Editable e = getText();
        int i = getText().length();

        while (i > 0) {
            // Find the start of the token just before the cursor.
            i = mMentionTokenizer.findTokenStart(e, i);

            // Find the end.
            int j = mMentionTokenizer.findTokenEnd(e, i);

            // Extract it.
            CharSequence token = e.subSequence(i, j);

            // An empty token only arises when start equals end, so this replace changes nothing;
            // markup tokens fail isValid and are swapped for a span below.
            if (TextUtils.isEmpty(token)) {
                e.replace(i, j, "");
            } else if (!validator.isValid(token)) {
                // Replace it.
                e.replace(i, j, mMentionTokenizer.terminateToken(validator.fixText(token)));
            }

            i--;
        }
    }

    /**
     * Creates the ClipData that will actually be put into the clipboard from the original ClipData.
     * Every item is coerced to plain text, stripping any formatting.
     */
    private ClipData removeRichFormatFromClipData(ClipData data) {
        // The new clip starts with one empty text item; each original item then follows, coerced
        // to text.
        ClipData cleanedData = ClipData.newPlainText("", "");
        for (int i = 0; i < data.getItemCount(); i++) {
            ClipData.Item clip = data.getItemAt(i);
            CharSequence text = clip.coerceToText(getContext());
            cleanedData.addItem(new ClipData.Item(text));
        }
        return cleanedData;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (mOnSelectionChangedListener != null) {
            mOnSelectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
        this.mOnSelectionChangedListener = onSelectionChangedListener;
    }

    /*
        @mention tokenizer.
     */
    private MultiAutoCompleteTextView.Tokenizer mMentionTokenizer = new MultiAutoCompleteTextView.Tokenizer() {

        // Scans back from limit. Reaching a ']' or the start of the text before any '@' means
        // there is no token, and limit is returned, so text after a finished mention is not
        // matched. Example: in "hi @an" with limit 6 the scan stops at index 4, the '@' sits at 3,
        // 3 is returned and mTokenToDelete becomes "@an".
        @Override
        public int findTokenStart(CharSequence text, int limit) {
            // reset the current token to delete
            mTokenToDelete = null;

            int i = limit;
            while (i > 0 && text.charAt(i - 1) != '@' && text.charAt(i - 1) != ']') {
                i--;
            }

            if (i >= 1 && text.charAt(i - 1) == '@') {
                mTokenToDelete = getText().toString().substring(i - 1, limit);
                return i - 1;
            } else {
                return limit;
            }
        }

        // Scans forward from cursor. Once a ':' has been seen, the next ']' closes the token and
        // the index after it is returned; without one, cursor is returned, giving an empty token.
        // Example: "@[7:Bo] hi" from 0 returns 7.
        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor;
            int n = text.length();

            boolean idFound = false;
            while (i < n) {
                char c = text.charAt(i);
                idFound |= c == ':';
                if (idFound && c == ']') {
                    return i + 1;
                } else {
                    i++;
                }
            }

            return cursor;
        }

        // Turns a chosen name, or markup such as "@[7:Bo]", into a MentionWrapperSpan using the
        // current text size and the entity type's icon. Returns null and logs an error when the
        // text is neither a name known to the adapter nor markup with a non-empty id and name.
        @Override
        public CharSequence terminateToken(CharSequence text) {
            if (text != null) {
                String name = text.toString();
                // Names known to the adapter win over parsing the text as markup.
                DailyMentionable mentionable = (DailyMentionable) mAdapter.getByName(name);
                if (mentionable != null) {
                    MentionWrapperSpan span =
                            new MentionWrapperSpan(MentionsMultiAutoCompleteTextView.this.mContext,
                                    name,
                                    mentionable.getId(),
                                    mentionable.getName(),
                                    mentionable.getDelimiter(),
                                    IconUtils.getEntityIcon(mentionable.getType()),
                                    getTextSize(),
                                    false);
                    return span;
                } else {
                    // try to extract the mention from plain text
                    MentionUtils.MentionObject object = MentionUtils.extractMention(name);
                    if (object != null) {
                        // The id runs from after the first two characters up to object.index, and
                        // the name from after object.index up to the last character; "@[7:Bo]"
                        // with object.index 3 would give id "7" and name "Bo".
                        String id = name.substring(2, object.index);
                        String displayName = name.substring(object.index + 1, name.length() - 1);
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(displayName)) {
                            MentionWrapperSpan span =
                                    new MentionWrapperSpan(MentionsMultiAutoCompleteTextView.this.mContext,
                                            displayName,
                                            id,
                                            displayName,
                                            object.delimiter,
                                            IconUtils.getEntityIcon(object.type),
                                            getTextSize(),
                                            false);
                            return span;
                        }
                    }
                    sLogger.error("terminateToken but no mentionable for {}", name);
                }
            } else {
                sLogger.error("text cannot be null");
            }

            return null;
        }
    };

    private Validator textValidator = new Validator() {
        @Override
        public boolean isValid(CharSequence text) {
            String str = text.toString();
            return !((text.length() > 3) & str.startsWith("@[") & str.indexOf(':') > 0 & str.endsWith("]"));
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            return mMentionTokenizer.terminateToken(invalidText);
        }
    };

    /**
     * Receives each selection change of this view, with the same start and end the view gets.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }
}
