/*
 * Feeds the comments, messages or direct-message comments of one commentable entity into a
 * reversed paging list. The constructor and setCommentAble fix mCommentsType and the total count
 * from that entity. The type then decides which row view onCreateViewHolder builds. It also
 * decides which service query loadReversedPageServiceCall issues for each page. Rows are bound
 * with the entity, its id and its parent type, and addItem inserts a comment and scrolls to
 * position 0.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartRecyclerAdapter;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.common.JiveNSmartReverseAdapter;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.app.ICommentable;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostDirectMessage;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

public class CommentsAdapterJiveNSmart extends JiveNSmartReverseAdapter<NComment, CommentsViewHolder> {

  private GlobalSource mGlobalSource;
  private ICommentable mCommentable;
  private EntityType mCommentsType;
  private final String mCommentAbleId;
  private final EntityType mParentType;
  private JiveContentWebView.FullScreenViewer fullScreenViewer;

  public CommentsAdapterJiveNSmart(Activity context, String commentAbleId, EntityType parentType,
                                   ICommentable commentAble, GlobalSource globalSource) {
    // The entity must be non-null here, since its comment count is read first. A null entity can
    // only arrive through a later setCommentAble call.
    super(context, "Comments", 10, 3, commentAble.getCommentCount());
    this.mCommentAbleId = commentAbleId;
    this.mParentType = parentType;
    this.mGlobalSource = globalSource;
    // Runs after mCommentAbleId is assigned, because setCommentAble only takes the type and count
    // when the entity's id matches it.
    setCommentAble(commentAble);
  }

  @Override
  protected SmartViewHolder<CommentsViewHolder> onCreateViewHolder(ViewGroup parent) {
    LinearLayout view;
    // Direct-message comments get their own row view. Every other type, including
    // N_COMMENT_DISABLED, uses the comment row. That row receives the full-screen viewer only at
    // creation, so setFullScreenViewer has to be called before rows are built.
    if (mCommentsType == EntityType.N_COMMENT_DIRECT_MESSAGE) {
      view = new DirectMessageItemView(parent.getContext());
    } else {
      view = new CommentsListItemViewJiveN(parent.getContext());
      ((CommentsListItemViewJiveN) view).setFullScreenViewer(fullScreenViewer);
    }
    return new SmartViewHolder<>(view);
  }

  @Override
  protected void onBindViewHolder(final SmartViewHolder<CommentsViewHolder> holder, NComment value) {
    holder.getDataView().setData(value, mCommentsType, mCommentAbleId, mParentType, mCommentable);
    holder.getDataView().setGlobalSource(GlobalSource.COMMENTS_SCREEN);
  }

  @Override
  protected void onLoadPage(String cursor, String startIndex, SmartRecyclerAdapter.Callback<NComment> callback) {
    super.onLoadPage(cursor, startIndex, callback);
  }

  @Override
  protected void loadReversedPageServiceCall(int pageSize, String cursor, String startIndex, final RestCallback<Pagination<NComment>> cb) {
    // For a post parent the query follows the comments type, and any type other than the three
    // checked issues no call at all. A null or non-post parent always loads share comments.
    if (mParentType != null && mParentType.isPost()) {
      if (mCommentsType == EntityType.N_COMMENT) {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getComments(mCommentAbleId, pageSize, startIndex, cb);
      }else if(mCommentsType == EntityType.N_MESSAGE){
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getMessages(mCommentAbleId, pageSize, startIndex, cb);
      } else if (mCommentsType == EntityType.N_COMMENT_DIRECT_MESSAGE) {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getDirectMessageComments(mCommentAbleId, pageSize, startIndex, cb);
      }
    } else {
      DailyCommonModuleServiceImpl.getInstance().getDailyService().getShareComments(mCommentAbleId, pageSize, startIndex, cb);
    }
  }

  public void setCommentAble(ICommentable commentAble) {
    this.mCommentable = commentAble;
    if (commentAble != null) {
      // For a direct-message post the comments belong to its object id rather than its own id.
      // Example: if getObjectId() returns "42" and the adapter was built for "42", the type and
      // count are taken. For any other id the entity is stored, but the type and count stay as
      // they were.
      String commentParentId = commentAble.getType() == EntityType.N_POST_DIRECT_MESSAGE ? ((NPostDirectMessage) commentAble).getObjectId() : commentAble.getId();
      if (TextUtils.equals(commentParentId, mCommentAbleId)) {
        mCommentsType = commentAble.getCommentsType();
        setTotalItemCount(commentAble.getCommentCount());
      }
    } else {
      // A null entity switches the row type to disabled and empties the list.
      mCommentsType = EntityType.N_COMMENT_DISABLED;
      clear(true);
    }
  }

  public void setFullScreenViewer(JiveContentWebView.FullScreenViewer fullScreenViewer) {
    this.fullScreenViewer = fullScreenViewer;
  }
  
  public void addItem(NComment comment){
    this.addItem(comment, true);
    scrollToPosition(0);
  }

  public void resumeRefreshComments() {
    // When resumeRefresh returns false, the rows already present are still rebound through
    // notifyDataSetChanged.
    if (!resumeRefresh()) {
      notifyDataSetChanged();
    }
  }
}
