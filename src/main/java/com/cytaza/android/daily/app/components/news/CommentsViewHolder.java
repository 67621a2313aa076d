/*
 * Contract for views that show one comment: setData gives the comment with its type and id and the
 * parent's type and commentable, and setGlobalSource sets the view's diagnostic source.
 */
package com.cytaza.android.daily.app.components.news;

import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.app.ICommentable;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public interface CommentsViewHolder
{
    void setData(final NComment comment, final EntityType type, final String id, final EntityType parentEntityType, ICommentable commentAble);

    void setGlobalSource(final GlobalSource commentsScreen);
}
