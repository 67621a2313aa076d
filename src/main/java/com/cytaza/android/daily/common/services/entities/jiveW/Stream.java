/*
 * Describes a feed stream, a followable item with an optional source string and a pinned flag,
 * used to rank and compare streams. getPriority() puts pinned streams first, then streams with no
 * source, then publications, connections and all others. Equality adds the source to the parent's
 * identity checks.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Stream extends Followable {

    public static final String SOURCE_CUSTOM = "custom";
    public static final String SOURCE_CONNECTION = "connections";
    public static final String SOURCE_COMMUNICATIONS = "communications";
    public static final String SOURCE_PUBLICATION = "publication";

    public static final String ID_TOP_AND_TRENDING = "TOP_AND_TRENDING";
    public static final String ID_CUSTOM_PINNED_OR_NEWS = "PINNED_STREAM";
    public static final String ID_NEWS_STREAM = "ID_NEWS_STREAM";

    /**
     * Shared default stream with no source and not pinned, so its priority is 4.
     */
    public static final Stream PINNED_OR_NEWS_STREAM = new Stream("Default Stream", ID_CUSTOM_PINNED_OR_NEWS);
    /**
     * Unmodifiable, so callers cannot add or remove entries; it mixes stream ids with source
     * names.
     */
    public static final List<String> KNOWN_STREAMS = Collections.unmodifiableList(Arrays.asList(ID_NEWS_STREAM, ID_TOP_AND_TRENDING, SOURCE_CONNECTION, SOURCE_COMMUNICATIONS));

    private String mSource;
    private boolean mPinned;

    public Stream(String name, String id, String source) {
        super(id, name, null);
        mSource = source;
        mPinned = false;
    }

    public Stream(String name, String id, String source, boolean pinned) {
        super(id, name, null);
        mSource = source;
        mPinned = pinned;
    }

    public Stream(String name, String id) {
        this(name, id, null);
    }

    public String getSource() {
        return mSource;
    }

    public int getPriority() {
        // Pinned wins over any source: a pinned "connections" stream gets 5, an unpinned one 2,
        // and "custom" falls through to 1.
        if (isPinned()) {
            return 5;
        } else if (mSource == null) {
            return 4;
        } else if (SOURCE_PUBLICATION.equals(mSource)) {
            return 3;
        } else if (SOURCE_CONNECTION.equals(mSource)) {
            return 2;
        }
        return 1;
    }

    public boolean isPinned() {
        return mPinned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The pinned flag is not compared, and hashCode likewise uses only the parent hash and the
        // source, so equal streams hash alike.
        if (!super.equals(o)) return false;

        Stream stream = (Stream) o;

        return mSource != null ? mSource.equals(stream.mSource) : stream.mSource == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mSource != null ? mSource.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }
}
