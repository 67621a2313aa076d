/*
 * Pairs a HorizontalUsersListView with a view-list text from a layout and keeps the two in step.
 * setUsers and addUser forward to the inner list, then show the text only while the stored user
 * list is non-empty. One listener serves both: avatar taps pass through to the inner list, and a
 * tap on the text reports null.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.List;

/**
 * @see HorizontalUsersListView
 */
public class HorizontalUsersListViewLayout extends LinearLayout {
    private View mViewListText;
    /**
     * The same list object given to the inner view, so users it adds appear here too. If setUsers
     * never received a list, the inner view creates its own, this field stays null and the text
     * stays hidden.
     */
    private List<User> mUsers;
    private HorizontalUsersListView mList;
    private HorizontalUsersListView.OnAvatarClickListener mListener;

    public HorizontalUsersListViewLayout(Context context) {
        this(context, null);
    }

    public HorizontalUsersListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalUsersListViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = inflate(context, R.layout.horizonal_users_list_layout, this);
        mList = (HorizontalUsersListView) rootView.findViewById(R.id.list);
        mViewListText = rootView.findViewById(R.id.view_list);
        mViewListText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAvatarClick(null);
                }
            }
        });
    }

    public void setUsers(List<User> users, int totalNumOfUsers, int emptyText) {
        mUsers = users;
        mList.setUsers(users, totalNumOfUsers, emptyText);
        displayViewListIfShould();
    }

    public void addUser(User user) {
        mList.addUser(user);
        displayViewListIfShould();
    }

    private void displayViewListIfShould() {
        mViewListText.setVisibility(mUsers != null && !mUsers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setAvatarOnClickListener(HorizontalUsersListView.OnAvatarClickListener l) {
        this.mList.setAvatarOnClickListener(l);
        this.mListener = l;
    }
}
