/*
 * Caches Comment objects that are loaded by id from the Daily REST service, and keeps each
 * comment's author tied to the related-data cache. Every way into the cache goes through the
 * overridden updateToCachedItem, which first swaps the author for the instance the related data
 * handler returns. Comments also enter the cache from two bus events: a posted-comment result, and
 * a helpful mark/unmark result. loadObject marks the id as loading, and each callback clears that
 * mark and posts a CommentLoadedEvent with either the cached comment or the error.
 */
package com.cytaza.android.daily.common.handlers;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.DataHandlerBase;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.CommentLoadedEvent;
import com.cytaza.android.daily.common.events.MarkUnmarkCommentHelpfulEntityEvent;
import com.cytaza.android.daily.common.events.PostCommentResultEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import retrofit.client.Response;

public final class CommentsDataHandler extends DataHandlerBase<Comment>
{
    private static final Logger log = LoggerManager.getLogger(CommentsDataHandler.class);

    public CommentsDataHandler()
    {
        super(120);
    }

    /**
     * Gets a Comment, loading it from the cache, if possible.
     */
    public Comment getComment(String objectId, boolean force)
    {
        // Null or empty ids are rejected before any cache lookup. The load mode passed on is
        // always 0.
        ArgChecker.notNullOrEmpty(objectId, "objectId");
        return getCachedObject(objectId, 0, force);
    }

    @Override
    public Comment updateToCachedItem(Comment instance, boolean updateEverywhere)
    {
        // The author is replaced with the object the related data handler returns for it, asked
        // with updateEverywhere true, before the comment itself is cached. The cast relies on that
        // handler giving back a User for a User.
        instance.setAuthor((User)DailyContext.getContext().getRelatedDataHandler().updateToCachedItem(instance.getAuthor(), true));
        return super.updateToCachedItem(instance, updateEverywhere);
    }

    /**
     * Events that carry no comment are skipped; a posted comment is cached with updateEverywhere
     * false.
     */
    public void onEvent(PostCommentResultEvent event)
    {
        if (event.getComment() != null)
        {
            updateToCachedItem(event.getComment(), false);
        }
    }

    public void onEvent(MarkUnmarkCommentHelpfulEntityEvent event)
    {
        // Unlike a posted comment, a helpful mark/unmark result is cached with updateEverywhere
        // true.
        if (event.getComment() != null)
        {
            updateToCachedItem(event.getComment(), true);
        }
    }

    @Override
    protected void loadObject(final String objectId, int loadMode)
    {
        mLoading.add(objectId);
        final DailyContext context = DailyContext.getContext();

        context.getDailyService().getComment(objectId, new RestCallback<Comment>() {
            @Override
            public void success(final Comment instance, final Response response)
            {
                mLoading.remove(objectId);
                // The event carries the instance returned by the cache, not the raw response
                // object.
                Comment comment = updateToCachedItem(instance, false);

                context.postEvent(new CommentLoadedEvent(objectId, comment));
            }

            @Override
            public void failure(final RestError error)
            {
                mLoading.remove(objectId);
                checkErrorForDeletedData(objectId, error);
                context.postEvent(new CommentLoadedEvent(objectId, error));
            }
        });
    }

}
