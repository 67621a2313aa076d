/*
 * Builds a spannable that holds one mention: the characters "@[" + id + delimiter + mention text +
 * "]", with their whole range drawn as a bitmap chip. The chip is rendered from an off-screen
 * TextView that shows the display text beside an icon. When asked for, the same range is also made
 * clickable so that a tap posts an OpenUserProfileEvent for the id. The constructor stores its
 * arguments and calls initialize, which clears and rebuilds the content; with a null delimiter the
 * builder stays empty. Reading the string therefore yields the markup, while a TextView shows only
 * the chip.
 */
package com.cytaza.android.daily.common.widget.mention;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.R;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;

public class MentionWrapperSpan extends SpannableStringBuilder {

    static private final Logger sLogger = LoggerManager.getLogger(MentionWrapperSpan.class);

    private final Context mContext;

    protected final String mObjectId;
    /**
     * The label drawn on the chip; mMentionText, in contrast, goes into the underlying markup.
     */
    protected final String mText;
    protected final boolean mIsClickable;
    protected final float mTextSize;
    protected final String mDelimiter;
    private final int mIconRes;
    private final String mMentionText;

    public MentionWrapperSpan(Context context, String text, String objectId, String mentionText,
                              String mDelimiter, int iconRes,
                              float textSize, boolean isClickable) {
        mContext = context;
        mObjectId = objectId;
        mMentionText = mentionText;
        mText = text;
        mTextSize = textSize;
        this.mDelimiter = mDelimiter;
        mIconRes = iconRes;
        mIsClickable = isClickable;
        // Because initialize runs from the constructor, an override in a subclass runs before that
        // subclass's own fields are assigned.
        initialize();
    }

    protected void initialize() {
        // Clearing first means a second call rebuilds the single mention instead of appending
        // another one.
        clear();
        if (mDelimiter != null) {
            // For example, id "42", delimiter ":" and mention text "Ann" give "@[42:Ann]", which
            // is 9 characters, so both spans cover 0 to 9.
            String mention =  "@[" + mObjectId+mDelimiter+mMentionText + "]";
            append(mention);

            TextView textView = createContactTextView(mText, mTextSize);

            BitmapDrawable bitmapDrawable = (BitmapDrawable) textViewToDrawable(textView);

            // ImageSpan sizes itself from the drawable's bounds, so they are set to the bitmap's
            // own width and height.
            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(),
                    bitmapDrawable.getIntrinsicHeight());
            // With EXCLUSIVE_EXCLUSIVE, text typed at either edge of the mention is not pulled
            // into the image span.
            setSpan(new ImageSpan(bitmapDrawable), 0, mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (mIsClickable) {
                // A ClickableSpan reacts only in a TextView whose movement method passes touches
                // on to its spans.
                setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The tap posts through the global app context and carries the mention id
                        // together with the general-mention source.
                        AppContext.getContext().postEvent(new OpenUserProfileEvent(mObjectId, GlobalSource.GENERAL_MENTION));
                    }

                }, 0, mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Draws white, single-line text that is capped at 9 ems and ellipsized at the end, on the
     * button background with general_margin side padding. The icon is a square textSize * density
     * pixels wide; for example, 14 at density 2 gives 28 px.
     */
    private TextView createContactTextView(String text, float textSize) {
        TextView contact = new TextView(AppApplication.application());
        contact.setText(text);
        contact.setTextColor(AppApplication.application().getResources().getColor(android.R.color.white));
        contact.setTextSize(textSize);
        contact.setMaxEms(9);
        contact.setSingleLine();
        contact.setEllipsize(TextUtils.TruncateAt.END);
        contact.setBackgroundResource(R.drawable.selector_button_full);
        contact.setPadding(AndroidUtils.getDimension(R.dimen.general_margin), 0,
                AndroidUtils.getDimension(R.dimen.general_margin), 0);
        Drawable drawable = ContextCompat.getDrawable(AppApplication.application(), mIconRes);

        // When no icon drawable comes back, the chip shows text only.
        if (drawable != null) {
            drawable.setBounds(0, 0, (int) (textSize * AndroidUtils.density), (int) (textSize * AndroidUtils.density));
            contact.setCompoundDrawables(drawable, null, null, null);
            contact.setCompoundDrawablePadding(AndroidUtils.marginX2);
        }
        return contact;
    }

    /**
     * Measures with UNSPECIFIED so the view takes its natural size, still capped by maxEms, then
     * lays it out at that size so that it can be drawn into a bitmap. The caller casts the
     * returned Object to BitmapDrawable.
     */
    private Object textViewToDrawable(TextView textView) {
        int specWH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(specWH, specWH);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(),
                Bitmap.Config.ARGB_8888);
        textView.setDrawingCacheEnabled(true);
        // The drawing cache is copied into a mutable ARGB_8888 bitmap because destroyDrawingCache
        // on the next line releases the cached one.
        bitmap = textView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        textView.destroyDrawingCache();
        textView.setDrawingCacheEnabled(false);
        return new BitmapDrawable(bitmap);
    }
}
