/*
 * Extends the common module service with access to the Daily API handler and the Daily app
 * service.
 */
package com.cytaza.android.daily.common.injection;

import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.daily.common.services.api.AppService;
import com.cytaza.android.daily.common.services.api.BaseApiHandler;

public interface DailyCommonModuleService extends CommonModuleService {
    BaseApiHandler getApiHandler();

    AppService getDailyService();
}
