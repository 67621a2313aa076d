/*
 * Registers data-binding adapters that let layout XML set view properties through custom attribute
 * names. The generated binding code calls the matching static method whenever a bound value
 * changes. Each adapter passes its value straight to one setter on the view, so null or zero
 * values behave however that setter handles them.
 */
package com.cytaza.android.daily.app.databinding;

import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.app.image.CacheImageView;
import com.cytaza.android.daily.app.image.IconImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class CustomAttributeBinding 
{   
    /**
     * Takes an int, so a binding expression that yields a drawable resource id sets the image by
     * id.
     */
    @BindingAdapter("android:src")
    public static void bindImageResourceId(ImageView view, int id) 
    { 
        view.setImageResource(id); 
    }

    @BindingAdapter("android:textColor")
    public static void bindTextColorResourceId(TextView view, int id)
    {
        view.setTextColor(AndroidUtils.getColor(id));
    }

    @BindingAdapter("sourceUrl")
    public static void bindCachedImageViewSourceUrl(CacheImageView view, String url)
    {
        view.loadImage(url, null);
    }

    @BindingAdapter("bitmap")
    public static void bindImageViewBitmap(ImageView view, Bitmap bitmap)
    {
        view.setImageBitmap(bitmap);
    }

    @BindingAdapter("refreshing")
    public static void bindSwipeRefreshing(SwipeRefreshLayout view, boolean refreshing)
    {
        view.setRefreshing(refreshing);
    }

    @BindingAdapter("entityType")
    public static void bindEntityIcon(IconImageView icon, EntityType type)
    {
        icon.showContentType(type);
    }

    /**
     * Both attributes must be bound on the same view for this adapter to apply, and the body and
     * source reach the web view together.
     */
    @BindingAdapter(value = {"bodyContent", "source"})
    public static void bindJiveContent(JiveContentWebView content, String body, GlobalSource globalSource)
    {
        content.loadDocument(body, globalSource);
    }
}
