/*
 * Single-line checkbox row for one Stream in the follow list. setData shows the stream name,
 * stores the stream as the view's tag for the adapter's listener, and checks the box from the
 * stream's following flag. callback re-applies the stored stream.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.material.RobotoCheckBox;
import com.cytaza.android.common.other.Callback;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;

public class FollowInItemView extends RobotoCheckBox implements Callback {
    private Stream mData;

    public FollowInItemView(Context context, CompoundButton.OnCheckedChangeListener changeListener) {
        super(context);

        setId(R.id.follow_followList_item);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.getDimension(R.dimen.dynamicPopupMenu_itemHeight)));
        setPadding(AndroidUtils.marginX5, AndroidUtils.marginX3, AndroidUtils.marginX5, AndroidUtils.marginX3);
        setMaxLines(1);
        // Set the bounds of the checkbox icon
        AndroidUtils.getDrawable(R.drawable.custom_checkbox).setBounds(0, 0, 60, 60);
        setTag(R.id.follow_followList_item_checked, true);
        setOnCheckedChangeListener(changeListener);
    }

    public void setData(Stream data) {
        this.mData = data;
        setText(mData.getName());
        setTag(mData);
        // A null following value counts as not followed.
        boolean following = data.isFollowing() != null ? data.isFollowing() : false;
        // Setting the opposite value first guarantees a real change, so the listener fires with
        // the final value even when the box already showed it. For example, following=true goes
        // false, then true.
        setChecked(!following);
        setChecked(following);
    }

    @Override
    public void callback() {
        setData(mData);
    }

    public Stream getStream() {
        return mData;
    }

    public boolean isFollowing() {
        // True only when the stream's source equals "connections", regardless of the checkbox.
        return "connections".equals(mData.getSource());
    }
}
