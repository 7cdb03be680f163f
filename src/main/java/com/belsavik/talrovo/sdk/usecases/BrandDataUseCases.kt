/*
 * Unwraps the stations repository's result into a JobResult of the station itself.
 */
package com.belsavik.talrovo.sdk.usecases

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository
import com.belsavik.talrovo.sdk.models.brand_data.Station
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

/**
 * The brand's stations.
 */
class BrandDataUseCases internal constructor(private val serviceLocator: ServiceLocator) {

    /**
     * A success holding null means no station has that id.
     */
    fun getStationWithInternalId(stationId: Int): JobResult<Station> {
        val result = serviceLocator.get(StationsRepository::class.java).getStation(stationId)
        // A failure keeps its cause. A success with no value, or whose value holds no station,
        // becomes a success holding null.
        return if (result.hasFailed()) JobResult.failureResult(result.failure) else JobResult.successResult(result.success?.station)
    }
}
