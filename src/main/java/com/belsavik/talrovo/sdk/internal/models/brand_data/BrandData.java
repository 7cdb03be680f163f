package com.belsavik.talrovo.sdk.internal.models.brand_data;

import java.util.List;

import javax.annotation.Nullable;

/**
 * One kind of brand data as fetched: the stations, or the brand's configuration; the other is null.
 */
public class BrandData {

    @Nullable
    private final List<StationInternal> stations;
    @Nullable
    private final BrandConfigResponse brandConfig;

    public BrandData(@Nullable final List<StationInternal> stations, @Nullable final BrandConfigResponse brandConfig) {
        this.stations = stations;
        this.brandConfig = brandConfig;
    }

    @Nullable
    public List<StationInternal> getStations() {
        return stations;
    }

    @Nullable
    public BrandConfigResponse getBrandConfig() {
        return brandConfig;
    }
}
