/*
 * Gson model for one inbox entry: the actor, content, Jive extension data, object, target and
 * timestamps. getId builds a key for the entry from path segments of the Jive update links or of
 * the object id, joined with the published time. getUpdateType reads a category name out of the
 * update link. Both depend on jive and verb, so those two fields decide how an entry is keyed and
 * grouped.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;

public class InboxEntity {

    @SerializedName("actor")
    private InboxEntityActor actor;

    @SerializedName("content")
    private String content;

    @SerializedName("jive")
    private JiveExtension jive;

    @SerializedName("object")
    private ActivityObject object;

    @SerializedName("provider")
    private ActivityObject provider;

    @SerializedName("published")
    private TimeType published;

    @SerializedName("resources")
    private Resource resources;

    @SerializedName("target")
    private Target target;

    @SerializedName("title")
    private String title;

    @SerializedName("updated")
    private TimeType updated;

    @SerializedName("url")
    private String url;

    @SerializedName("verb")
    private String verb;

    public Target getTarget()
    {
        return target;
    }

    /**
     * Builds "id,publishedMillis". It starts from the object id. When jive is present, the update
     * link is preferred over the update collection link, and the second-to-last path segment is
     * taken. For example, "/api/core/v3/places/123/activities" gives "123" and a result like
     * "123,1000". Requires object and published to be non-null.
     */
    public String getId()
    {
        String id = object.getId();
        if (jive != null) {
            if (jive.getUpdate()!=null) {
                String[] update = jive.getUpdate().split("/");
                id = update[update.length - 2];
            }else if(jive.getUpdateCollection()!=null){
                String[] update= jive.getUpdateCollection().split("/");
                id = update[update.length - 2];
            }
        }
        else if(getUpdateType().equals("announcements"))
        {
            String[] obId = object.getId().split("/");
            id = obId[obId.length -1];
        }
        return id + "," + published.getMills();
    }

    public TimeType getPublished() {
        return published;
    }

    public TimeType getUpdated() {
        return updated;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public InboxEntityActor getActor() {
        return actor;
    }

    public String getContent() {
        return content;
    }

    public JiveExtension getJive() {
        return jive;
    }

    public ActivityObject getObject() {
        return object;
    }

    public Resource getResources() {
        return resources;
    }

    public String getVerb() {
        return verb;
    }

    /**
     * Returns the path segment that follows "v3/" in the update link, so
     * "/api/core/v3/announcements/55" gives "announcements". With no update link, a verb of
     * "jive:liked" maps to "acclaim" and anything else maps to the empty string.
     */
    public String getUpdateType() {
        String update = jive != null ? jive.getUpdate() : null;
        if (update == null) {
            if (verb!=null && verb.equals("jive:liked")) {
                return "acclaim";
            } else {
                return "";
            }
        }

        // The + 3 skips the two letters of "v3" and the slash after them.
        int begin = update.indexOf("v3") + 3;
        int end = update.indexOf("/", begin);
        return update.substring(begin, end);
    }

    /**
     * Author of the entry as sent in the actor object; it has no setters and is filled only by
     * Gson.
     */
    public static class InboxEntityActor {

        @SerializedName("id")
        private String id;

        @SerializedName("displayName")
        private String displayName;

        @SerializedName("image")
        private MediaLink image;

        @SerializedName("objectType")
        private String objectType;

        @SerializedName("url")
        private String url;

        @SerializedName("published")
        private TimeType published;

        @SerializedName("updated")
        private TimeType updated;

        public String getId() {
            return id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public MediaLink getImage() {
            return image;
        }

        public String getObjectType() {
            return objectType;
        }

        public String getUrl() {
            return url;
        }

        public TimeType getPublished() {
            return published;
        }

        public TimeType getUpdated() {
            return updated;
        }
    }


    /**
     * Target of the entry, adding a display name to the EntityBase fields.
     */
    public static class Target extends EntityBase
    {
        @SerializedName("displayName") private String displayName;


        public String getDisplayName() {
            return displayName;
        }
    }

}
