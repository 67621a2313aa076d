/*
 * Batch entry with paged Person items; BatchTypeAdapter uses it for both the people and
 * frequent_people ids.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.batch;

import com.cytaza.android.daily.common.services.entities.jiveN.Person;

/**
 * Batch People response.
 */
public class BatchPeopleResponse extends BaseBatchResponse<Person> {

    @Override
    public BatchType getType() {
        return BatchType.PEOPLE;
    }

}
