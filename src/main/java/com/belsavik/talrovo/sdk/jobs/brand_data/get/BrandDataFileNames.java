package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import javax.annotation.Nonnull;

/**
 * The files, in the brand data folder, that hold each kind of brand data as last fetched.
 */
public final class BrandDataFileNames {

    private BrandDataFileNames() {
    }

    @Nonnull
    public static String getStationsFileName() {
        return "stations.json";
    }

    @Nonnull
    public static String getFareBlocksFileName() {
        return "fare_blocks.json";
    }

    @Nonnull
    public static String getAutoloadFileName() {
        return "autoload.json";
    }

    @Nonnull
    public static String getBrandFileName() {
        return "brand.json";
    }
}
