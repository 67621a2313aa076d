/*
 * Converts server comments or messages into NComment objects and looks up the parent of each reply
 * to fill in the replied-to user and parent type. The batch work runs on the given executor
 * because a parent missing from the comments cache is fetched from the service synchronously.
 * Results and failures are posted back to the main thread through the callback.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import android.os.Handler;
import android.os.Looper;

import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.handlers.CommentsDataHandler;
import com.cytaza.android.daily.common.services.api.jiveN.JiveNService;
import com.cytaza.android.daily.common.services.entities.jiveN.CommentN;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import retrofit.client.Response;

/**
 * N version message and comment factory, it will load parent's(message's) data
 */
public class NCommentFactory {

    /**
     * decide comment/message by top level data
     * @param comments comments to convert
     * @param isMessage whether the items are messages rather than comments
     */
    public static void toCommentWithParentAuthor(final List<CommentN> comments, final boolean isMessage, final NPagination nPagination,
                                                 final Response response,
                                                 final RestCallback callback, ThreadPoolExecutor executor, final JiveNService jiveNService) {
        // Everything below runs off the caller's thread, so the lists and the service passed in
        // are used from the executor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final CommentsDataHandler commentsDataHandler = DailyContext.getContext().getCommentsDataHandler();
                final List<NComment> converts = new ArrayList<>(comments.size());
                try {
                    for (int i = 0; i < comments.size(); i++) {
                        CommentN comment = comments.get(i);
                        NComment parentComment = null;
                        EntityType entityType = isMessage ? EntityType.N_MESSAGE : EntityType.N_COMMENT;
                        boolean isReply = comment.isReply();
                        if (isReply) {
                            // The parent's id is the part of its URI after the last slash, so
                            // "…/comments/17" gives "17".
                            String parentId = comment.getParent().substring(comment.getParent().lastIndexOf("/") + 1);
                            // The cache is tried first, and only a miss calls the service.
                            parentComment = (NComment) commentsDataHandler.getComment(parentId, false);
                            if (parentComment == null) {
                                CommentN parentCommentN = isMessage ? jiveNService.getMessageById(parentId) : jiveNService.getCommentById(parentId);
                                if (parentCommentN != null) {
                                    // The fetched parent is converted without its own parent, so
                                    // its replied-to user and parent type are null.
                                    parentComment = toComment(parentCommentN, null, entityType);
                                }
                            }
                        }

                        NComment convert = toComment(comment, parentComment, entityType);
                        converts.add(convert);
                    }

                    // The callback is invoked only on the main looper's thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without pagination, a single item is expected and the first
                            // converted comment is delivered. Otherwise the whole list is wrapped
                            // in a Pagination with the server's paging data.
                            callback.success(nPagination == null ? converts.get(0) : new Pagination(converts, nPagination), response);
                        }
                    });
                } catch (RuntimeException e) {
                    // A runtime exception anywhere in the loop, including in a service call, drops
                    // the whole batch and reports its message as a RestError.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(new RestError(e.getMessage()));
                        }
                    });
                }
            }
        });

    }

    /**
     * Posts to the main thread's looper, using a new Handler on each call.
     */
    private static void runOnUiThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Builds the NComment from the server fields and returns the comments cache's merged instance.
     * The replied-to user is the parent's author, cast to NUser.
     */
    public static NComment toComment(CommentN comment, NComment parentComment, EntityType entityType) {
        String id = comment.getId();
        String content = comment.getMessage();
        NUser author = NUserFactory.toUser(comment.getAuthor());
        DateTime lastModified = comment.getPublished().asDateTime();
        Boolean isUserLiked = comment.isLiked();
        int likeCount = comment.getLikeCount();
        Boolean isHelpful = comment.isHelpful();
        int helpfulCount = comment.getHelpfulCount();
        Resource resource = comment.getResources();
        NUser repliedToUser = parentComment != null ? (NUser) parentComment.getAuthor() : null;
        boolean canMarkHelpful = comment.canMarkHelpful();
        EntityType parentType = parentComment != null ? parentComment.getType() : null;

        NComment nComment = new NComment(id, entityType, content, author, null, lastModified, resource, likeCount, isUserLiked, canMarkHelpful, helpfulCount,
                isHelpful, repliedToUser, parentType);

        return (NComment) DailyContext.getContext().getCommentsDataHandler().updateToCachedItem(nComment, false);
    }

    /**
     * Builds an outgoing comment body: "@[...]" mention tokens are turned into HTML links, then
     * the text is wrapped as content of type "comment".
     */
    public static CommentN toNComment(String commentContent) {
        CommentN nComment = new CommentN();
        String realContent = NMentionFactory.mentionToHtml(commentContent);
        CommentN.Content content = new CommentN.Content(realContent);
        nComment.setContent(content);
        nComment.setType("comment");
        return nComment;
    }
}
