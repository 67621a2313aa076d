/*
 * A frame view that inflates its data-binding layout into itself when built and, on setData, gives
 * the layout a binding model made from the tile's item, the tile's parent id and the diagnostics
 * source.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cytaza.android.daily.app.components.news.models.AskQuestionBindingModel;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.AskQuestionTileData;
import com.cytaza.android.daily.databinding.AskQuestionViewBinding;

public class AskQuestionView extends FrameLayout {

  private AskQuestionViewBinding binding;

  /**
   * Delegates to the full constructor with no attributes and a zero default style.
   */
  public AskQuestionView(Context context) {
    this(context, null, 0);
  }

  public AskQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * attrs is not read here; the binding is kept so that setData can set its model later.
   */
  private void init(Context context, AttributeSet attrs) {
    binding = AskQuestionViewBinding.inflate(LayoutInflater.from(context), this, true);
  }

  public void setData(TileModel<AskQuestionTileData> data, GlobalSource source) {
    binding.setModel(new AskQuestionBindingModel(data.getData().getItem(), data.getParentId(),
        source));
  }
}
