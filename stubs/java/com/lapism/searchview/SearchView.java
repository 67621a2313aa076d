// Stand-in for com.lapism.searchview.SearchView (a search bar view library that is not served in a
// version that fits the support library): a small search bar with a text field, written from the
// members this project calls. It is hidden until opened and reports queries to its listener.
package com.lapism.searchview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal bar holding one single-line EditText, hidden (GONE) until open() shows it, focuses
 * the field and asks for the soft keyboard. close() hides the keyboard and the bar. Each text
 * change is passed to the query listener as a change. Any editor action, whatever its actionId,
 * submits the text, as does setQuery with submit true. The booleans the listeners return are never
 * read. Opening an open bar or closing a closed one does nothing and does not notify.
 */
public class SearchView extends LinearLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnOpenCloseListener {
        boolean onClose();

        boolean onOpen();
    }

    private final EditText mEditText;
    private OnQueryTextListener mOnQueryTextListener;
    private OnOpenCloseListener mOnOpenCloseListener;
    private boolean mOpen;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnQueryTextListener != null) {
                    mOnQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnOpenCloseListener(OnOpenCloseListener listener) {
        mOnOpenCloseListener = listener;
    }

    /**
     * Shows the bar and focuses its text field. The animate flag is not used.
     */
    public void open(boolean animate) {
        if (!mOpen) {
            mOpen = true;
            setVisibility(VISIBLE);
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
            if (mOnOpenCloseListener != null) {
                mOnOpenCloseListener.onOpen();
            }
        }
    }

    /**
     * Hides the bar. The animate flag is not used.
     */
    public void close(boolean animate) {
        if (mOpen) {
            mOpen = false;
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
            setVisibility(GONE);
            if (mOnOpenCloseListener != null) {
                mOnOpenCloseListener.onClose();
            }
        }
    }

    public boolean isSearchOpen() {
        return mOpen;
    }

    public void setQuery(CharSequence query, boolean submit) {
        mEditText.setText(query);
        mEditText.setSelection(mEditText.getText().length());
        if (submit) {
            submit();
        }
    }

    public CharSequence getQuery() {
        return mEditText.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
    }

    private void submit() {
        if (mOnQueryTextListener != null) {
            mOnQueryTextListener.onQueryTextSubmit(mEditText.getText().toString());
        }
    }
}
