/*
 * One page of entities, with a map of related entities and next/previous cursors. It is built by
 * Gson through the no-arg constructor, or directly from a list, a URL pair or an NPagination.
 * PaginationTypeAdapter fills it and then passes the related map to each entity. Cursor is the
 * concrete cursor built by the URL-based constructors.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.cytaza.android.daily.common.DailySmartAdapterPagination;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;

import java.util.List;
import java.util.Map;

public final class Pagination<E extends EntityBase> implements DailySmartAdapterPagination<E> {

    /**
     * With no SerializedName, Gson binds data, related and cursors under their field names.
     */
    private List<E> data;

    private Map<String, EntityBase> related;

    private DailySmartAdapterPagination.Cursor cursors;

    /**
     * an empty constructor for gson parsing
     */
    public Pagination() {
    }

    public Pagination(List<E> data, Map<String, EntityBase> related, DailySmartAdapterPagination.Cursor cursors) {
        this.data = data;
        this.related = related;
        this.cursors = cursors;
    }

    /**
     * Leaves related and cursors null, so getRelated and getCursors return null.
     */
    public Pagination(List<E> data) {
        this.data = data;
    }

    public Pagination(List<E> data, String nextUrl, String previousUrl) {
        this.data = data;
        this.cursors = new Cursor(nextUrl, previousUrl);
    }

    public Pagination(List<E> data, NPagination entityPagination) {
        this.data = data;
        // Copies NPagination's next and prev into a Cursor. A null entityPagination throws
        // NullPointerException here.
        this.cursors = new Cursor(entityPagination.getNext(), entityPagination.getPrev());
    }

    @Override
    public List<E> getData() {
        return data;
    }

    public void setData(List<E> data) {
        this.data = data;
    }

    @Override
    public Map<String, EntityBase> getRelated() {
        return related;
    }

    @Override
    public DailySmartAdapterPagination.Cursor getCursors() {
        return cursors;
    }

    @Override
    public String toString() {
        return "Pagination{data=" + data + ", related=" + related + ", cursors=" + cursors + "}";
    }

    public static final class Cursor implements DailySmartAdapterPagination.Cursor {

        private String previous;
        private String next;

        /**
         * Takes next first and previous second, the reverse of the field order.
         */
        public Cursor(String nextUrl, String previousUrl) {
            next = nextUrl;
            previous = previousUrl;
        }

        @Override
        public String getNext() {
            return next;
        }

        @Override
        public String getPrevious() {
            return previous;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("Cursor{");
            sb.append("previous='").append(previous).append('\'');
            sb.append(", next='").append(next).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
