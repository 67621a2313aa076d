/*
 * Backs an ask-a-question screen through data binding. The view pushes in the typed query with
 * setCurrentQuery and the type filter with setSelectedTypes, and the two click handlers read those
 * values later. Asking posts a CreatePostEvent with a question discussion on the event bus.
 * Viewing all results starts the search intent built by MainActivity. The observable fields hold
 * labels and visibility flags for the layout: the list starts visible, and the empty and progress
 * views start hidden.
 */
package com.cytaza.android.daily.app.components.news.models;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.bus.BusManager;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.common.events.CreatePostEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.PublishContent;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.util.Collections;

public class ActivityAskQuestionBindingModel {
    private BusManager eventBus;

    public final ObservableField<String> seeAllButtonLabel = new ObservableField<>();
    public final ObservableField<String> askQuestionButtonLabel = new ObservableField<>();
    public final ObservableField<String> askQuestionQueryHint = new ObservableField<>();
    public ObservableInt recyclerViewVisibility = new ObservableInt(View.VISIBLE);
    public ObservableInt emptyViewVisibility = new ObservableInt(View.GONE);
    public ObservableInt progressVisibility = new ObservableInt(View.GONE);

    private String currentQuery;
    private NChannel channel;
    private String selectedTypes;
    private boolean includeChannel;

    /**
     * Does nothing when the isEmptyOrWhitespace check accepts currentQuery, so no post is made for
     * a blank query. Otherwise it builds a discussion from the query with
     * PublishContent.createDiscussion and posts it as a question.
     */
    public void onAskMyQuestionClicked(View view) {
        if (!StringUtils.isEmptyOrWhitespace(currentQuery)) {
            PublishContent publishContent = PublishContent.createDiscussion("", currentQuery, true, Collections.<String>emptyList());
            if (channel != null) {
                publishContent.setParent(channel.getId());
            } else {
                // With no channel the parent is set explicitly to an empty string rather than left
                // unset.
                publishContent.setParent("");
            }

            // The channel is passed along as well and may be null here.
            CreatePostEvent event = new CreatePostEvent(EntityType.N_POST_DISCUSSION_QUESTION, publishContent, null, channel);
            getEventBus().postEvent(event);
        }
    }

    /**
     * Uses the same blank-query guard as onAskMyQuestionClicked. The query, the includeChannel
     * flag, the selected types and the channel all go into the search intent.
     */
    public void onViewAllResultsClicked(View view) {
        if (!StringUtils.isEmptyOrWhitespace(currentQuery)) {
            Context c = view.getContext();
            Intent intent = MainActivity.createSearchContentIntent(c, currentQuery, includeChannel, selectedTypes, channel);
            c.startActivity(intent);
        }
    }

    /**
     * Returns the field when it is set; otherwise it asks the module singleton for the shared bus
     * on each call.
     */
    private BusManager getEventBus() {
        if (eventBus != null) {
            return eventBus;
        }
        return DailyCommonModuleServiceImpl.getInstance().getEventBus();
    }

    public void setCurrentQuery(String currentQuery) {
        this.currentQuery = currentQuery;
    }

    public void setSelectedTypes(String selectedTypes) {
        this.selectedTypes = selectedTypes;
    }

}
