/*
 * Maps a resources block in which each key holds an Inner link made of a ref URL and the HTTP
 * methods allowed on it. Permission checks all go through isInnerAllow, which requires the link to
 * exist and to list a given method. URL getters either return the raw ref or pass it through
 * getRelativeUrl. getRelativeUrl keeps a ref only when it starts with the app base URL from
 * DailyCommonModuleServiceImpl, then cuts it down to its "api/..." path.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

import java.util.List;

public class Resource {
    public static final String ALLOW_TYPE_GET = "GET";
    private static final String ALLOW_TYPE_POST = "POST";
    public static final String ALLOW_TYPE_DELETE = "DELETE";
    private static final String ALLOW_TYPE_PUT = "PUT";

    @SerializedName("self")
    private Inner self;
    @SerializedName("contents")
    private Inner contents;
    @SerializedName("avatar")
    private Inner avatar;
    @SerializedName("html")
    private Inner html;
    @SerializedName("likes")
    private Inner likes;
    @SerializedName("helpful")
    private Inner helpful;
    @SerializedName("messages")
    private Inner messages;
    @SerializedName("comments")
    private Inner comments;
    @SerializedName("members")
    private Inner members;
    @SerializedName("manager")
    private Inner manager;
    @SerializedName("colleagues")
    private Inner colleagues;
    @SerializedName("reports")
    private Inner reports;
    @SerializedName("blog")
    private Inner blog;
    @SerializedName("followingIn")
    private Inner followingIn;
    @SerializedName("externalURLs")
    private Inner externalURLs;
    /**
     * The JSON key "votes" is mapped to the field votingAllowed.
     */
    @SerializedName("votes")
    private Inner votingAllowed;

    public Inner getSelf() {
        return self;
    }

    public Inner getFollowingIn() {
        return followingIn;
    }

    /**
     * Returns the raw avatar ref without the base-URL check that the relative getters apply.
     */
    public String getAvatar() {
        if (avatar == null)
            return null;
        else
            return avatar.getRef();
    }

    public String getHtmlLink() {
        if (isInnerAllow(html, ALLOW_TYPE_GET)){
            return html.getRef();
        }
        else {
            return null;
        }
    }

    public Inner getLikes() {
        return likes;
    }

    public boolean isFollowAllowed() {
        return isInnerAllow(followingIn, ALLOW_TYPE_POST);
    }

    public boolean isVotingAllowed() {
        return isInnerAllow(votingAllowed, ALLOW_TYPE_POST);
    }

    /**
     * True if either liking (POST) or unliking (DELETE) is offered.
     */
    public boolean canLike() {
        return (isInnerAllow(this.likes, ALLOW_TYPE_POST) || isInnerAllow(this.likes, ALLOW_TYPE_DELETE));
    }

    public boolean canViewLikes() {
        return isInnerAllow(this.likes, ALLOW_TYPE_GET);
    }

    public boolean canViewComments() {
        return isInnerAllow(this.comments, ALLOW_TYPE_GET);
    }

    public boolean canViewMessages() {
        return isInnerAllow(this.messages, ALLOW_TYPE_GET);
    }

    public boolean canPostMessage() {
        return isInnerAllow(this.messages, Resource.ALLOW_TYPE_POST);
    }

    public boolean canPostComment() {
        return isInnerAllow(this.comments, Resource.ALLOW_TYPE_POST);
    }
    public boolean canGetMembers() {
        return isInnerAllow(this.members, Resource.ALLOW_TYPE_GET);
    }

    /**
     * Three-way result. DELETE offered means already liked, so true. Only POST offered means
     * false. Neither gives null. DELETE is checked first, so a list with both methods yields true.
     */
    public Boolean isLiked() {
        Boolean result = null;
        if(isInnerAllow(this.likes, ALLOW_TYPE_DELETE)) {
            result = true;
        } else if(isInnerAllow(this.likes, ALLOW_TYPE_POST)) {
            result = false;
        }
        return result;
    }

    /**
     * The same three-way logic as isLiked, applied to the helpful link.
     */
    public Boolean isHelpful() {
        Boolean result = null;
        if(isInnerAllow(this.helpful, ALLOW_TYPE_DELETE)) {
            result = true;
        } else if(isInnerAllow(this.helpful, ALLOW_TYPE_POST)) {
            result = false;
        }
        return result;
    }

    public boolean canMarkHelpful() {
        return (isInnerAllow(this.helpful, ALLOW_TYPE_POST)
                || isInnerAllow(this.helpful, ALLOW_TYPE_DELETE));
    }

    public String getExternalUrl() {
        return isInnerAllow(externalURLs, ALLOW_TYPE_GET) ? externalURLs.ref : null;
    }

    /**
     * False when the link or its allowed list is missing. Matching uses List.contains, so method
     * names must match exactly, including case.
     */
    private boolean isInnerAllow(Inner contents, String allowType) {
        return contents != null && contents.allowed != null && contents.allowed.contains(allowType);
    }

    public boolean canGetContent() {
        return isInnerAllow(contents, ALLOW_TYPE_GET);
    }

    public boolean canPostContent() {
        return isInnerAllow(contents, ALLOW_TYPE_POST);
    }

    public boolean canVoteOnIdea() {
        return isInnerAllow(votingAllowed, ALLOW_TYPE_POST);
    }

    /**
     * Boxed return type, but the value is never null because isInnerAllow returns a primitive.
     */
    public Boolean canBeEdited() {
        return isInnerAllow(self, ALLOW_TYPE_PUT);
    }

    public Boolean canBeDeleted() {
        return isInnerAllow(self, ALLOW_TYPE_DELETE);
    }

    public String getCommentsUrl() {
        return getRelativeUrl(comments);
    }

    /**
     * Takes the last path segment of the blog ref. For example, a ref ending in "/places/1234"
     * gives "1234".
     */
    public String getBlogId() {
        return (this.blog != null) ? Uri.parse(this.blog.getRef()).getLastPathSegment() : null;
    }
    public String getLikesUrl() {
        return getRelativeUrl(likes);
    }
    public String getHelpfulUrl() {
        return getRelativeUrl(helpful);
    }
    public String getMessagesUrl() {
        return getRelativeUrl(messages);
    }

    public String getFollowingInUrl() {
        return getRelativeUrl(followingIn);
    }

    public String getSelfUrl() {
        return getRelativeUrl(self);
    }

    public Inner getComments() {
        return comments;
    }

    public String getManagerUrl() {
        return getRelativeUrl(manager);
    }

    public String getColleaguesUrl() {
        return getRelativeUrl(colleagues);
    }

    public String getReportsUrl() {
        return getRelativeUrl(reports);
    }

    /**
     * For example, with ref = baseUrl + "/api/core/v3/people/5", the result is
     * "api/core/v3/people/5". A missing link, an empty ref, or a ref on another host returns null.
     */
    private String getRelativeUrl(Inner inner) {
        String url = null;
        String ref = inner != null ? inner.getRef() : null;

        // The base URL is fetched on every call, so the identity must already be available when
        // any relative getter runs.
        String baseUrl = DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl();

        if (!TextUtils.isEmpty(ref) && ref.startsWith(baseUrl)) {
            url = getApiPath(ref);
        }

        return url;
    }

    private String getFullUrl(Inner inner) {
        String url = null;
        String ref = inner != null ? inner.getRef() : null;

        if (!TextUtils.isEmpty(ref)) {
            url = ref;
        }

        return url;
    }

    /**
     * Uses the first "/api/" and adds 1 to drop the leading slash. A URL without "/api/" returns
     * null.
     */
    private String getApiPath(String url) {
        String path = null;
        int index = url.indexOf("/api/");
        if(index != -1) {
            path = url.substring(index + 1);
        }
        return path;
    }

    /**
     * Non-static inner class that Gson fills by field name from the "ref" and "allowed" keys.
     */
    public class Inner {
        private String ref;
        private List<String> allowed;

        public String getRef() {
            return ref;
        }

        public List<String> getAllowed() {
            return allowed;
        }
    }


}
