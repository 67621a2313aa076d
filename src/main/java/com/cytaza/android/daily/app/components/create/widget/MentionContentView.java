/*
 * Shows a mention as a data-bound card with a content-type icon, a formatted title built from the
 * mentioning name, and a summary text. setData can be called repeatedly on the same view. Each
 * call rewrites all three parts and resets the title's click behaviour. A click posts an event on
 * the shared event bus rather than navigating directly.
 */
package com.cytaza.android.daily.app.components.create.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.databinding.ContentBodyMentionBinding;

public class MentionContentView extends CardView {

    private ContentBodyMentionBinding binding;

    public MentionContentView(Context context) {
        super(context);
        init(context);
    }

    public MentionContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MentionContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.content_body_mention, this, true);
        // Sets a gray background on the inflated root, inside the card.
        binding.getRoot().setBackgroundResource(R.color.theme_background_gray);
    }


    public void setData(EntityType entityType, String displayName, String text, String placeId) {

        binding.contentBodyMentionIcon.showContentType(entityType);
        // The display name is formatted into the string resource and the result is parsed as HTML,
        // so markup in either the resource or the name renders as styling.
        binding.contentBodyMentionTitle.setText(Html.fromHtml(AndroidUtils.getString(R.string.activity_title_mention,
                displayName)));
        binding.contentBodyMentionSummary.setText(text);
        //click should open the place only if a place id is given
        if (!StringUtils.isEmptyOrWhitespace(placeId)) {
            // With no place id, any listener from an earlier setData call on this view is
            // cleared below.
            binding.contentBodyMentionTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the place id with GlobalSource.GENERAL_MENTION; whatever listens for
                    // OpenChannelProfileEvent does the opening.
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenChannelProfileEvent(placeId, GlobalSource.GENERAL_MENTION));
                }
            });
        } else {
            binding.contentBodyMentionTitle.setOnClickListener(null);
        }

    }
}
