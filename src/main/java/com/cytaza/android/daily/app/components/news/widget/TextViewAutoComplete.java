/*
 * Renders each chosen Followable in an auto-complete field as a tappable name chip built from the
 * share_simple_text layout. The chip text ends with a comma, or with a period for the followable
 * marked by setLastFollowable, so the chips read as a sentence. That suffix is fixed when a chip
 * is built. Tapping a chip posts an event on the shared event bus to open a user or channel
 * profile. The event is tagged with the source set by setGlobalSource, which is read at click
 * time.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

public class TextViewAutoComplete extends BaseAutoComplete {

    private Followable mLastFollowable;
    private GlobalSource mGlobalSource;

    public TextViewAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Followable defaultObject(String filter) {
        return null;
    }

    public void setGlobalSource(GlobalSource globalSource) {
        mGlobalSource = globalSource;
    }

    @Override
    protected View getViewForObject(final Followable followable) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup parent = (ViewGroup) getParent();
        // The parent is passed only to produce layout params; the view is not attached, and is
        // returned to the caller.
        LinearLayout recipientLayout = (LinearLayout) inflater.inflate(R.layout.share_simple_text, parent, false);
        RobotoTextView text = (RobotoTextView) recipientLayout.findViewById(R.id.text);
        String suffix = "";

        // With no last followable, no suffix is added. Otherwise an id match gets "." and every
        // other chip gets ",". For example, with A, B and C and C marked last, the chips read
        // "A,", "B," and "C.".
        if (mLastFollowable != null) {
            suffix = followable.getId().equals(mLastFollowable.getId()) ? "." : ",";
        }

        text.setText(followable.getName() + suffix);
        recipientLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mGlobalSource is read when the chip is clicked, so a later setGlobalSource call
                // also affects chips already built.
                if (followable.getType().isUser()) {
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(followable.getId(), mGlobalSource));
                } else {
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenChannelProfileEvent(followable.getId(), mGlobalSource));
                }
            }
        });

        return recipientLayout;
    }

    public void setLastFollowable(final Followable followable) {
        mLastFollowable = followable;
    }
}
