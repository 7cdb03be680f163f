package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The stations as fetched from the backend on first use (the job also saves them to storage) and
 * kept for the SDK's life. A failed fetch is tried again on the next lookup.
 */
public class NetworkStationsRepository implements StationsRepository {

    @Nonnull
    private final GetBrandDataFromNetworkJob getBrandDataFromNetworkJob;
    @Nullable
    private Map<Integer, StationInternal> stationsById;

    public NetworkStationsRepository(@Nonnull final GetBrandDataFromNetworkJob getBrandDataFromNetworkJob) {
        this.getBrandDataFromNetworkJob = getBrandDataFromNetworkJob;
    }

    @Nonnull
    @Override
    public synchronized JobResult<StationInternal> getStation(final int stationId) {
        if (stationsById == null) {
            final JobResult<BrandData> result = getBrandDataFromNetworkJob.getStations();
            if (result.hasFailed()) {
                return JobResult.failureResult(result.getFailure());
            }
            final Map<Integer, StationInternal> stations = new HashMap<>();
            for (final StationInternal station : result.getSuccess().getStations()) {
                stations.put(station.getStationId(), station);
            }
            stationsById = stations;
        }
        return JobResult.successResult(stationsById.get(stationId));
    }
}
