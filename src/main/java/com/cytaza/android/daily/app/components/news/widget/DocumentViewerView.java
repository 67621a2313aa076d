/*
 * Wraps a data-binding layout in a FrameLayout so a document tile can be shown by handing it a
 * tile model. The constructor inflates the generated binding into this view. setData then builds a
 * new binding model from the tile's data and the global source and gives it to that binding.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cytaza.android.daily.app.components.news.models.DocumentViewerBindingModel;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.DocumentViewerTileData;
import com.cytaza.android.daily.databinding.DocumentViewerViewBinding;

public class DocumentViewerView extends FrameLayout {

    /**
     * Created by init during construction, so it is non-null by the time setData can be called.
     */
    private DocumentViewerViewBinding binding;

    public DocumentViewerView(Context context) {
        this(context, null, 0);
    }

    public DocumentViewerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        binding = DocumentViewerViewBinding.inflate(layoutInflater, this, true);
    }

    public void setData(TileModel<DocumentViewerTileData> tileModel,
                        GlobalSource globalSource) {
        DocumentViewerBindingModel vm = new DocumentViewerBindingModel(tileModel.getData(),
                globalSource);
        binding.setModel(vm);
    }
}
