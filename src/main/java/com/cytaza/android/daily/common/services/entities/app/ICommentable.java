/*
 * Common contract for items that accept comments: identity, type, author, comment count, the
 * entity type of their comments, and whether commenting is allowed.
 */
package com.cytaza.android.daily.common.services.entities.app;

import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

/**
 * When we want to type checking.
 */
public interface ICommentable {
  public String getId();
  public EntityType getType();
  public int getCommentCount();
  public void setCommentsCount(int comments_count);
  public EntityType getCommentsType();
  public User getAuthor();
  public boolean canComment();
}
