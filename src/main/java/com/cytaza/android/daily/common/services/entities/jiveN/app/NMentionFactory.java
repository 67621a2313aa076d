package com.cytaza.android.daily.common.services.entities.jiveN.app;

import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.handlers.MentionUtils;
import com.cytaza.android.daily.common.handlers.PostsDataHandler;
import com.cytaza.android.daily.common.handlers.RelatedDataHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces "@[...]" mention tokens in text with HTML anchors for users, channels and posts found
 * in the local caches. MentionUtils parses each token's inner text into a type, id and name. The
 * cached entity supplies the link, and the parsed name becomes the link text. Tokens that fail to
 * parse, or whose entity is not cached, stay as typed.
 */
public class NMentionFactory {
    public static String mentionToHtml(String content) {
        // Matches "@[" up to the first following "]", for example "@[abc]".
        Pattern pattern = Pattern.compile("@\\[[^\\]]*\\]");
        Matcher matcher = pattern.matcher(content);
        RelatedDataHandler dataHandler = DailyContext.getContext().getRelatedDataHandler();
        PostsDataHandler postsHandler = DailyContext.getContext().getPostsDataHandler();

        // The matcher walks the original string, so replacements made to content do not disturb
        // its positions.
        while (matcher.find()) {
            String group = matcher.group();
            // Drops the leading "@[" and the trailing "]" before parsing.
            MentionUtils.MentionObject mentionObject = MentionUtils.extractMention(group.substring(2, group.length() - 1));

            if (mentionObject != null) {
                switch (mentionObject.type) {
                    case USER:
                        NUser user = (NUser) dataHandler.getUser(mentionObject.id, false);
                        if (user != null) {
                            // String.replace swaps every occurrence of the token, so repeated
                            // mentions are all handled on the first match.
                            content = content.replace(group, String.format("<a href=\"%s\">%s</a>", user.getHtmlLink(), mentionObject.name));
                        }
                        break;
                    // Page mentions resolve only to channels; an uncached channel leaves the
                    // token as typed.
                    case PAGE:
                        NChannel channel = (NChannel) dataHandler.getChannel(mentionObject.id, false);
                        if (channel != null) {
                            content = content.replace(group, String.format("<a href=\"%s\">%s</a>", channel.getHtmlLink(), mentionObject.name));
                        }
                        break;
                    case POST:
                        NPost post = (NPost) postsHandler.getPost(mentionObject.id, false);
                        if (post != null) {
                            content = content.replace(group, String.format("<a href=\"%s\">%s</a>", post.getHtmlLink(), mentionObject.name));
                        }
                        break;
                }
            }
        }


        return content;
    }
}
