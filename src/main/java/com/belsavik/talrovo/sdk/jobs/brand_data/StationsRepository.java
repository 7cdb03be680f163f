package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * The brand's stations by id. A success holding null means no station has that id.
 */
public interface StationsRepository {

    @Nonnull
    JobResult<StationInternal> getStation(int stationId);
}
