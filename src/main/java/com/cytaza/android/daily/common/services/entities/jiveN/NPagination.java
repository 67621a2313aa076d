/*
 * Gson model for a paged list response: the items, the start index, the page size, and the next
 * and previous links. It serves the adapter pagination interface, where the cursor is the Link
 * object. getNext turns the next link into a bare paging value instead of returning a URL.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.daily.common.DailySmartAdapterPagination;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NPagination<T> implements DailySmartAdapterPagination<T> {

    @SerializedName("startIndex")
    private int startIndex;

    @SerializedName("itemsPerPage")
    private int itemsPerPage;

    @SerializedName("links")
    private Link links;

    /**
     * Starts empty, so a response without a list key still gives a non-null list.
     */
    @SerializedName("list")
    private List<T> list = new ArrayList<T>();

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public List<T> getData() {
        return list;
    }

    public void setData(List<T> items) {
        list = items;
    }

    public String getNext() {
        if (links == null) {
            return null;
        }

        return links.getNext();
    }

    /**
     * Does nothing when the response had no links, so a later getNext still returns null.
     */
    public void setNext(String next) {
        if (links != null) {
            links.next = next;
        }
    }

    public String getPrev() {
        if (links == null) {
            return null;
        }

        return links.getPrevious();
    }

    public void setPrev(String prev) {
        if (links != null) {
            links.previous = prev;
        }
    }

    @Override
    public Cursor getCursors() {
        return links;
    }

    @Override
    public Map<String, EntityBase> getRelated() {
        return null;
    }

    /**
     * next and previous carry no annotation, so Gson fills them from keys with those names.
     */
    public final static class Link implements Cursor {

        private String next;
        private String previous;

        /**
         * Returns the startIndex query value of the next link, or else its before value; for
         * example, "?startIndex=25&count=25" gives "25". With neither value, or with no next link,
         * the result is null.
         */
        @Override
        public String getNext() {
            if (next == null) {
                return null;
            }

            Uri uri = Uri.parse(next);

            String startIndex = uri.getQueryParameter("startIndex");
            if (!StringUtils.isEmptyOrWhitespace(startIndex)) {
                return startIndex;
            }

            String before = uri.getQueryParameter("before");
            if (!StringUtils.isEmptyOrWhitespace(before)) {
                return before;
            }

            return null;
        }

        @Override
        public String getPrevious() {
            return previous;
        }
    }

}
