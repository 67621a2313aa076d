package com.cytaza.android.common.activity;

/**
 * Implement this interface in the UI to be notified when data has been updated
 */
public interface UpdateableActivity  {

    /**
     * Called after data has been updated, so the UI can refresh.
     */
    void onDataUpdated();

}
