/*
 * Converts person, activity and content records from the service into NUser objects, passing each
 * user it builds through the related-data cache so callers receive the instance that handler
 * returns. toUser handles full person records, extractActor picks who performed an activity,
 * extractAuthor picks who wrote a piece of content, and toUsers maps a list through toUser. For
 * external or on-behalf-of people the id comes from extractExternalUserId, which builds one from
 * name, email and provider when no id is given.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import android.text.TextUtils;

import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.services.api.DailyUriUtils;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveN.OnBehalfOf;
import com.cytaza.android.daily.common.services.entities.jiveN.Person;
import com.cytaza.android.daily.common.services.entities.jiveN.PersonActivityObj;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;
import com.cytaza.android.daily.common.services.entities.jiveN.TimeType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to transform NP User pojos to new User Pojos
 */
public class NUserFactory {

    public static NUser toUser (Person person) {
        boolean isDisabled;
        boolean isAvailable;
        String avatarUrl = null;
        String displayName;
        String displayTitle = null;
        // These defaults survive only for external people, whose branch reads no follower or
        // following counts.
        int followersCount = Followable.DEFAULT_FOLLOWERS_COUNT;
        int followingCount = User.DEFAULT_FOLLOWS_COUNT;
        String personId = person.getId();
        boolean isExternal = person.isExternal();
        //External string value in id attribute
        if (!isExternal) {
            TimeType updated = person.getUpdated();
            avatarUrl = DailyUriUtils.appendCacheTimestamp(person.getAvatar(), updated);
            displayTitle = person.getTitle();
            displayName = person.getName();
            followingCount = person.getFollowingCount();
            followersCount = person.getFollowersCount();
            isAvailable = true;
            isDisabled = person.isDisabled();
        }
        else {
            displayName = person.getFormattedName();
            avatarUrl = person.getAvatar();
            // The person's name fills the provider slot of the composite id.
            personId = extractExternalUserId(new OnBehalfOf(person.getFormattedName(), person.getEmail(), null),
                    person.getName());
            isDisabled = false;
            isAvailable = false;
        }

        String mobilePhone = person.getPhoneNumber("mobile");
        String workPhone = person.getPhoneNumber("work");
        String homePhone = person.getPhoneNumber("home");
        String firstName = person.getFirstName();
        String lastName = person.getLastName();
        Boolean isFollowed = person.isFollowed();
        String email = person.getEmail();

        Resource resource = person.getResources();

        String company = person.getCompany();
        int noOfDirectReportees = person.getDirectReportCount();
        // isAvailable is passed in the canUnfollow slot. notifications is left null.
        NUser nuser = new NUser(personId, displayName, avatarUrl, isFollowed, isAvailable, null, followersCount,
                Followable.DEFAULT_ARTICLE_COUNT, email, displayTitle, firstName, lastName, mobilePhone, workPhone, homePhone, followingCount,
                isDisabled && !isExternal, person.getDepartment(), resource, isExternal, company, noOfDirectReportees);
        // The cache flag is false here while extractActor and extractAuthor pass true; the
        // handler's returned instance, cast back to NUser, is what callers get.
        return (NUser) DailyContext.getContext().getRelatedDataHandler().updateToCachedItem(nuser, false);
    }

