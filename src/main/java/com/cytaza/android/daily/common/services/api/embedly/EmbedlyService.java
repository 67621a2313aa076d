/*
 * Declares one asynchronous Retrofit GET that asks Embedly's oEmbed endpoint to describe a link
 * and hands back the parsed EmbeddedMetaData.
 */
package com.cytaza.android.daily.common.services.api.embedly;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.Retry;
import com.cytaza.android.daily.common.services.entities.jiveW.EmbeddedMetaData;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Service for fetching oEmbed metadata of a URL from Embedly
 */
public interface EmbedlyService {

    /**
     * The link to describe travels as the url query parameter, and the result arrives through the
     * callback.
     */
    @Retry(2)
    @GET("/1/oembed?key=YOUR_EMBEDLY_API_KEY")
    void getEmbeddedContent(@Query("url") String url, RestCallback<EmbeddedMetaData> callback);

}
