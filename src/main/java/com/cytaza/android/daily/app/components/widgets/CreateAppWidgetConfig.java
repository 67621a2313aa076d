/*
 * Holds the state of the widget configure screen: a list of content type items built from a key
 * array, an all-selected switch, and a title showing how many items are selected. The object
 * registers itself as property-change callback on the switch and on every item's checked flag, so
 * toggling either side updates the other and refreshes the title. The item list is static and
 * shared with the adapter in the configure activity, which reads it by position and reorders it on
 * drag.
 */
package com.cytaza.android.daily.app.components.widgets;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.daily.R;

import java.util.ArrayList;
import java.util.List;

public class CreateAppWidgetConfig extends Observable.OnPropertyChangedCallback  {

    /**
     * The adapter reads items from this shared static list by position; each constructor call (one
     * per configure screen) fills it anew.
     */
    static List<CreateAppWidgetItemConfig> itemConfigList = new ArrayList<>();
    private static AppApplication application = AppApplication.application();
    public ObservableBoolean allSelected;
    public ObservableField<String> selectedTitle;
    /**
     * Reentrancy guard, set while onPropertyChanged pushes values to other observables; their own
     * notifications then arrive here and are ignored.
     */
    private boolean processingPropertyChange = false;
    /**
     * Scratch values written by setResValues for the key being processed in the constructor; -1
     * marks an unknown key.
     */
    private int nameId;
    private int iconId;
    private int colorId;

    CreateAppWidgetConfig(boolean initialValue, String[] contentTypes) {
        // Clearing first drops items and callbacks from an earlier screen so positions match the
        // new key array.
        itemConfigList.clear();
        allSelected =  new ObservableBoolean(initialValue);
        allSelected.addOnPropertyChangedCallback(this);
        for(String contentType: contentTypes) {
            switch (contentType) {
                case "update":
                    setResValues(R.string.fab_status, R.drawable.ic_status_big, R.color.content_color_update);
                    break;
                case "document":
                    setResValues(R.string.fab_document, R.drawable.ic_doc_big, R.color.content_color_document);
                    break;
                case "video":
                    setResValues(R.string.fab_video, R.drawable.ic_video_big, R.color.content_color_video);
                    break;
                case "message":
                    setResValues(R.string.fab_message, R.drawable.ic_message_big, R.color.content_color_dm);
                    break;
                case "discussion":
                    setResValues(R.string.fab_discussion, R.drawable.ic_discussion_big, R.color.content_color_discussion);
                    break;
                case "question":
                    setResValues(R.string.fab_question, R.drawable.ic_question_big, R.color.content_color_question);
                    break;
                case "post":
                    setResValues(R.string.fab_blog_post, R.drawable.ic_blog_big, R.color.content_color_blog);
                    break;
                case "image":
                    setResValues(R.string.fab_image, R.drawable.ic_img_big, R.color.content_color_photo);
                    break;
                // Unknown keys get -1 ids and are left out of the list below.
                default:
                    setResValues(-1, -1, -1);
            }
            if(nameId != -1) {
                CreateAppWidgetItemConfig itemConfig = new CreateAppWidgetItemConfig(contentType, initialValue, colorId, iconId, nameId);
                itemConfig.checked.addOnPropertyChangedCallback(this);
                itemConfigList.add(itemConfig);
            }
        }

        selectedTitle = new ObservableField<>(createSelectedTitle());
    }

    /**
     * With nothing selected, the fixed none-selected string is used. Otherwise the plural resource
     * gets the count twice, once to pick the plural form and once as the format argument, e.g. 3
     * items gives the form for 3 with 3 inserted.
     */
    private String createSelectedTitle() {
        List<CreateAppWidgetItemConfig> selectedList = getSelectedItems();
        if (selectedList.isEmpty()) {
            return application.getString(R.string.create_app_widget_none_selected);
        } else {
            int selectedCount = selectedList.size();
            return application.getResources().getQuantityString(R.plurals.create_app_widget_selected_count, selectedCount, selectedCount);
        }
    }

    private List<CreateAppWidgetItemConfig> getSelectedItems() {
        List<CreateAppWidgetItemConfig> selectedList = new ArrayList<>();
        if(itemConfigList.size() > 0) {
            for (CreateAppWidgetItemConfig item : itemConfigList) {
                if (item.checked.get()) {
                    selectedList.add(item);
                }
            }
        }
        return selectedList;
    }

    /**
     * Appends the type keys of checked items to list in current list order, which drag moves may
     * have changed, and returns that same list.
     */
    List<String> getSelectedTypes(ArrayList<String> list) {
        for(CreateAppWidgetItemConfig item: itemConfigList) {
            if (item.checked.get()) {
                list.add(item.type);
            }
        }
        return list;
    }

    /**
     * Example with eight items all checked: unchecking one arrives here, and allSelected becomes
     * false because 7 differs from 8. That change notifies this method again, but the guard
     * ignores it, so the loop that would uncheck every item does not run. Toggling allSelected
     * itself instead copies its value to each item.
     */
    @Override public void onPropertyChanged(Observable observable, int i) {
        if (!processingPropertyChange) {
            processingPropertyChange = true;
            if(observable instanceof ObservableBoolean) {
                if (observable == allSelected) {
                    for(CreateAppWidgetItemConfig item: itemConfigList) {
                        item.checked.set(allSelected.get());
                    }
                } else {
                    allSelected.set(itemConfigList.size() == getSelectedItems().size());
                }
                selectedTitle.set(createSelectedTitle());
            }
            processingPropertyChange = false;
        }
    }

    private void setResValues(int nameId, int iconId, int colorId) {
        this.nameId = nameId;
        this.iconId = iconId;
        this.colorId = colorId;
    }
}
