/*
 * Retrofit interface for the instance metadata endpoints. Each call takes the Authorization header
 * value built from a token and reports back through its callback without blocking.
 */
package com.cytaza.android.daily.common.services.api.jiveN;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.Retry;
import com.cytaza.android.daily.common.services.entities.jiveN.MetadataObjects;
import com.cytaza.android.daily.common.services.entities.jiveN.Place;
import com.cytaza.android.daily.common.services.entities.jiveN.Property;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Header;

/**
 * JiveN metadata of JiveN "instance" including details about the supported content types.
 */
public interface JiveNInstanceSettings {

    /**
     * Name and value pairs that the identity wrapper turns into feature flags.
     */
    @Retry(2)
    @GET("/api/core/v3/metadata/properties")
    void getProperties(@Header("Authorization") String authorization,
                       RestCallback<List<Property>> properties);

    /**
     * The listed object types show whether idea and photo album plugins are installed.
     */
    @Retry(2)
    @GET("/api/core/v3/metadata/objects")
    void fetchInstalledPlugins(@Header("Authorization") String authorization,
                               RestCallback<MetadataObjects> cb);

    /**
     * Only the status matters to the wrapper, which treats 410 as no org chart.
     */
    @Retry(2)
    @GET("/api/core/v3/people/@me/@manager")
    void verifyOrgChart(@Header("Authorization") String authorization,
                        RestCallback<Object> cb);

    @Retry(2)
    @GET("/api/core/v3/places/root")
    void getRootSpace(@Header("Authorization") String authorization,
                      RestCallback<Place> cb);

    /**
     * Used only as a reachability check: success keeps video upload on, and failure turns it off.
     */
    @Retry(2)
    @GET("/api/core/v3/videos/uploadConfig")
    void verifyVideoPlugin(@Header("Authorization") String authorization,
                           RestCallback<Object> cb);
}
