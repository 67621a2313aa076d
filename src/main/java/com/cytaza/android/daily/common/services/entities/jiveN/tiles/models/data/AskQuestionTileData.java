/*
 * Holds the settings of the ask-a-question tile as parsed by Gson. getItem turns them into an
 * AskQuestionContentItem through its builder. Some builder flags are not read directly; they come
 * from substring checks on the action and all-results strings.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.AskQuestionContentItem;

public class AskQuestionTileData extends TileDataBase {

    @SerializedName("allResultsURL")
    private String mAllResultsURL;

    @SerializedName("action")
    private String mAction;

    @SerializedName("submitButton")
    private String mSubmitButton;

    @SerializedName("textField")
    private String mTextField;

    @SerializedName("containerTypeCode")
    private int mContainerTypeCode;

    @SerializedName("containerId")
    private long mContainerId;

    @SerializedName("maxNumberOfResults")
    private int mMaxNumberOfResults;

    public AskQuestionTileData(String title) {
        super(title);
    }

    /**
     * Null string fields leave the builder's defaults in place. maxResults, the container type
     * code and the container id are always passed, and are 0 when their keys were absent from the
     * JSON.
     */
    public AskQuestionContentItem getItem() {
        AskQuestionContentItem.Builder itemBuilder = AskQuestionContentItem.builder();
        if (mAction != null) {
            // This is true only when the action string contains both "containerType" and
            // "containerID".
            itemBuilder.populateCreatePlace(mAction.contains("containerType") && mAction.contains("containerID"));
        }
        if (mAllResultsURL != null) {
            // A results URL such as "...?place=x" gives searchAll(false); one without "place="
            // gives true.
            itemBuilder.searchAll(!mAllResultsURL.contains("place="));
        }
        if (mSubmitButton != null) {
            itemBuilder.askQuestionLabel(mSubmitButton);
        }
        if (getTitle() != null) {
            itemBuilder.title(getTitle());
        }
        if (mTextField != null) {
            itemBuilder.text(mTextField);
        }
        itemBuilder.maxResults(mMaxNumberOfResults);

        itemBuilder.createContainerObjectType(mContainerTypeCode);
        itemBuilder.createContainerId(mContainerId);

        // search is limited to discussions
        itemBuilder.addSearchContentType(FiltersService.FilterOption.Discussion.serverName);

        return itemBuilder.build();
    }

    @Override
    public TileType getTileType() {
        return TileType.ASK_QUESTION;
    }
}
