/*
 * Holds a row view plus a typed handle to its data view; the one-argument constructor treats the
 * row view itself as V.
 */
package com.cytaza.android.common.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SmartViewHolder<V> extends RecyclerView.ViewHolder {
	private final V mDataView;

	public SmartViewHolder(View view) {
		super(view);
		mDataView = (V) view;
	}

	public SmartViewHolder(View view, V dataView) {
		super(view);
		mDataView = dataView;
	}

	public V getDataView() {
		return mDataView;
	}
}
