package com.cytaza.android.common.material;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * <p/>
 * A TextView that overrides its ellipsize method to respect a custom
 * "ellipsized text", which comes in handy if you wish to render different
 * text if the text is ellipsized, such as "read more" for example.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class CustomEllipsizedTextView extends RobotoTextView {

    /**
     * An Ellipsize Text String.
     */
    private CharSequence ellipsizedText;


    public CustomEllipsizedTextView(Context context) {
        super(context);
    }

    public CustomEllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEllipsizedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set the text to append if the actual text is to be ellipsized.
     *
     * @param ellipsizedText Text to append.
     */
    public void setEllipsizedText(CharSequence ellipsizedText) {
        this.ellipsizedText = ellipsizedText;
    }

    /**
     * Return the Text to append if the actual text is to be ellipsized.
     *
     * @return Text to append.
     */
    public CharSequence getEllipsizedText() {
        return ellipsizedText;
    }

    /**
     * Behaves like {@link android.widget.TextView#setText(CharSequence)}, except that where the text
     * is ellipsized program appends the ellipsized text.
     *
     * @param forceEllipsize force ellipsizing the text, regardless if it should be displayed in
     *                       its entirety if it fitted in the provided width.
     * @param text           Text to set.
     */
    @SuppressWarnings("unused")
    public void setTextWithCustomEllipsize(final CharSequence text, final boolean forceEllipsize) {
        // While a layout pass is pending, the width and layout are stale. The call is therefore
        // posted and retried once that pass has run.
        if (isLayoutRequested()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setTextWithCustomEllipsize(text, forceEllipsize);
                }
            });
            return;
        }

        // just in case...
        this.setText(text);

        // Null or empty text is set as is, and nothing is appended.
        if (text == null || text.length() == 0) {
            return;
        }

        // let's create a layout to work off
        Layout layout = getLayout();
        // getLayout() is null before the first layout. The fallback layout uses the view's width
        // minus compound padding, which is the room the text actually gets.
        if (layout == null) {
            // no layout? let's create one using the current bounds of this TextView
            int maxWidth = getWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
            layout = new StaticLayout(text, 0, text.length(), this.getPaint(),
                    maxWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, false);
        }

        // start of the last line allowed by maxLines
        int lineEnd = layout.getLineStart(TextViewCompat.getMaxLines(this) - 1);

        // get the width we're going to need to append the ellipsized text
        TextPaint textPaint = this.getPaint();
        // Throws if setEllipsizedText was never called, because ellipsizedText is dereferenced
        // here.
        float ellipsizedWidth = textPaint.measureText(this.ellipsizedText, 0, this.ellipsizedText.length());

        // see how much room is left when excluding the "...xyz" at the end
        String lastLine = text.subSequence(lineEnd, text.length()).toString();
        // Only the text up to the first newline after lineEnd is kept. Everything after that
        // newline counts as overflow.
        String[] lines = lastLine.split("\n");
        String firstLineOfLastLine = lines.length > 0 ? lines[0] : "";
        // That line is shrunk to the layout width minus the suffix width. For example, a 300 px
        // layout with a 60 px suffix leaves 240 px.
        CharSequence firstPartOfLastLine = TextUtils.ellipsize(firstLineOfLastLine, this.getPaint(),
                layout.getWidth() - ellipsizedWidth,
                TextUtils.TruncateAt.END);

        // build the new text
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(text.toString(), 0, lineEnd);
        // If the last line is empty, there are no further lines and nothing is forced, then only
        // the text before lineEnd is kept.
        if (!TextUtils.isEmpty(firstPartOfLastLine) || lines.length > 1 || forceEllipsize) {
            if (!TextUtils.isEmpty(firstPartOfLastLine)
                    && (lineEnd == 0 || text.charAt(lineEnd - 1) != '\n')) {
                result.append("\n");
            }
            result.append(firstPartOfLastLine.toString());

            // The suffix is appended when the line had to be shortened or when later lines were
            // dropped.
            boolean ellipsized = !firstPartOfLastLine.equals(lastLine) || lines.length > 1;
            if (ellipsized || forceEllipsize) {
                result.append(this.ellipsizedText);
            }
        }

        // Copy the spans of the original text over to the shorter string
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            Object spans[] = spanned.getSpans(0, spanned.length(), Object.class);
            int resultLength = result.length();
            for (Object span : spans) {
                int start = spanned.getSpanStart(span);
                int end = spanned.getSpanEnd(span);
                int flags = spanned.getSpanFlags(span);
                // Spans starting past the new text are dropped, and spans crossing its end are cut
                // at resultLength.
                if (start <= resultLength) {
                    // reaching end of possible Span, we should reduce the end offset if it exceeds our current text length
                    int limit = Math.min(end, resultLength);
                    result.setSpan(span, start, limit, flags);
                }
            }
        }

        // set the revised text here
        this.setText(result);

    }

}
