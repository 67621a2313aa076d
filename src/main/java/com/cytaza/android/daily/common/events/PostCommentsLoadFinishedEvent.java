package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Send when loading next comments page is finished
 */
public class PostCommentsLoadFinishedEvent extends AppContextEvent {
}
