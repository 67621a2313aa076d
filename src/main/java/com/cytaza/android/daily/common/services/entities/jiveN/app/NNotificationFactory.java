/*
 * Turns one inbox activity entry into a Notification for display. toNotification resolves the
 * object type from the entry's object, then calls a separate extractor for the actor name, avatar,
 * text, notification category, navigation target and a parameter map. Each extractor branches on
 * the same object type and on the entry's activity parent. extractParams reuses the name and
 * avatar already computed, then adds a type label and a title. Every method is static and no state
 * is kept between calls; an entry without an object yields null.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import android.text.Html;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObject;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObjectType;
import com.cytaza.android.daily.common.services.entities.jiveN.ContentImage;
import com.cytaza.android.daily.common.services.entities.jiveN.InboxEntity;
import com.cytaza.android.daily.common.services.entities.jiveN.OnBehalfOf;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityTarget;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;

import java.util.HashMap;
import java.util.Map;

public class NNotificationFactory {
    /**
     * Marker that may appear in the HTML-stripped content; extractText swaps it for the localized
     * correct-answer label.
     */
    private static final String CORRECT_ANSWER_SET = "correct_answer_set";

    /**
     * Returns null when the entry has no object. entity.getJive() is dereferenced without a check,
     * so it must be present. The name is computed before the text because extractText may put the
     * name at the start of the text.
     */
    public static Notification toNotification(InboxEntity entity) {
        if (entity.getObject() != null) {
            ActivityObjectType objectType = ActivityObjectType.fromServerName(entity.getObject().getObjectType());
            ActivityObject activityParent = entity.getJive().getParent();
            ActivityObject parent = entity.getObject();
            String avatar = extractAvatar(entity, objectType, activityParent);
            String name = extractName(entity, objectType, activityParent);
            String text = extractText(entity, name, objectType, parent, activityParent);
            String type = entity.getUpdateType();
            String notificationType = extractNotificationType(objectType, activityParent);
            boolean isRead = entity.getJive().isRead();

            DateTime dateTime = entity.getPublished().asDateTime();
            EntityBase entityTarget = extractTarget(entity, objectType, activityParent);
            Map<String, String> paramMap = extractParams(entity, name, avatar, objectType, parent, activityParent);
            // Removing double spaces tidies the prefixing in extractText: name "Ann" + " " + "
            // posted" gives "Ann  posted", which becomes "Ann posted".
            return new Notification(entity.getId(), StringUtils.removeDoubleSpaces(text), isRead, dateTime, entityTarget, notificationType, type, paramMap);
        }
        return null;
    }

    /**
     * Name priority: a stream activity uses its onBehalfOf person's formatted name, or the
     * onBehalfOf name when no person is set. Announcements and any entry with an actor use the
     * actor's display name. Otherwise the parent's onBehalfOf is used, then the activity parent's
     * display name, else null. The announcement branch reads the actor without a null check.
     */
    private static String extractName(InboxEntity entity, ActivityObjectType objectType, ActivityObject activityParent) {
        String name = null;
        if (ActivityObjectType.JIVE_EXT_STREAM_ACTIVITY.equals(objectType)) {
            OnBehalfOf onBehalfOf = entity.getJive().getOnBehalfOf();
            name = onBehalfOf.getPerson() != null ? onBehalfOf.getPerson().getFormattedName() : onBehalfOf.getName();
        } else if (ActivityObjectType.JIVE_ANNOUNCEMENT.equals(objectType)) {
            name = entity.getActor().getDisplayName();
        } else if (entity.getActor() != null) {
            name = entity.getActor().getDisplayName();
        } else if (entity.getJive().getParentOnBehalfOf() != null) {
            OnBehalfOf parentOnBehalfOf = entity.getJive().getParentOnBehalfOf();
            name = parentOnBehalfOf.getPerson() != null ? parentOnBehalfOf.getPerson().getFormattedName() : parentOnBehalfOf.getName();
        } else if (activityParent != null) {
            name = activityParent.getDisplayName();
        }
        return name;
    }

    /**
     * Follows the same branch order as extractName, so the avatar comes from the same source as
     * the name. A stream activity without a person falls back to the product icon. A parent
     * onBehalfOf without a person leaves null. The last fallback builds "<fullId>/avatar" from the
     * activity parent.
     */
    private static String extractAvatar(InboxEntity entity, ActivityObjectType objectType, ActivityObject activityParent) {
        String avatar = null;
        if (ActivityObjectType.JIVE_EXT_STREAM_ACTIVITY.equals(objectType)) {
            OnBehalfOf onBehalfOf = entity.getJive().getOnBehalfOf();
            if (onBehalfOf.getPerson() != null) {
                avatar = onBehalfOf.getPerson().getAvatar();
            } else if (entity.getJive().getProductIcon() != null) {
                avatar = entity.getJive().getProductIcon();
            }
        } else if (ActivityObjectType.JIVE_ANNOUNCEMENT.equals(objectType)) {
            avatar = entity.getActor().getImage().getUrl();
        } else if (entity.getActor() != null) {
            avatar = entity.getActor().getImage().getUrl();
        } else if (entity.getJive().getParentOnBehalfOf() != null) {
            OnBehalfOf parentOnBehalfOf = entity.getJive().getParentOnBehalfOf();
            if (parentOnBehalfOf.getPerson() != null) {
                avatar = parentOnBehalfOf.getPerson().getAvatar();
            }
        } else if (activityParent != null) {
            avatar = activityParent.getFullId() + "/avatar";
        }
        return avatar;
    }

    /**
     * Each later step can replace what an earlier step produced. A non-null summary on the object
     * overrides everything before it.
     */
    private static String extractText(InboxEntity entity, String name, ActivityObjectType objectType, ActivityObject parent, ActivityObject activityParent) {
        // Html.fromHtml strips tags and decodes entities; the entry content must be non-null.
        String text = Html.fromHtml(entity.getContent()).toString();
        if (text.contains(CORRECT_ANSWER_SET)) {
            text = text.replace(CORRECT_ANSWER_SET, AndroidUtils.getString(R.string.notification_type_correct_answer));
        }
        if (ActivityObjectType.JIVE_EXT_STREAM_ACTIVITY.equals(objectType)) {
            // Replaces the first word with the name: "Someone posted x" with name "Ann" becomes
            // "Ann  posted x". Precondition: the text contains a space, because indexOf returning
            // -1 would make substring throw.
            text = name +" "+text.substring(text.indexOf(" "), text.length());
        } else if (ActivityObjectType.JIVE_ANNOUNCEMENT.equals(objectType)) {
            text = entity.getObject().getSummary();
        } else if (entity.getJive().getParentOnBehalfOf() != null) {
            text = name +" "+text.substring(text.indexOf(" "), text.length());

        }

        // For comments, messages and DMs whose activity parent is a share, the text becomes
        // "<actor> commented on \"<share name> \"". This needs a non-null actor.
        if (ActivityObjectType.JIVE_COMMENT.equals(objectType) ||
                ActivityObjectType.JIVE_MESSAGE.equals(objectType) ||
                ActivityObjectType.JIVE_DM.equals(objectType)) {
            if (activityParent != null) {
                if (activityParent.getObjectType().equals(ActivityObjectType.JIVE_SHARE.serverName)) {
                    text = entity.getActor().getDisplayName() + " " + AndroidUtils.getString(R.string.notification_type_commented_on)+" \"" + activityParent.getDisplayName() + " \"";
                }
            }
        }

        // parent here is the entry's own object, as passed in by toNotification, so its summary
        // wins whenever it exists.
        if (parent != null && parent.getSummary() != null) {
            text = Html.fromHtml(parent.getSummary()).toString();
        }
        return text;
    }

    /**
     * Builds string parameters for the notification. Announcements add actorId, imageUrl, stream
     * and streamId. Comment-like objects with an activity parent add shareId or articleId. type,
     * actorName, actorAvatar and title are always put, and their values may be null.
     */
    public static Map<String, String> extractParams(InboxEntity entity, String name, String avatar, ActivityObjectType objectType, ActivityObject parent, ActivityObject activityParent) {
        Map<String, String> paramMap = new HashMap<String, String>();
        if (ActivityObjectType.JIVE_ANNOUNCEMENT.equals(objectType)) {
            paramMap.put("actorId", getObjectIdFromUrl(entity.getActor().getId()));
            if (entity.getObject().getContentImages() != null && entity.getObject().getContentImages().size() > 0) {
                // Only the first content image is used, and only when the list is non-empty.
                paramMap.put("imageUrl", ((ContentImage) entity.getObject().getContentImages().get(0)).getUrl());
            }
            paramMap.put("stream", entity.getTarget().getDisplayName());
            paramMap.put("streamId", getObjectIdFromUrl(entity.getTarget().getId()));
        }

        if (ActivityObjectType.JIVE_COMMENT.equals(objectType) ||
                ActivityObjectType.JIVE_MESSAGE.equals(objectType) ||
                ActivityObjectType.JIVE_DM.equals(objectType)) {
            if (activityParent != null) {
                if (activityParent.getObjectType().equals(ActivityObjectType.JIVE_SHARE.serverName)) {
                    paramMap.put("shareId", getObjectIdFromUrl(activityParent.getId()));
                } else if(activityParent.getObjectType().equals(ActivityObjectType.JIVE_DM.serverName)||
                        ActivityObjectType.JIVE_DM.equals(objectType)){
                    // For DMs the article id is the whole entry id, not a segment trimmed from a
                    // URL as in the other branches.
                    paramMap.put("articleId", entity.getId());
                } else {
                    paramMap.put("articleId", getObjectIdFromUrl(activityParent.getId()));
                }
            }
        }

        paramMap.put("type", extractType(entity, objectType, activityParent));
        paramMap.put("actorName", name);
        paramMap.put("actorAvatar", avatar);

        paramMap.put("title", extractTitle(entity, parent, activityParent));
        return paramMap;
    }

    /**
     * Title priority: the activity parent's display name beats the object's display name, which
     * beats the entry title. Share and update objects get an empty title. All candidates are
     * HTML-stripped, and the default is "".
     */
    private static String extractTitle(InboxEntity entity, ActivityObject parent, ActivityObject activityParent) {
        String title = "";
        if (entity.getTitle() != null) {
            title = Html.fromHtml(entity.getTitle()).toString();
        }
        if (activityParent != null) {
            title = Html.fromHtml(activityParent.getDisplayName()).toString();
        } else if (parent != null) {
            if (!parent.getObjectType().equals(ActivityObjectType.JIVE_SHARE.serverName) && !parent.getObjectType().equals(ActivityObjectType.JIVE_UPDATE.serverName)) {
                title = Html.fromHtml(parent.getDisplayName()).toString();
            } else {
                title = "";
            }
        }
        return StringUtils.removeDoubleSpaces(title);
    }


    /**
     * Produces the type label. For notification or outcome-set verbs, the outcome name is matched
     * case-insensitively to a localized "marked as" label. The collaborator phrase is then checked
     * in the raw content, and a generic action label is the fallback. Next come correct-answer,
     * announcement (""), DM, and promoted (null). Any other verb maps to its type's localized
     * name, else the verb minus "jive:", e.g. "jive:shared" with no matching type gives "shared".
     * The verb must be non-null.
     */
    private static String extractType(InboxEntity entity, ActivityObjectType objectType, ActivityObject activityParent) {
        String verb = entity.getVerb();
        if (verb.equals(ActivityObjectType.JIVE_NOTIFICATION.serverName) || verb.equals(ActivityObjectType.JIVE_OUTCOME_SET.serverName)) {
            String outcomeTypeName = entity.getJive().getOutcomeTypeName();
            if ("outdated".equalsIgnoreCase(outcomeTypeName)) {
                return AndroidUtils.getString(R.string.notification_type_mark_as_outdated);
            }
            if ("wip".equalsIgnoreCase(outcomeTypeName)) {
                return AndroidUtils.getString(R.string.notification_type_mark_as_reserved);
            }
            if ("finalized".equalsIgnoreCase(outcomeTypeName)) {
                return AndroidUtils.getString(R.string.notification_type_mark_as_final);
            }
            if ("official".equalsIgnoreCase(outcomeTypeName)) {
                return AndroidUtils.getString(R.string.notification_type_mark_as_official);
            }
            if ("helpful".equalsIgnoreCase(outcomeTypeName)) {
                return AndroidUtils.getString(R.string.notification_type_mark_as_helpful);
            }
            if ("success".equalsIgnoreCase(outcomeTypeName)) {
                return AndroidUtils.getString(R.string.notification_type_mark_as_success);
            }
            if ("decision".equalsIgnoreCase(outcomeTypeName)) {
                return AndroidUtils.getString(R.string.notification_type_mark_as_decision);
            }
            if (entity.getContent().contains("added you as a collaborator")) {
                return AndroidUtils.getString(R.string.notification_type_mark_you_as_collaborator);
            }
            return AndroidUtils.getString(R.string.notification_type_mark_as_action);
        }
        if (verb.equals(ActivityObjectType.JIVE_CORRECT_ANSWER_SET.serverName)) {
            return AndroidUtils.getString(R.string.notification_type_correct_answer);
        }
        if (ActivityObjectType.JIVE_ANNOUNCEMENT.equals(objectType)) {
            return "";
        }
        if (ActivityObjectType.JIVE_DM.equals(objectType) || (activityParent != null && activityParent.getObjectType().equals(ActivityObjectType.JIVE_DM.serverName))) {
            return AndroidUtils.getString(R.string.notification_type_direct_message);
        }
        if (verb.equals(ActivityObjectType.JIVE_PROMOTED.serverName)) {
            return null;
        } else {
            ActivityObjectType verbType = ActivityObjectType.fromServerName(verb);
            return verbType != null ? verbType.localizedName : verb.replace("jive:", "");
        }
    }

    /**
     * Chooses where the notification leads. Comment-like objects always target N_COMMENT: a DM
     * uses its own object id, a non-DM with an activity parent uses the parent's id, and anything
     * else uses the object id. Announcements target N_ANNOUNCEMENT, and all other objects target
     * POST with the object id.
     */
    private static EntityBase extractTarget(InboxEntity entity, ActivityObjectType objectType, ActivityObject activityParent) {
        EntityBase entityTarget;
        if (ActivityObjectType.JIVE_COMMENT.equals(objectType) ||
                ActivityObjectType.JIVE_MESSAGE.equals(objectType) ||
                ActivityObjectType.JIVE_DM.equals(objectType)) {
            if (activityParent != null) {
                if (activityParent.getObjectType().equals(ActivityObjectType.JIVE_SHARE.serverName)) {
                    entityTarget = new EntityTarget(getObjectIdFromUrl(activityParent.getId()), EntityType.N_COMMENT);
                } else if (activityParent.getObjectType().equals(ActivityObjectType.JIVE_DM.serverName) ||
                        (ActivityObjectType.JIVE_DM.equals(objectType))) {
                    if (ActivityObjectType.JIVE_DM.equals(objectType)) {
                        entityTarget = new EntityTarget(getObjectIdFromUrl(entity.getObject().getId()), EntityType.N_COMMENT);
                    } else {
                        entityTarget = new EntityTarget(getObjectIdFromUrl(activityParent.getId()), EntityType.N_COMMENT);
                    }
                } else {
                    entityTarget = new EntityTarget(getObjectIdFromUrl(activityParent.getId()), EntityType.N_COMMENT);
                }
            } else if (ActivityObjectType.JIVE_DM.equals(objectType)) {
                entityTarget = new EntityTarget(getObjectIdFromUrl(entity.getObject().getId()), EntityType.N_COMMENT);
            } else {
                entityTarget = new EntityTarget(getObjectIdFromUrl(entity.getObject().getId()), EntityType.N_COMMENT);
            }
        } else if (ActivityObjectType.JIVE_ANNOUNCEMENT.equals(objectType)) {
            // The announcement target is keyed by the target's display name rather than by an id.
            entityTarget = new EntityTarget(entity.getTarget().getDisplayName(), EntityType.N_ANNOUNCEMENT);
        } else {
            entityTarget = new EntityTarget(getObjectIdFromUrl(entity.getObject().getId()), EntityType.POST);
        }
        return entityTarget;
    }

    /**
     * Category string: a comment on a share gives "share.comment.created", a DM or a reply under a
     * DM gives "dm", and other comment-like objects give "comment.created". Announcements give
     * "announcement", a share gives "share.created" and everything else gives "article.created".
     */
    private static String extractNotificationType(ActivityObjectType objectType, ActivityObject activityParent) {
        if (ActivityObjectType.JIVE_COMMENT.equals(objectType) ||
                ActivityObjectType.JIVE_MESSAGE.equals(objectType) ||
                ActivityObjectType.JIVE_DM.equals(objectType)) {
            if (activityParent != null) {
                if (activityParent.getObjectType().equals(ActivityObjectType.JIVE_SHARE.serverName)) {
                    return "share.comment.created";
                } else if (activityParent.getObjectType().equals(ActivityObjectType.JIVE_DM.serverName) ||
                        (ActivityObjectType.JIVE_DM.equals(objectType))) {
                    return "dm";
                }
                return "comment.created";
            }
            return ActivityObjectType.JIVE_DM.equals(objectType) ? "dm" : "comment.created";
        } else if (ActivityObjectType.JIVE_ANNOUNCEMENT.equals(objectType)) {
            return "announcement";
        }
        return ActivityObjectType.JIVE_SHARE.equals(objectType) ? "share.created" : "article.created";
    }

    /**
     * Returns the last path segment: "a/b/123" gives "123". With no slash, lastIndexOf returns -1,
     * +1 gives 0 and the whole string is returned. A trailing slash gives "", and null passes
     * through.
     */
    private static String getObjectIdFromUrl(String fullUrl) {
        if (fullUrl == null) {
            return null;
        }
        return fullUrl.substring(fullUrl.lastIndexOf("/") + 1);
    }
}
