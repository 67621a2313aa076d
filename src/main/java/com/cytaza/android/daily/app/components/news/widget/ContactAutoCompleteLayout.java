/*
 * A vertical layout wrapping one token-style contact field whose suggestions come from a search
 * adapter. The constructor inflates the layout, binds the field, reads the search type from XML
 * and ties the adapter and field together. Each text edit re-runs the adapter search, and the
 * adapter's completion callback tells the field how many results arrived. The search type also
 * picks the default hint. Later setters forward to the field, the adapter or both, and
 * enableEmptySearch has to keep the two in step.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.adapters.SearchListAdapter;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.List;

public class ContactAutoCompleteLayout extends LinearLayout {

    @Bind(R.id.contacts)
    public ContactAutoComplete mContacts;
    private SearchListAdapter mSearchListAdapter;

    private int searchType = 0;
    private int hintResId = -1;

    public ContactAutoCompleteLayout(Context context) {
        this(context, null);
    }

    public ContactAutoCompleteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactAutoCompleteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.contact_autocomplete_layout, this);
        setOrientation(VERTICAL);
        // Binding must follow inflation, because mContacts stays null until the inflated child is
        // found, and everything below uses it.
        ButterKnife.bind(this);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ContactAutocomplete, 0, 0);
        // Reads the first attribute of the ContactAutocomplete styleable; with none set,
        // searchType stays 0, which selects the users-only hint below.
        searchType = a.getInt(0, 0);
        a.recycle();

        // The callback reads mSearchListAdapter only when it fires, after this assignment, so it
        // reports the finished result count to the field.
        mSearchListAdapter = new SearchListAdapter(getContext(), query -> mContacts.onFilterComplete(mSearchListAdapter.getCount()), searchType);
        mContacts.setAdapter(mSearchListAdapter);
        mContacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // strip token separators from the search text
                mSearchListAdapter.updateSearch(s.toString().replace(",, ", ""));
            }
        });
        mContacts.allowDuplicates(false);
        if (hintResId == -1) {
            hintResId = (searchType == 0 ? R.string.search_users : R.string.seach_users_groups);
        }
        mContacts.setHint(hintResId);
    }

    /**
     * Applies the flag to the adapter and the field together; when turning it off, the adapter
     * takes the field's own threshold.
     */
    public void enableEmptySearch(boolean enable) {
        // 0 the threshold out if it is turned on
        mSearchListAdapter.setThreshold(enable ? 0 : mContacts.getThreshold());
        mSearchListAdapter.setEnableEmptySearch(enable);
        mContacts.setEnableEmptySearch(enable);
    }

    /**
     * Runs a search without editing the typed text, then focuses the field and opens the keyboard
     * so the results can be acted on.
     */
    public void search(String query) {
        mSearchListAdapter.updateSearch(query);
        mContacts.requestFocus();
        AndroidUtils.showSoftKeyboard(mContacts);
    }

    /**
     * Replaces the hint chosen from the search type in the constructor.
     */
    public void setHintResId(int resId) {
        hintResId = resId;
        mContacts.setHint(resId);
    }

    public List<Followable> getObjects() {
        return mContacts.getObjects();
    }

    public void setTokenListener(TokenCompleteTextView.TokenListener<Followable> listener) {
        mContacts.setTokenListener(listener);
    }

    public void addObject(final Followable followable) {
        mContacts.addObject(followable);
    }

    public void setError(String errorMsg) {
        mContacts.setError(errorMsg);
    }

    public void setIgnoredIds(List<String> ids) {
        mSearchListAdapter.setIgnoredIds(ids);
    }
}
