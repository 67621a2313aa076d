/*
 * Base for subscribers that join the global event bus as soon as a subclass instance is
 * constructed.
 */
package com.cytaza.android.common;

import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;

public abstract class PersistStateHandlerBase implements AppContextEventSubscriber {

    protected PersistStateHandlerBase() {
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
    }
}
