/*
 * Maps the "pages" entry of a root resources block. Its nested Resource holds only the "ref"
 * value, exposed as a URL.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class RootResources {

    @SerializedName("pages")
    private Resource mPagesResource;//not paging, but url to web pages

    public Resource getPagesResource() {
        return mPagesResource;
    }

    /**
     * Not the top-level Resource type. It carries only a single ref.
     */
    public class Resource{
        @SerializedName("ref")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
