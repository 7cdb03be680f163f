package com.belsavik.talrovo.sdk.usecases

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.brand_data.Station
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

/**
 * The brand's stations.
 */
class BrandDataUseCases internal constructor(private val serviceLocator: ServiceLocator) {

    /**
     * A success holding null means no station has that id.
     */
    fun getStationWithInternalId(stationId: Int): JobResult<Station> = notAvailable("getStationWithInternalId")
}
