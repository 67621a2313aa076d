/*
 * Batch entry whose paged data holds Content items; BatchTypeAdapter picks it when the entry id
 * matches contents.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.batch;

import com.cytaza.android.daily.common.services.entities.jiveN.Content;

public class BatchContentResponse extends BaseBatchResponse<Content> {

    @Override
    public BatchType getType() {
        return BatchType.CONTENTS;
    }
}
