/*
 * Holds the list of image URIs attached to a post and shows each one as a full-width
 * `CloseButtonImageView` with bottom padding. `addImage` appends a URI, and each row's close
 * button removes that row's URI. Both paths redraw the whole list with `notifyDataSetChanged`.
 * `getImages` returns the live list itself, so a caller's changes to it also change what the
 * adapter shows.
 */
package com.cytaza.android.daily.app.components.create.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.widget.CloseButtonImageView;

import java.util.ArrayList;
import java.util.List;

public class StatusUpdatedAttachedImagesRecyclerAdapter extends RecyclerView.Adapter<StatusUpdatedAttachedImagesRecyclerAdapter.MyViewHolder> {

    private List<String> images = new ArrayList<>();
    public StatusUpdatedAttachedImagesRecyclerAdapter() {
        super();
        // Stable ids are not used: the URI hash codes from getItemId are not unique, since equal
        // URIs share an id and two different URIs can collide.
        setHasStableIds(false);
    }

    public void addImage(String imageUri) {
        // Duplicates are allowed; the same URI added twice shows as two rows.
        images.add(imageUri);
        notifyDataSetChanged();
    }

    public List<String> getImages() {
        return images;
    }

    @Override
    public long getItemId(int position) {
        String url = images.get(position);
        return url.hashCode();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CloseButtonImageView view = new CloseButtonImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(0, 0, 0, AndroidUtils.getDimension(R.dimen.general_margin_x3));
        view.setClickable(true);
        view.setCloseButtonCallback(v -> {
            // Reads the URI currently bound to this recycled view rather than one captured at
            // creation, so the right row is removed. `List.remove(Object)` drops only the first
            // equal entry, so with duplicate URIs only one copy goes.
            images.remove(view.getImageUri());
            notifyDataSetChanged();
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CloseButtonImageView mImage;
        MyViewHolder(View itemView) {
            super(itemView);
            mImage = (CloseButtonImageView)itemView;
        }

        public void setData(String url) {
            mImage.setImageUri(url);
            // Visibility is reset on each bind, so a recycled view is always shown.
            mImage.setVisibility(View.VISIBLE);
        }
    }
}
