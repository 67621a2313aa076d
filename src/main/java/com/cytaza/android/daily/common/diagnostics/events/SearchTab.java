/*
 * Lists the three search tabs that the search analytics events translate into labels.
 */
package com.cytaza.android.daily.common.diagnostics.events;

public enum SearchTab {TAB_CONTENT, TAB_PLACES, TAB_PEOPLE}
