/*
 * Event with no payload; its class alone carries the request to listeners.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class OpenExploreStreamEvent extends AppContextEvent {}
