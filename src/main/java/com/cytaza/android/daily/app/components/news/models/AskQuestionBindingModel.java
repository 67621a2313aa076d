/*
 * Wraps an ask-question tile item for binding. The title and text come straight from the item, and
 * the title view is hidden when the title is blank. A click starts AskQuestionActivity with the
 * item, the parent id and the diagnostic source given to the constructor.
 */
package com.cytaza.android.daily.app.components.news.models;

import android.view.View;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.daily.app.components.explore.AskQuestionActivity;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.AskQuestionContentItem;

public class AskQuestionBindingModel {

    private final AskQuestionContentItem mAskQuestionContentItem;
    private final GlobalSource globalSource;
    private final String parentId;

    public AskQuestionBindingModel(AskQuestionContentItem contentItem, String parentId, GlobalSource globalSource) {
        mAskQuestionContentItem = contentItem;
        this.globalSource = globalSource;
        this.parentId = parentId;
    }

    public String getTitle() {
        return mAskQuestionContentItem.getTitle();
    }

    public String getText() {
        return mAskQuestionContentItem.getText();
    }

    /**
     * A title that isEmptyOrWhitespace accepts gives View.GONE, so an empty title row takes no
     * space.
     */
    public int titleVisibility() {
        return StringUtils.isEmptyOrWhitespace(mAskQuestionContentItem.getTitle()) ? View.GONE : View.VISIBLE;
    }

    public void onClick(View view) {
        view.getContext().startActivity(AskQuestionActivity.createIntent(mAskQuestionContentItem, parentId, globalSource));
    }
}
