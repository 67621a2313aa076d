/*
 * Batch entry with paged Place items, chosen by BatchTypeAdapter when the entry id matches places.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.batch;

import com.cytaza.android.daily.common.services.entities.jiveN.Place;

public class BatchPlaceResponse extends BaseBatchResponse<Place> {

    @Override
    public BatchType getType() {
        return BatchType.PLACES;
    }
}
