/*
 * A single row in the participants list, showing one user's rounded avatar and name and opening
 * that user's profile when tapped. Every constructor ends in init, which inflates the row layout
 * and binds the fields before setData can use them. setData runs each time a recycled row is shown
 * and replaces both the content and the click listener.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public class DirectMessageParticipantsItemView extends LinearLayout {

    @Bind(R.id.direct_message_participants_list_item_avatar) public DailyAvatarImageView mAvatar;
    @Bind(R.id.direct_message_participants_list_item_name) public RobotoTextView mName;

    public DirectMessageParticipantsItemView(Context context) {
        this(context, null);
    }

    public DirectMessageParticipantsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectMessageParticipantsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.direct_message_participants_list_item, this);
        // Binding must come after inflate, because the views it looks up only exist once the
        // layout has been added to this view.
        ButterKnife.bind(this);

        mAvatar.setRounded(true);
    }

    // region Content loading
    public void setData(final User user) {
        mAvatar.loadAvatar(user.getAvatar(), user.getName(), user.isDisabled(), ImageSpecs.AVATAR);
        mName.setText(user.getName());

        // A fresh listener is set on every call, so a recycled row opens the profile of the user
        // it now shows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is opened by posting an event on the shared event bus, tagged with
                // the direct messages screen as its source, rather than by starting anything here.
                CommonModuleImpl.getInstance().getEventBus()
                        .postEvent(new OpenUserProfileEvent(user.getId(), GlobalSource.DIRECT_MESSAGES_SCREEN));
            }
        });
    }
}
