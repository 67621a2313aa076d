/*
 * Event with no payload; only its type and inherited state carry meaning.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class LoadMoreEvent extends AppContextEvent {}
