/*
 * Parses raw brand data text into a BrandData, choosing the parser by the name of the file the
 * text came from. The stations file fills only the stations list and the brand file fills only the
 * brand configuration, leaving the other side null. Any other file name fails with a
 * BrandDataError, and JSON that can't be parsed fails with a BrandDataError wrapping a JsonError.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandConfigResponse;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Reads a brand data document, named by the file it is kept in: the stations document
 * {"stations": [station, ...]} or the brand configuration.
 */
public class BuildBrandDataJob {

    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public BuildBrandDataJob(@Nonnull final JsonConverter jsonConverter, @Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverter = jsonConverter;
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public JobResult<BrandData> buildBrandData(@Nonnull final String rawBrandData, @Nonnull final String fileName) {
        try {
            if (fileName.equals(BrandDataFileNames.getStationsFileName())) {
                return JobResult.successResult(new BrandData(
                        jsonConverterUtils.getJSONArray(new JSONObject(rawBrandData), "stations", StationInternal.class, Collections.emptyList()),
                        null
                ));
            }
            if (fileName.equals(BrandDataFileNames.getBrandFileName())) {
                return JobResult.successResult(new BrandData(null, jsonConverter.convertNonNull(rawBrandData, BrandConfigResponse.class)));
            }
            // The fare blocks and autoload file names also reach this branch, because no reader
            // matches them here, so they fail with code 900.
            return JobResult.failureResult(new BrandDataError(900, "No reader for " + fileName, null));
        } catch (final JSONException e) {
            // Parse errors from either branch get the same code 900 as an unknown file name, and
            // differ from it only in the message and the nested JsonError.
            return JobResult.failureResult(new BrandDataError(900, "Unexpected error.", new JsonError(e.getMessage())));
        }
    }
}
