package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * This event is published when a notification is marked 'read' or 'unread'.
 */
public class NotificationReadStatusChangedEvent extends AppContextEvent {}
