/*
 * Lays out one row of user avatars sized to the measured width, turning the last slot into a "+N"
 * count when there are more users than fit. setUsers and addUser store the list and call
 * notifyDataSetChanged, which clears the children and resets the slot count. The next onMeasure
 * then works out how many avatars fit and builds them. A tap on an avatar passes that user's id to
 * the listener, or null for the count slot. An empty list shows a single text line instead.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.AvatarImageView;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.ArrayList;
import java.util.List;

public class HorizontalUsersListView extends LinearLayout implements View.OnClickListener {
    /**
     * Number of avatar slots for the current width, or -1 when the children must be rebuilt on the
     * next measure.
     */
    int maxListItemCount = -1;
    List<User> users;
    List<AvatarImageView> avatars;
    private OnAvatarClickListener avatarOnClickListener;
    private int emptyText;
    /**
     * Total number of users, which may be more than the list holds; used only to compute the
     * number on the count slot.
     */
    private int mTotalNumOfUsers = 0;

    public HorizontalUsersListView(final Context context) {
        super(context);
    }

    public HorizontalUsersListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalUsersListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An empty list never sets maxListItemCount, so every measure pass removes and re-adds the
        // empty text line.
        if (maxListItemCount == -1 && users != null) {
            if (users.isEmpty()) {
                removeAllViews();
                final RobotoTextView emptyItem = new RobotoTextView(getContext());
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtils.avatarSize);
                emptyItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.textSize);
                emptyItem.setText(emptyText);
                emptyItem.setGravity(Gravity.CENTER_VERTICAL);
                emptyItem.setLayoutParams(lp);
                addView(emptyItem);
            } else {
                final int totalSpace = MeasureSpec.getSize(widthMeasureSpec);
                final int marginWidth = AndroidUtils.getDimension(R.dimen.general_margin_x3);
                // Each avatar is counted as its size minus a margin, so the slots overlap.
                // Example: width 1000, avatarSize 120 and margin 40 give pictureWidth 80 and
                // ceil(1000 / 80) = 13 slots.
                final int pictureWidth = (AndroidUtils.avatarSize - marginWidth);
                maxListItemCount = (int) Math.ceil((totalSpace) / ((double) pictureWidth));

                // With the numbers above, (1000 - 1560) / 12 = -46, a negative left margin that
                // overlaps each avatar with its neighbour by 46px. With one slot there is no gap
                // to divide by, so the margin is 0.
                final int pictureMargin = maxListItemCount > 1
                    ? (totalSpace - AndroidUtils.avatarSize * maxListItemCount) / (maxListItemCount - 1) : 0;

                addListItems(pictureMargin);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void addListItems(final int margin) {
        // Move yourself to the wanted position in users list
        for (User user : users) {
            if (DailyCommonModuleServiceImpl.getInstance().getIdentity().isMe(user.getId())) {
                // This changes the list object itself, which the caller of setUsers also holds,
                // and the break stops the for-each right after the change. The current user goes
                // back in at index min(remaining size, maxListItemCount): with 5 users they end up
                // last, and with 20 users and 13 slots they land at index 13.
                users.remove(user);
                users.add(Math.min(users.size(), maxListItemCount), user);
                break;
            }
        }
        // Rebuilt together with the children; onClick uses it to map a tapped view back to its
        // index in users.
        avatars = new ArrayList<>();
        for (int i = 0; i < maxListItemCount && i < users.size(); i++) {
            final AvatarImageView avatar = new AvatarImageView(getContext(), true);
            final LayoutParams lp = new LayoutParams(AndroidUtils.avatarSize, AndroidUtils.avatarSize);
            if (i > 0)
                lp.leftMargin = margin;
            avatar.setLayoutParams(lp);
            avatar.setBorderWidthAndColor(AndroidUtils.margin / 2, Color.WHITE);
            final User user = users.get(i);
            // Only the last slot can be the count slot, and only when the list holds more users
            // than slots; with fewer users the loop never reaches it. The slot shows +(total -
            // slots + 1), counting the user it replaces, so 20 users and 13 slots give +8 beside
            // 12 avatars.
            if (i >= (maxListItemCount - 1) && users.size() != maxListItemCount) {
                avatar.loadAvatar(null, "", false, ImageSpecs.AVATAR);
                avatar.setInitials("+" + (mTotalNumOfUsers - maxListItemCount + 1));
                avatar.setInitialsTextColor(R.color.text_grey);
                avatar.setInitialsTextSize(R.dimen.general_textSize_med);
            } else {
                avatar.loadAvatar(user.getAvatar(), user.getName(), user.isDisabled(), ImageSpecs.AVATAR);
            }
            avatars.add(avatar);
            avatar.setOnClickListener(this);
            // Each new avatar fades in from transparent over 150ms.
            avatar.setAlpha(0f);
            avatar.animate().alpha(1f).setDuration(150).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            addView(avatar);
        }
    }

    public void setUsers(List<User> users, int totalNumOfUsers, int emptyText) {
        mTotalNumOfUsers = totalNumOfUsers;
        // Starts a 150ms fade-out on the current children, but only when the new list is
        // non-empty; notifyDataSetChanged then clears them.
        if(users != null && !users.isEmpty()) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).animate().alpha(0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(150).start();
            }
        }
        // The list is kept by reference, so addListItems reorders the caller's own list.
        this.users = users;
        this.emptyText = emptyText;
        notifyDataSetChanged();
    }

    public void addUser(User user) {
        if (users == null) {
            users = new ArrayList<>();
        }
        users.add(user);
        // Raises the total too, so a user beyond the visible slots increases the number shown on
        // the count slot.
        mTotalNumOfUsers++;
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Resetting to -1 makes the next onMeasure rebuild the row; without it the old slot count
        // and avatars would be kept.
        this.maxListItemCount = -1;
        removeAllViews();
    }

    public void setAvatarOnClickListener(OnAvatarClickListener l) {
        avatarOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // When users outnumber slots, the last slot is the count slot and a tap on it reports
        // null, the same value the wrapping layout's view-list text sends.
        int index = avatars.indexOf(v);
        avatarOnClickListener.onAvatarClick(index == maxListItemCount -1 && maxListItemCount < users.size() ? null : users.get(index).getId());
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(String id);
    }
}
