/*
 * Implements a formatting toolbar for a mention-aware text field, with bold, italic, underline and
 * bullet toggles, a link dialog and a camera button. setEditText attaches the field. From then on
 * a TextWatcher styles newly typed characters with whichever toggles are on, and selection changes
 * resync the toggles from the spans at the caret. Clicks arrive through onClick, which flips a
 * toggle and adds or removes the matching span over the selection. The toolbar's own spans use
 * private span classes, so lookups by class ignore spans from any other source.
 */
package com.cytaza.android.daily.app.components.create.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.Editable;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.CreatePostOpenPhotoSourceSelectEvent;

public class RteToolbar extends LinearLayout implements MentionsMultiAutoCompleteTextView.OnSelectionChangedListener {
    @Bind(R.id.bold) public RteToolbarButton bold;
    @Bind(R.id.italic) public RteToolbarButton italic;
    @Bind(R.id.underline) public RteToolbarButton underline;
    @Bind(R.id.link) public RteToolbarButton link;
    @Bind(R.id.bullets) public RteToolbarButton bullets;

    /**
     * Set only by setEditText and dereferenced by every span and selection method, so setEditText
     * must run before any click or selection callback reaches the toolbar.
     */
    private MentionsMultiAutoCompleteTextView mBody;

    public void setEditText(MentionsMultiAutoCompleteTextView view) {
        mBody = view;
	    mBody.setOnSelectionChangedListener(this);

        // Spans set by the toolbar are exclusive at both ends and do not grow over text typed at
        // their edges, so this watcher gives each newly inserted run its own spans for the toggles
        // that are on.
        mBody.addTextChangedListener(new TextWatcher() {
            private int lastStart;
            private int lastCount;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records where the net new text begins and how long it is. Typing one character
                // at offset 5 gives start 5, before 0 and count 1, so lastStart is 5 and lastCount
                // is 1. Replacing 2 characters with 3 at offset 3 also gives lastStart 5 and
                // lastCount 1, which covers only the added character.
                lastStart = start + before;
                lastCount = count - before;
            }

	        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	        @Override
            public void afterTextChanged(Editable s) {
                // Deletions and same-length replacements give a count of zero or less, so nothing
                // is styled.
                if(lastCount <= 0){
                    return;
                }


                // Spaces are never given spans even while toggles are on; the matching guard in
                // updateButtonsState keeps the toggles from being cleared because of that.
                if(mBody.getText().charAt(lastStart) != ' ') {
                    // The has-span checks look at the current selection, so typing inside an
                    // existing span of the same kind, which already widens that span, adds no
                    // second one.
                    if (bold.isChecked() && !hasStyleSpan(Typeface.BOLD)) {
                        CustomStyleSpan styleSpan = new CustomStyleSpan(Typeface.BOLD);
                        s.setSpan(styleSpan, lastStart, lastStart + lastCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (italic.isChecked() && !hasStyleSpan(Typeface.ITALIC)) {
                        CustomStyleSpan styleSpan = new CustomStyleSpan(Typeface.ITALIC);
                        s.setSpan(styleSpan, lastStart, lastStart + lastCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (underline.isChecked() && !hasUnderlineSpan()) {
                        CustomUnderlineSpan underlineSpan = new CustomUnderlineSpan();
                        s.setSpan(underlineSpan, lastStart, lastStart + lastCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (bullets.isChecked() && !hasBulletSpan()) {
                        // A newline gets no bullet span, so the bullet for the new line comes from
                        // the first character typed on it, whose span starts at the line start.
                        if(mBody.getText().charAt(lastStart) != '\n') {
                            CustomBulletSpan bulletSpan = new CustomBulletSpan();
                            s.setSpan(bulletSpan, lastStart, lastStart + lastCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        });
    }

	protected RteToolbar() {
		super(null);
	}

    public RteToolbar(Context context) {
        super(context);
    }

    public RteToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean hasStyleSpan(int typeface) {
        // Matches only the toolbar's own CustomStyleSpan, and only when it overlaps the selection
        // and carries the requested Typeface style.
        CustomStyleSpan[] spans = mBody.getText().getSpans(mBody.getSelectionStart(), mBody.getSelectionEnd(), CustomStyleSpan.class);
        for (CustomStyleSpan span : spans) {
            if(span.getStyle() == typeface){
                return true;
            }
        }
        return false;
    }

    private boolean hasUnderlineSpan() {
        return hasSpan(CustomUnderlineSpan.class);
    }

    private boolean hasBulletSpan() {
        return hasSpan(CustomBulletSpan.class);
    }

    private boolean hasSpan(Class spanType){
        return mBody.getText().getSpans(mBody.getSelectionStart(), mBody.getSelectionEnd(), spanType).length > 0;
    }

    @OnClick({R.id.camera, R.id.bold, R.id.italic, R.id.underline, R.id.link, R.id.bullets})
    public void onClick(View v) {
        // One handler serves all six buttons. The camera is recognised by its id, and the link
        // button and the toggles by identity against the bound fields.
        if(v.getId() == R.id.camera) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new CreatePostOpenPhotoSourceSelectEvent());
        } else if(v == link) {
            LinkDialog linkDialog = new RteToolbar.LinkDialog(getContext());

            // The dialog is sized against the current activity's display. On a screen 1080 pixels
            // wide its width becomes (int)(1080 * 0.8) = 864, and its height wraps its content.
            Display display = DailyContext.getContext().getCurrentActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            WindowManager.LayoutParams lp = linkDialog.getWindow().getAttributes();
            lp.width = (int)(size.x * 0.8);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            linkDialog.getWindow().setAttributes(lp);

            linkDialog.show();
        } else {
            ((RteToolbarButton) v).setChecked(!((RteToolbarButton) v).isChecked());

            if (v == bold) {
                if(bold.isChecked()){
                    setSpan(new CustomStyleSpan(Typeface.BOLD));
                }else{
                    // Every bold span that overlaps the selection is removed whole, including any
                    // part outside the selection; italic spans are kept.
                    CustomStyleSpan[] spans = mBody.getText().getSpans(mBody.getSelectionStart(), mBody.getSelectionEnd(), CustomStyleSpan.class);
                    for (CustomStyleSpan span : spans) {
                        if(span.getStyle() == Typeface.BOLD){
                            mBody.getText().removeSpan(span);
                        }
                    }
                }
            } else if (v == italic) {
                if(italic.isChecked()){
                    setSpan(new CustomStyleSpan(Typeface.ITALIC));
                }else{
                    CustomStyleSpan[] spans = mBody.getText().getSpans(mBody.getSelectionStart(), mBody.getSelectionEnd(), CustomStyleSpan.class);
                    for (CustomStyleSpan span : spans) {
                        if (span.getStyle() == Typeface.ITALIC) {
                            mBody.getText().removeSpan(span);
                        }
                    }
                }
            } else if(v == underline){
                if(underline.isChecked()){
                    setSpan(new CustomUnderlineSpan());
                }else{
                    // Every overlapping underline span is removed. The same holds for
                    // bullets below.
                    CustomUnderlineSpan[] spans = mBody.getText().getSpans(mBody.getSelectionStart(), mBody.getSelectionEnd(), CustomUnderlineSpan.class);
                    for (CustomUnderlineSpan span : spans) {
                        mBody.getText().removeSpan(span);
                    }
                }
            } else if(v == bullets){
                Spannable spannable = mBody.getText();
                if(bullets.isChecked()){
                    // With a caret, the bullet covers the current line from its start up to the
                    // caret. With a selection, it covers exactly the selection.
                    if(mBody.getSelectionStart() == mBody.getSelectionEnd()) { // work with caret position
                        if(mBody.getSelectionEnd() == 0){ // empty field
                            spannable.setSpan(new CustomBulletSpan(), 0, mBody.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // Scans back from the character before the caret. For "ab", a newline,
                            // then "cd" with the caret at 5, i stops at the newline at 2 and the
                            // span is [3, 5). For "abc" with the caret at 3, no newline is found
                            // and the i == 0 case spans [0, 3).
                            for (int i = mBody.getSelectionEnd() - 1; i >= 0; i--) {
                                if (mBody.getText().charAt(i) == '\n') {
                                    spannable.setSpan(new CustomBulletSpan(), i + 1, mBody.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    break;
                                }
                                else if(i == 0) {
                                    spannable.setSpan(new CustomBulletSpan(), 0, mBody.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }else {
                        spannable.setSpan(new CustomBulletSpan(), mBody.getSelectionStart(), mBody.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }else{
                    CustomBulletSpan[] spans = mBody.getText().getSpans(mBody.getSelectionStart(), mBody.getSelectionEnd(), CustomBulletSpan.class);
                    for (CustomBulletSpan span : spans) {
                        mBody.getText().removeSpan(span);
                    }
                }
            }
        }
    }

    /**
     * The span is exclusive at both ends, so characters later typed beside it are styled only by
     * the TextWatcher.
     */
    private void setSpan(CharacterStyle span){
        mBody.getText().setSpan(span, mBody.getSelectionStart(), mBody.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        updateButtonsState();
    }

    /**
     * Resyncs the four toggles from the spans at the selection; the link button is never synced.
     */
    private void updateButtonsState(){
        // With the caret at the start there is no character to judge by, so the toggles keep their
        // state, for example a bullet turned on in an empty field.
        if(mBody.getSelectionEnd() == 0){
            return;
        }

        // After a typed space the spans stop before the caret, so every has-span check would read
        // false and uncheck the toggles; returning here keeps them on for the next word.
        if(mBody.length() > 0 && mBody.getText().charAt(mBody.getSelectionEnd() - 1) == ' ') {
           return;
        }

        bold.setChecked(hasStyleSpan(Typeface.BOLD));
        italic.setChecked(hasStyleSpan(Typeface.ITALIC));
        underline.setChecked(hasUnderlineSpan());
        bullets.setChecked(hasBulletSpan());
    }

    /**
     * Private subclass that tags the toolbar's own bold and italic spans, so getSpans by this
     * class skips StyleSpans from elsewhere.
     */
    private class CustomStyleSpan extends StyleSpan {
        public CustomStyleSpan(int style) {
            super(style);
        }
    }

    private class CustomImageSpan extends ImageSpan {

        protected CustomImageSpan() {
            super((Bitmap) null);
        }
    }

    private class CustomUnderlineSpan extends UnderlineSpan {
        public CustomUnderlineSpan() {
        }
    }

    /**
     * Bullet carried as a character span that leaves glyph drawing unchanged, because
     * updateDrawState is empty, and only indents lines and draws a filled dot.
     */
    public static class CustomBulletSpan extends CharacterStyle implements ParcelableSpan, LeadingMarginSpan {

        private final int mGapWidth;
        private final boolean mWantColor;
        private final int mColor;

        public CustomBulletSpan() {
            mGapWidth = 35;
            mWantColor = false;
            mColor = 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mGapWidth);
            dest.writeInt(mWantColor ? 1 : 0);
            dest.writeInt(mColor);
        }

        public void updateDrawState(TextPaint tp) {
        }

        /**
         * The margin is mGapWidth + 10 = 45 pixels for every line the span covers, whether first
         * or not.
         */
        public int getLeadingMargin(boolean first) {
            return mGapWidth + 10;
        }

        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                      int top, int baseline, int bottom,
                                      CharSequence text, int start, int end,
                                      boolean first, Layout layout) {
            // A dot is drawn only on the line where the span begins, so a span that wraps onto
            // further lines indents them without extra dots.
            if (((Spanned) text).getSpanStart(this) == start) {
                Paint.Style style = p.getStyle();
                int oldcolor = 0;

                if (mWantColor) {
                    oldcolor = p.getColor();
                    p.setColor(mColor);
                }

                p.setStyle(Paint.Style.FILL);

                // Hardware-accelerated canvases draw a radius-6 circle path that is built once and
                // shared by all instances; otherwise a radius-5 circle is drawn directly. In both
                // cases the dot sits 5 pixels from x in the text direction, centred between the
                // line's top and bottom.
                if (c.isHardwareAccelerated()) {
                    if (sBulletPath == null) {
                        sBulletPath = new Path();
                        sBulletPath.addCircle(0.0f, 0.0f, 6.0f, Path.Direction.CW);
                    }

                    c.save();
                    c.translate(x + dir * 5, (top + bottom) / 2.0f);
                    c.drawPath(sBulletPath, p);
                    c.restore();
                } else {
                    c.drawCircle(x + dir * 5, (top + bottom) / 2.0f, 5, p);
                }

                if (mWantColor) {
                    p.setColor(oldcolor);
                }

                // The Paint belongs to the caller, so its style is put back after the dot is
                // drawn.
                p.setStyle(style);
            }
        }

        public int getSpanTypeId() {
            return 8;
        }

        public int getSpanTypeIdInternal() {
            return getSpanTypeId();
        }

        public void writeToParcelInternal(Parcel dest, int flags) {
            writeToParcel(dest, flags);
        }

        public int describeContents() {
            return 0;
        }

        private static Path sBulletPath = null;

    }

    /**
     * Dialog with link text and URL inputs, bound through its own view binder.
     */
    public class LinkDialog extends Dialog {
        @Bind(R.id.linkText) public EditText mText;
        @Bind(R.id.linkURL) public EditText mUrl;

        public LinkDialog(Context context) {
            super(context);
            init();
        }

        private void init() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.rte_link_dialog);
            // bind must follow setContentView, because the binder looks up both inputs in the
            // dialog's content.
            ButterKnife.bind(this);

            setCanceledOnTouchOutside(false);
        }
    }
}
