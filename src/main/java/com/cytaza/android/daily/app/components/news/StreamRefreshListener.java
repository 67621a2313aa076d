/*
 * Declares no methods; StreamPostsScreen implements it as a marker.
 */
package com.cytaza.android.daily.app.components.news;

public interface StreamRefreshListener {
}