    @SuppressWarnings({"ConstantConditions" , "AccessStaticViaInstance"})
    public static NUser extractActor(Activity activity) {

        OnBehalfOf onBehalfOf = activity.getJiveExtension().getOnBehalfOf();
        OnBehalfOf parentOnBehalfOf = activity.getJiveExtension().getParentOnBehalfOf();

        // A direct onBehalfOf wins; the parent's is used only when the direct one is null.
        onBehalfOf = onBehalfOf == null ? parentOnBehalfOf : onBehalfOf;

        PersonActivityObj actor = activity.getActor();
        // Null is returned only when neither an on-behalf-of record nor an actor exists.
        if (onBehalfOf == null && actor == null) {
            return null;
        }
        boolean isExternal;
        String  userName;
        String userId;
        String userAvatar;
        String userEmail;
        boolean userIsDisabled;
        if (onBehalfOf != null) {
            // A full person record is delegated to toUser, so this path gets the full profile and
            // toUser's cache flag.
            if (onBehalfOf.getPerson() != null) {
                return toUser(onBehalfOf.getPerson());
            }
            else {
                userName = onBehalfOf.getName();
                // On-behalf-of posters without a person record take the product icon as avatar and
                // are treated as enabled and external.
                userAvatar = activity.getJiveExtension().getProductIcon();
                userEmail = onBehalfOf.getEmail();
                // The product name completes the id, e.g. name n, email e and product p with no id
                // give n_e_p.
                userId = extractExternalUserId(onBehalfOf, activity.getJiveExtension().getProductName());
                userIsDisabled = false;
                isExternal = true;
            }
        } else {
            userId = actor.getId();
            userName = actor.getDisplayName();
            TimeType updated = actor.getUpdated();
            // actor.getImage() must be non-null here, since its URL is read without a check.
            userAvatar = DailyUriUtils.appendCacheTimestamp(actor.getImage().getUrl(), updated);

            userEmail = actor.getEmail();
            // Disabled only when the actor has a jive record, that record is not enabled, and the
            // activity is not from an external stream; missing jive data counts as enabled.
            userIsDisabled = actor.getJive() != null && !(actor.getJive().isEnabled()) && !activity.isExtStream();
            isExternal = false;
        }
        // Resources are left null, so getHtmlLink on this user returns null.
        NUser nUser = new NUser(userId, userName, userAvatar, userEmail, null, userIsDisabled, isExternal);
        return (NUser) DailyContext.getContext().getRelatedDataHandler().updateToCachedItem(nUser, true);
    }


    private static String extractExternalUserId(OnBehalfOf onBehalfOf, String providerName) {
        // A provided id wins over the composite; otherwise StringBuilder writes a null part as the
        // text null, e.g. a missing email gives name_null_provider.
        if (onBehalfOf.getId() != null) {
            return onBehalfOf.getId();
        } else {
            StringBuilder actorIdStringBuilder = new StringBuilder();
            actorIdStringBuilder.append(onBehalfOf.getName());
            actorIdStringBuilder.append("_");
            actorIdStringBuilder.append(onBehalfOf.getEmail());
            actorIdStringBuilder.append("_");
            actorIdStringBuilder.append(providerName);
            return actorIdStringBuilder.toString();
        }
    }

    @SuppressWarnings({"ConstantConditions", "AccessStaticViaInstance"})
    static NUser extractAuthor(Content content) {
        String personId;
        boolean isDisabled = false;
        String authorName;
        String authorAvatar;
        String authorEmail;
        int followersCount = Followable.DEFAULT_FOLLOWERS_COUNT;
        boolean isExtStream = false;

        Person author = content.getAuthor();
        // Without an author, only external-stream content can still yield a user, and only through
        // onBehalfOf.
        if (author == null && !content.isExtStream()) {
            return null;
        }

        if (author != null) {
            personId = author.getId();
            authorName = author.getName();
            authorAvatar = DailyUriUtils.appendCacheTimestamp(author.getAvatar(), author.getUpdated());
            authorEmail = author.getEmail();
            isDisabled = author.isDisabled();
            followersCount = author.getFollowersCount();
        } else {
            OnBehalfOf onBehalfOf = content.getOnBehalfOf();
            if (onBehalfOf == null) {
                return null;
            }
            authorName = onBehalfOf.getName();
            String avatar = content.getProperty("avatar");
            // An empty or missing avatar property falls back to the content's product icon.
            avatar = TextUtils.isEmpty(avatar) ? content.productIcon : avatar;
            authorAvatar = avatar;
            authorEmail = onBehalfOf.getEmail();
            personId = extractExternalUserId(onBehalfOf, content.productName);
            // isExtStream is passed in the isExternal slot, so on-behalf-of authors are marked
            // external and author-backed ones are not.
            isExtStream = true;
            isDisabled = false;
            followersCount = Followable.DEFAULT_FOLLOWERS_COUNT;
        }

        NUser nUser = new NUser(personId, authorName, authorAvatar,
                                    authorEmail, null, isDisabled,
                                    isExtStream, followersCount);
        return (NUser) DailyContext.getContext().getRelatedDataHandler().updateToCachedItem(nUser, true);
    }

    static List<User> toUsers (List<Person> persons) {
        List<User> users = new ArrayList<>();
        // Order follows the input, and each element goes through toUser and so through the cache.
        for (Person person : persons) {
            users.add(toUser(person));
        }
        return users;
    }
}
