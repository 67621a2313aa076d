/*
 * Builds the request body for publishing content, with Gson writing each field under its
 * @SerializedName key. Callers use the static factories rather than setting fields one by one.
 * Each content kind has a base factory that sets type, a text body wrapped in InnerContent,
 * subject, status and tags. Audience factories call a base and then add a visibility name from
 * NPostVisibility. Place-scoped posts also get a parent, and people-scoped posts get a users
 * array. Fields that no factory sets for a given kind stay null.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.app.Banner;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostVisibility;

import java.io.Serializable;
import java.util.List;

public class PublishContent implements Serializable {

    /**
     * InnerContent uses the same value. Changing either breaks Java deserialization of instances
     * serialized earlier.
     */
    private static final long serialVersionUID = 21423534635645L;

    /**
     * These values go into the "type" key. The photo factories write TYPE_FILE, not TYPE_PHOTO.
     */
    private static final String TYPE_BLOG_POST = "post";
    private static final String TYPE_DOCUMENT = "document";
    private static final String TYPE_FILE = "file";
    private static final String TYPE_DISCUSSION = "discussion";
    private static final String TYPE_PHOTO = "photo";
    private static final String TYPE_VIDEO = "video";
    private static final String TYPE_UPDATE = "update";


    /**
     * type, subject and content are public, so callers can read and replace them directly as well
     * as through the factories and accessors.
     */
    @SerializedName("type")
    public String type;
    /**
     * Only the photo factories set this field, to the MIME type they are given.
     */
    @SerializedName("contentType")
    private String contentType;
    @SerializedName("subject")
    public String subject;
    @SerializedName("status")
    private String status;
    @SerializedName("content")
    public InnerContent content;
    /**
     * embedSource and videoType are set together by createVideoBase, and only when a video URL is
     * supplied.
     */
    @SerializedName("embedSource")
    private String embedSource;
    @SerializedName("videoType")
    private String videoType;
    /**
     * Boxed so it stays null for every kind except discussions.
     */
    @SerializedName("question")
    private Boolean question;
    /**
     * Holds NPostVisibility.getName() of the chosen audience. The base factories leave it null.
     */
    @SerializedName("visibility")
    private String visibility;
    /**
     * Filled only by the People factories, with one UsersId per id in the same order.
     */
    @SerializedName("users")
    private UsersId[] users;
    /**
     * The group or place reference for PLACE-visibility posts, and the caller's place for group
     * blogs.
     */
    @SerializedName("parent")
    private String parent;
    @SerializedName("tags")
    private List<String> tags;
    @SerializedName("banner")
    private Banner banner;

    /**
     * Discussion base: the question text becomes the HTML body and questionTitle becomes the
     * subject. No status or visibility is set here. The group and people discussion factories add
     * those.
     */
    public static PublishContent createDiscussion(String queston, String questionTitle, boolean isQuestion, List<String> tags) {
        PublishContent innerPublishContent = new PublishContent();
        innerPublishContent.type = TYPE_DISCUSSION;
        innerPublishContent.content = new InnerContent(queston);
        innerPublishContent.subject = questionTitle;
        innerPublishContent.question = isQuestion;
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * Public document: the document base with visibility ALL.
     */
    public static PublishContent createDocument(String documentContent, String documentTitle, String status, List<String> tags) {
        PublishContent innerContent = createDocumentBase(documentContent, documentTitle, status, tags);
        innerContent.visibility = NPostVisibility.ALL.getName();
        innerContent.tags = tags;
        return innerContent;
    }

    /**
     * A null usersId throws NullPointerException at usersId.length. An empty array produces an
     * empty users array.
     */
    public static PublishContent createPeopleDocument(String documentContent, String documentTitle, String status, String[] usersId, List<String> tags) {
        PublishContent innerContent = createDocumentBase(documentContent, documentTitle, status, tags);
        innerContent.visibility = NPostVisibility.PEOPLE.getName();
        // The array is sized to the input so the loop fills each slot at the same index. For
        // example, ["a","b"] becomes [UsersId("a"), UsersId("b")].
        innerContent.users = new UsersId[usersId.length];
        innerContent.tags = tags;
        for (int i = 0; i < usersId.length; i++) {
            innerContent.users[i] = new UsersId(usersId[i]);
        }
        return innerContent;
    }

    /**
     * Place-scoped document: visibility PLACE, with groupId stored as parent. The status
     * assignment repeats the value the base already set.
     */
    public static PublishContent createGroupDocument(String documentContent, String documentTitle, String status, String groupId, List<String> tags) {
        PublishContent innerContent = createDocumentBase(documentContent, documentTitle, status, tags);
        innerContent.visibility = NPostVisibility.PLACE.getName();
        innerContent.parent = groupId;
        innerContent.tags = tags;
        innerContent.status = status;
        return innerContent;
    }

    /**
     * Blog in a place. Visibility comes from the caller, and a null visibility throws
     * NullPointerException on getName(). placeUrl becomes the parent.
     */
    public static PublishContent createGroupBlog(String blogContent, String blogTitle, String status, String placeUrl, NPostVisibility visibility, List<String> tags) {
        PublishContent innerContent = createBlogBase(blogContent, blogTitle, status, tags);
        innerContent.visibility = visibility.getName();
        innerContent.parent = placeUrl;
        return innerContent;
    }

    /**
     * Document with visibility HIDDEN and no parent or users.
     */
    public static PublishContent createHiddenDocument(String documentContent, String documentTitle, String status, List<String> tags) {
        PublishContent innerPublishContent = createDocumentBase(documentContent, documentTitle, status, tags);
        innerPublishContent.visibility = NPostVisibility.HIDDEN.getName();
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * Sets only the fields shared by every document variant. Visibility is left null for the
     * wrapping factory to choose.
     */
    public static PublishContent createDocumentBase(String documentContent, String documentTitle, String status, List<String> tags) {
        PublishContent innerPublishContent = new PublishContent();
        innerPublishContent.type = TYPE_DOCUMENT;
        innerPublishContent.content = new InnerContent(documentContent);
        innerPublishContent.subject = documentTitle;
        innerPublishContent.status = status;
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * Blog counterpart of createDocumentBase, writing type "post".
     */
    public static PublishContent createBlogBase(String blogContent, String blogTitle, String status, List<String> tags) {
        PublishContent innerPublishContent = new PublishContent();
        innerPublishContent.type = TYPE_BLOG_POST;
        innerPublishContent.content = new InnerContent(blogContent);
        innerPublishContent.subject = blogTitle;
        innerPublishContent.status = status;
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * Public photo: the photo base with visibility ALL.
     */
    public static PublishContent createPhoto(String photoContent, String photoName, String mimeType, String status, List<String> tags) {
        PublishContent innerPublishContent = createPhotoBase(photoContent, photoName, mimeType, status, tags);
        innerPublishContent.visibility = NPostVisibility.ALL.getName();
        innerPublishContent.status = status;
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * Photos go out with type "file". photoContent becomes the body, photoName the subject, and
     * mimeType the contentType key.
     */
    public static PublishContent createPhotoBase(String photoContent, String photoName, String mimeType, String status, List<String> tags) {
        PublishContent innerPublishContent = new PublishContent();
        innerPublishContent.type = TYPE_FILE;
        innerPublishContent.content = new InnerContent(photoContent);
        innerPublishContent.subject = photoName;
        innerPublishContent.contentType = mimeType;
        innerPublishContent.status = status;
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * Photo in a place: visibility PLACE, with groupUrl as parent.
     */
    public static PublishContent createGroupPhoto(String photoContent, String photoName, String mimeType, String groupUrl, String status, List<String> tags) {
        PublishContent innerPublishContent = createPhotoBase(photoContent, photoName, mimeType, status, tags);
        innerPublishContent.visibility = NPostVisibility.PLACE.getName();
        innerPublishContent.parent = groupUrl;
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * Photo with visibility HIDDEN.
     */
    public static PublishContent createHiddenPhoto(String photoContent, String photoName, String mimeType, String status, List<String> tags) {
        PublishContent innerPublishContent = createPhotoBase(photoContent, photoName, mimeType, status, tags);
        innerPublishContent.visibility = NPostVisibility.HIDDEN.getName();
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * Photo shared with specific people. Users are built the same way as in createPeopleDocument,
     * and a null usersId throws.
     */
    public static PublishContent createPeoplePhoto(String photoContent, String photoName, String mimeType, String[] usersId, String status, List<String> tags) {

        PublishContent innerPublishContent = createPhotoBase(photoContent, photoName, mimeType, status, tags);
        innerPublishContent.visibility = NPostVisibility.PEOPLE.getName();
        innerPublishContent.users = new UsersId[usersId.length];
        innerPublishContent.tags = tags;
        for (int i = 0; i < usersId.length; i++) {
            innerPublishContent.users[i] = new UsersId(usersId[i]);
        }
        return innerPublishContent;
    }

    /**
     * Public video: the video base with visibility ALL.
     */
    public static PublishContent createVideo(String videoContent, String videoType, String videoUrl, List<String> tags) {
        PublishContent innerPublishContent = createVideoBase(videoContent, videoType, videoUrl, tags);
        innerPublishContent.visibility = NPostVisibility.ALL.getName();
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * The videoType argument is stored as the subject. The videoType field is set separately, to
     * the literal "embedded".
     */
    public static PublishContent createVideoBase(String videoContent, String videoType, String videoUrl, List<String> tags) {
        PublishContent innerPublishContent = new PublishContent();
        innerPublishContent.type = TYPE_VIDEO;
        innerPublishContent.content = new InnerContent(videoContent);
        innerPublishContent.subject = videoType;
        // TextUtils.isEmpty is true for both null and "". In either case embedSource and videoType
        // stay null.
        if (!TextUtils.isEmpty(videoUrl)) {
            innerPublishContent.embedSource = videoUrl;
            innerPublishContent.videoType = "embedded";
        }
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * Video shared with specific people. There is one UsersId per id, and a null usersId throws.
     */
    public static PublishContent createPeopleVideo(String videoContent, String videoType, String videoUrl, String[] usersId, List<String> tags) {
        PublishContent innerPublishContent = createVideoBase(videoContent, videoType, videoUrl, tags);
        innerPublishContent.visibility = NPostVisibility.PEOPLE.getName();
        innerPublishContent.users = new UsersId[usersId.length];
        for (int i = 0; i < usersId.length; i++) {
            innerPublishContent.users[i] = new UsersId(usersId[i]);
        }
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * Video in a place, with groupUrl as parent.
     */
    public static PublishContent createGroupVideo(String videoContent, String videoType, String videoUrl, String groupUrl, List<String> tags) {
        PublishContent innerPublishContent = createVideoBase(videoContent, videoType, videoUrl, tags);
        innerPublishContent.visibility = NPostVisibility.PLACE.getName();
        innerPublishContent.parent = groupUrl;
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * The discussionType argument becomes the subject through createDiscussion. groupUrl becomes
     * the parent, with visibility PLACE.
     */
    public static PublishContent createGroupDiscussion(String discussionContent, String discussionType, String groupUrl, boolean isQuestion, List<String> tags) {
        PublishContent innerPublishContent = createDiscussion(discussionContent, discussionType, isQuestion, tags);
        innerPublishContent.visibility = NPostVisibility.PLACE.getName();
        innerPublishContent.parent = groupUrl;
        innerPublishContent.tags = tags;
        return innerPublishContent;
    }

    /**
     * Discussion shared with specific people. The users array is built the same way as in the
     * other People factories.
     */
    public static PublishContent createPeopleDiscussion(String discussionContent, String discussionType, boolean isQuestion, String[] usersId, List<String> tags) {
        PublishContent innerContent = createDiscussion(discussionContent, discussionType, isQuestion, tags);
        innerContent.visibility = NPostVisibility.PEOPLE.getName();
        innerContent.users = new UsersId[usersId.length];
        for (int i = 0; i < usersId.length; i++) {
            innerContent.users[i] = new UsersId(usersId[i]);
        }
        innerContent.tags = tags;
        return innerContent;
    }

    /**
     * An update carries only a type and an HTML body. Subject, status, tags and visibility stay
     * null.
     */
    public static PublishContent createUpdate(String updateContent) {
        PublishContent innerContent = new PublishContent();
        innerContent.type = TYPE_UPDATE;
        innerContent.content = new InnerContent(updateContent);
        return innerContent;
    }

    /**
     * Update posted in a place, with visibility PLACE and placeUrl as parent.
     */
    public static PublishContent createGroupUpdate(String updateContent, String placeUrl) {
        PublishContent innerContent = createUpdate(updateContent);
        innerContent.visibility = NPostVisibility.PLACE.getName();
        innerContent.parent = placeUrl;
        return innerContent;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Delegates to the wrapped InnerContent. It throws NullPointerException when content is null,
     * which can happen if content was cleared through the public field or is absent from
     * deserialized data.
     */
    public String getText() {
        return content.getText();
    }

    /**
     * Changes the text of the existing InnerContent in place and keeps its "text/html" type. Every
     * factory creates content, so this works on factory-built instances.
     */
    public void setText(String text) {
        this.content.setText(text);
    }

    public String getEmbedSource() {
        return embedSource;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public List<String> getTags() {
        return tags;
    }

    public UsersId[] getUserIds() {
        return users;
    }

    public String getContentType() {
        return contentType;
    }


    public static class InnerContent implements Serializable {
        private static final long serialVersionUID = 21423534635645L;
        private String type = "text/html";
        private String text;


        public InnerContent(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


    /**
     * Wraps a user id so the users array serializes as objects of the form {"id": ...} rather than
     * bare strings.
     */
    public static class UsersId implements Serializable {
        @SerializedName("id")
        private String id;

        public UsersId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

}
