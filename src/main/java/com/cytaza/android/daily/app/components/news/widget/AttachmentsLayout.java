/*
 * A vertical layout that fills itself once with one AttachmentLayoutRow per attachment of a post,
 * each with equal margins on all four sides, or hides itself when there is nothing to show.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Attachment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.util.ArrayList;

/**
 * Displays the attachments of a news post, one row per file.
 */
public class AttachmentsLayout extends LinearLayout {
  /**
   * Set by the first post that has rows to show; once it is non-null, every later setAttachments
   * call returns at once, so the view keeps the rows it was first given.
   */
  private ArrayList<Attachment> mAttachments;

  public AttachmentsLayout(Context context) {
    super(context);
    init();
  }

  public AttachmentsLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AttachmentsLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    setOrientation(VERTICAL);
  }

  public void setAttachments(NPost post) {
    if (mAttachments != null) {
      return;
    }

    // The view is hidden when the post is null, has a null or empty attachment list, or is an
    // image post.
    if (post != null && post.getAttachments() != null && !post.getAttachments()
        .isEmpty() && post.getType() != EntityType.N_POST_IMAGE) {
      mAttachments = post.getAttachments();
      setVisibility(VISIBLE);
      // Clears any views already present before the rows are added.
      removeAllViews();
      for (Attachment attachment : post.getAttachments()) {
        AttachmentLayoutRow row = new AttachmentLayoutRow(getContext(), attachment, post);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int padding = AndroidUtils.getDimension(R.dimen.general_margin_x2);
        params.setMargins(padding, padding, padding, padding);
        row.setLayoutParams(params);
        addView(row);
      }
    } else {
      setVisibility(GONE);
    }
  }
}
