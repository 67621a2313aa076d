/*
 * Carries the settings of an ask-question search in final fields, and can only be created through
 * the nested Builder. Callers get a Builder from builder(), chain its setters in any order, and
 * call build(), which copies every scalar into the new item. Fields never set keep Java defaults:
 * null strings, zero numbers and false flags. The content-type set is the one value not copied,
 * since the item receives the builder's own set.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content;

import java.util.HashSet;
import java.util.Set;

public class AskQuestionContentItem {
    private final String text;
    private final int maxResults;
    private final String searchRootName;
    private final int searchRootObjectType;
    private final long searchRootId;
    private final String title;
    /**
     * The same set instance the builder filled; the getter hands it out as is, so a change through
     * either reference is seen by the item.
     */
    private final Set<String> searchContentTypes;
    private final int createContainerObjectType;
    private final long createContainerId;
    private final boolean populateCreatePlace;
    private final String askQuestionLabel;
    private final boolean searchAll;

    /**
     * Private so the Builder is the only way in; the argument order here must match the call in
     * build, because neighbouring parameters share types and a swap would still compile.
     */
    private AskQuestionContentItem(String text, int maxResults, String searchRootName, int searchRootObjectType,
                                   long searchRootId, String title, Set<String> searchContentTypes,
                                   int createContainerObjectType, long createContainerId,
                                   boolean populateCreatePlace, String askQuestionLabel, boolean searchAll) {
        this.text = text;
        this.maxResults = maxResults;
        this.searchRootName = searchRootName;
        this.searchRootObjectType = searchRootObjectType;
        this.searchRootId = searchRootId;
        this.title = title;
        this.searchContentTypes = searchContentTypes;
        this.createContainerObjectType = createContainerObjectType;
        this.createContainerId = createContainerId;
        this.populateCreatePlace = populateCreatePlace;
        this.askQuestionLabel = askQuestionLabel;
        this.searchAll = searchAll;
    }

    public String getText() {
        return text;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public String getSearchRootName() {
        return searchRootName;
    }

    public int getSearchRootObjectType() {
        return searchRootObjectType;
    }

    public long getSearchRootId() {
        return searchRootId;
    }

    public String getTitle() {
        return title;
    }

    public Set<String> getSearchContentTypes() {
        return searchContentTypes;
    }

    public int getCreateContainerObjectType() {
        return createContainerObjectType;
    }

    public long getCreateContainerId() {
        return createContainerId;
    }

    public boolean isPopulateCreatePlace() {
        return populateCreatePlace;
    }

    public String getAskQuestionLabel() {
        return askQuestionLabel;
    }

    public boolean isSearchAll() {
        return searchAll;
    }

    /**
     * Each call returns a fresh Builder with its own empty content-type set.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String text;
        private int maxResults;
        private String searchRootName;
        private int searchRootObjectType;
        private long searchRootId;
        private String title;
        /**
         * Created once per builder and passed to every item it builds, so items built from one
         * builder share this set and later additions show up in all of them.
         */
        private final Set<String> searchContentTypes = new HashSet<>();
        private int createContainerObjectType;
        private long createContainerId;
        private boolean populateCreatePlace;
        private String askQuestionLabel;
        private boolean searchAll;

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder maxResults(int maxResults) {
            this.maxResults = maxResults;
            return this;
        }

        public Builder searchRootName(String searchRootName) {
            this.searchRootName = searchRootName;
            return this;
        }

        public Builder searchRootObjectType(int searchRootObjectType) {
            this.searchRootObjectType = searchRootObjectType;
            return this;
        }

        public Builder searchRootId(long searchRootId) {
            this.searchRootId = searchRootId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder askQuestionLabel(String askQuestionLabel) {
            this.askQuestionLabel = askQuestionLabel;
            return this;
        }

        /**
         * Adds to the set rather than replacing it; a duplicate type is stored only once, and
         * HashSet also accepts null as an element.
         */
        public Builder addSearchContentType(String contentType) {
            this.searchContentTypes.add(contentType);
            return this;
        }

        public Builder createContainerObjectType(int createContainerObjectType) {
            this.createContainerObjectType = createContainerObjectType;
            return this;
        }

        public Builder createContainerId(long createContainerId) {
            this.createContainerId = createContainerId;
            return this;
        }

        public Builder populateCreatePlace(boolean populateCreatePlace) {
            this.populateCreatePlace = populateCreatePlace;
            return this;
        }

        public Builder searchAll(boolean searchAll) {
            this.searchAll = searchAll;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new item from the builder's current
         * values.
         */
        public AskQuestionContentItem build() {
            return new AskQuestionContentItem(text, maxResults, searchRootName, searchRootObjectType, searchRootId, title,
                    searchContentTypes, createContainerObjectType, createContainerId, populateCreatePlace, askQuestionLabel, searchAll);
        }
    }
}
