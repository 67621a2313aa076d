package com.cytaza.android.common;

import android.util.LruCache;

import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.DataDeletedEvent;
import com.cytaza.android.common.events.IdentityChangedEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestError;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Used by data handlers to handle common caching, event handling, actions, and other utility
 * methods.
 * @param <T> The main type of object that the handler is dealing with.
 */
public abstract class DataHandlerBase<T extends UpdatableEntity> implements AppContextEventSubscriber {

    /**
     * Keyed by entity id. Each value keeps the shared instance plus the time it was last known
     * fresh.
     */
    protected final LruCache<String, CachedItem<T>> mCache;
    /**
     * Ids with a load in progress. getCachedObject skips new loads for these.
     */
    protected final HashSet<String> mLoading = new HashSet<>();
    protected final long mStaleTimeout;
    protected UUID mLastUpdateUuid;

    /**
     * Data handlers are used by listeners to watch for data changes in a single or multiple classes
     *
     * @param initialCacheSize The size of the cache LRU cache.
     */
    protected DataHandlerBase(int initialCacheSize) {
        // Entries beyond the size are evicted least recently used first.
        mCache = new LruCache<>(initialCacheSize);

        // Cached items older than ten minutes are reloaded
        mStaleTimeout = 600 * 1000;

        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
    }

    /**
     * Gets an object by its id.
     *
     * @return The object or null if not in memory
     */
    protected T getObject(final String objectId) {
        // Returns the cached copy even if stale. A load is started when it is missing or older
        // than mStaleTimeout.
        ArgChecker.notNullOrEmpty(objectId, "objectId");

        return getCachedObject(objectId, 0, false);
    }

    /**
     * The list must be mutable. Each element is replaced in place by the cached instance while
     * keeping its order.
     */
    public void updateToCachedItems(final List<T> items, boolean stale) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // index is taken before the removal, so the updated item goes to the end
                int last = items.size() - 1;
                // The list is rotated one step per pass, e.g. [a,b,c] -> [b,c,a'] -> [c,a',b'] ->
                // [a',b',c'].
                T item = items.remove(0);
                item = updateToCachedItem(item, stale);

                items.add(last, item);
            }
        }
    }

    public T updateToCachedItem(T item, boolean stale) {

        if (item != null) {
            // Returns the cached instance, not the argument, so every holder shares one object per
            // id.
            CachedItem<T> existing = mCache.get(item.getId());

            if (existing != null) {
                // Update the cached object in place; the time is only refreshed for fresh data
                existing.mItem.update(item);

                if (!stale) {
                    existing.setTime(System.currentTimeMillis());
                }

                item = existing.mItem;
            } else {
                // Stale items are stored with time 0, so 0 + 600000 is always in the past and the
                // next read reloads them.
                long time = 0;

                if (!stale) {
                    time = System.currentTimeMillis();
                }

                mCache.put(item.getId(), new CachedItem<T>(item, time));
            }
        }

        return item;
    }

    /**
     * Event that should be issued on logout or credential change
     *
     * @param event
     */
    public void onEvent(IdentityChangedEvent event) {
        // Throw away the cache entries.
        mCache.evictAll();
    }

    /**
     * A non-null result can be stale; the reload happens asynchronously through loadObject.
     */
    protected T getCachedObject(final String objectId, int filter, final boolean forceRefresh) {
        CachedItem<T> cached = mCache.get(objectId);

        // Loads when forced, missing or expired, and only if no load for this id is already
        // running.
        if ((forceRefresh || cached == null || cached.mTime + mStaleTimeout < System.currentTimeMillis()) && !mLoading.contains(objectId)) {
            loadObject(objectId, filter);
        }

        return cached != null ? cached.mItem : null;
    }

    protected abstract void loadObject(String objectId, int filter);

    protected void checkErrorForDeletedData(String itemId, RestError error) {
        // ensure that deleted items are handled in the cache
        if (error.getCode() == 404) {
            mCache.remove(itemId);

            // notify all the observers that this item has been deleted
            AppContext.getContext().postEvent(new DataDeletedEvent(itemId));
        }
    }

    public static final class CachedItem<T> {
        public final T mItem;
        /**
         * Milliseconds since the epoch, or 0 for an entry that has not been fetched fresh.
         */
        public long mTime;

        public CachedItem(T item, long time) {
            mItem = item;
            mTime = time;
        }

        public void setTime(long time) {
            mTime = time;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("CachedItem{");
            sb.append("mItem=").append(mItem);
            sb.append(", mTime=").append(mTime);
            sb.append('}');
            return sb.toString();
        }
    }
}
