/*
 * Side view for a list row that shows one of three inflated children, or none: a follow button, a
 * private icon or a deactivated label. setState switches their visibility directly. setEntity
 * hands the entity to the follow button and records FOLLOW when that button ends up visible.
 * setGlobalSource only forwards the source to the follow button.
 */
package com.cytaza.android.daily.app.components.explore.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.FollowSmallButtonText;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

public class ExploreStateButton extends FrameLayout {
    private FollowSmallButtonText mFollowState;
    private ImageView mPrivateState;
    private RobotoTextView mDeactivatedState;

    /**
     * NONE hides all three children.
     */
    public enum State {FOLLOW, PRIVATE, DEACTIVATED, NONE}

    /**
     * Last state applied. setEntity can only set it to FOLLOW and leaves it unchanged otherwise.
     */
    private State mState;

    public ExploreStateButton(Context context) {
        super(context);
        init(context);
    }

    public ExploreStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExploreStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors inflate the same layout into this frame and look up the children, so
     * every setter can use them right away.
     */
    private void init(Context context) {
        LayoutInflater
            .from(context)
            .inflate(R.layout.explore_list_item_side_view, this);
        mFollowState = (FollowSmallButtonText) findViewById(R.id.explore_n_item_state_follow);
        mPrivateState = (ImageView) findViewById(R.id.explore_n_item_state_private);
        mDeactivatedState = (RobotoTextView) findViewById(R.id.explore_n_item_state_deactivated);
    }

    public void setGlobalSource(GlobalSource globalSource) {
        mFollowState.setGlobalSource(globalSource);
    }

    public void setEntity(Followable entity) {
        mFollowState.setEntity(entity);
        // Records FOLLOW without changing the other two children's visibility.
        if (mFollowState.getVisibility() == VISIBLE) {
            mState = State.FOLLOW;
        }
    }

    /**
     * FOLLOW, PRIVATE and DEACTIVATED each leave exactly one child visible, and NONE leaves none.
     */
    public void setState(State state) {
        mState = state;
        mFollowState.setVisibility(state == State.FOLLOW ? VISIBLE : GONE);
        mPrivateState.setVisibility(state == State.PRIVATE ? VISIBLE : GONE);
        mDeactivatedState.setVisibility(state == State.DEACTIVATED ? VISIBLE : GONE);
    }
}
