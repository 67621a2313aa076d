/*
 * Binds one search result in the ask-question list. setPostId stores the result's post id. A click
 * posts an OpenPostViewEvent for that post on the shared bus, tagged with the source parsed in the
 * constructor. The title observable is reached only through getTitle.
 */
package com.cytaza.android.daily.app.components.news.models;

import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

/**
 * Model for binding to question result item.
 */
public class AskQuestionResultBindingModel {

    /**
     * Stays null when the constructor's name matches no GlobalSource constant. The click event
     * then carries a null source.
     */
    private GlobalSource globalSource = null;

    private String postId;

    public ObservableField<EntityType> entityType = new ObservableField<>();
    private final ObservableField<String> title = new ObservableField<>();

    public AskQuestionResultBindingModel(String globalSource) {

        try {
            this.globalSource = GlobalSource.valueOf(globalSource);
        } catch (IllegalArgumentException e) {
            // unknown source name, leave it null
        }
    }

    public void onResultClicked(View view) {
        // TextUtils.isEmpty covers both null and "", so no event is posted before setPostId
        // supplies an id.
        if (!TextUtils.isEmpty(postId)) {
            DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
                    new OpenPostViewEvent(postId, globalSource));
        }
    }

    public ObservableField<String> getTitle() {
        return title;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

}
