/*
 * Fetches one of four kinds of brand data over HTTP, writes the raw response body to encrypted
 * file storage, then hands that body as UTF-8 text, with its file name, to BuildBrandDataJob to
 * build a BrandData. Each public getter holds its own lock for the whole execute call, so
 * concurrent requests for the same kind run one after another while different kinds can proceed in
 * parallel. Failures from header lookup, the HTTP call or saving are turned into brand_data errors
 * by notifyError.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataUrlBuilder;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Downloads brand data from the network, saves it, then returns an object representing it.
 *
 * @see BuildBrandDataJob is responsible for taking the raw JSON strings and giving back
 * BrandData object.
 */
public class GetBrandDataFromNetworkJob {
    /**
     * There is one lock per data kind, all distinct objects, so a running getStations never blocks
     * getFareBlocks, getAutoloadConfig or getBrandConfig.
     */
    private final Object stationsLock = new Object();
    private final Object fareBlocksLock = new Object();
    private final Object autoloadConfigLock = new Object();
    private final Object brandConfigLock = new Object();

    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final String brandId;
    @Nonnull
    private final String hostname;
    @Nonnull
    private final BuildBrandDataJob buildBrandDataJob;
    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    /**
     * This flag chooses only the URL scheme for every request: true gives https, false gives http.
     */
    private final boolean encryptionEnabled;

    public GetBrandDataFromNetworkJob(
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final PlainHttpJob.Factory httpJobFactory,
            @Nonnull final String brandId,
            @Nonnull final String hostname,
            @Nonnull final BuildBrandDataJob buildBrandDataJob,
            @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            final boolean encryptionEnabled
    ) {
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = httpJobFactory;
        this.brandId = brandId;
        this.hostname = hostname;
        this.buildBrandDataJob = buildBrandDataJob;
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.encryptionEnabled = encryptionEnabled;
    }

    @Nonnull
    public JobResult<BrandData> getStations() {
        // The lock covers download, save and build, so two callers fetching stations cannot
        // interleave their writes to the same stations file.
        synchronized (stationsLock) {
            return execute(
                    BrandDataEndpoint.STATIONS,
                    Folder.getBrandDataFolderName(),
                    BrandDataFileNames.getStationsFileName()
            );
        }
    }

    @Nonnull
    public JobResult<BrandData> getFareBlocks() {
        synchronized (fareBlocksLock) {
            return execute(
                    BrandDataEndpoint.FARE_BLOCKS,
                    Folder.getBrandDataFolderName(),
                    BrandDataFileNames.getFareBlocksFileName()
            );
        }
    }

    @Nonnull
    public JobResult<BrandData> getAutoloadConfig() {
        synchronized (autoloadConfigLock) {
            return execute(
                    BrandDataEndpoint.AUTOLOAD,
                    Folder.getBrandDataFolderName(),
                    BrandDataFileNames.getAutoloadFileName()
            );
        }
    }

    @Nonnull
    public JobResult<BrandData> getBrandConfig() {
        synchronized (brandConfigLock) {
            return execute(
                    BrandDataEndpoint.BRAND,
                    Folder.getBrandDataFolderName(),
                    BrandDataFileNames.getBrandFileName()
            );
        }
    }

    @Nonnull
    private JobResult<BrandData> execute(
            @Nonnull final BrandDataEndpoint brandDataEndpoint,
            @Nonnull final String folderName,
            @Nonnull final String fileName
    ) {
        // For example, with encryptionEnabled false, the URL is built with "http" plus the
        // endpoint path, brand id and hostname.
        final String protocol = encryptionEnabled ?
                "https" :
                "http";
        final String brandDataUrl = new BrandDataUrlBuilder()
                .setProtocol(protocol)
                .setPath(brandDataEndpoint.getPath())
                .setBrandId(brandId)
                .setHostname(hostname)
                .build();

        // Common headers are requested on every call rather than stored at construction. A failure
        // here stops the job before any network request.
        final JobResult<Map<String, String>> commonHeadersResult = commonHeadersProvider.provide();
        if (commonHeadersResult.hasFailed()) {
            return notifyError(commonHeadersResult.getFailure());
        }
        final Map<String, String> commonHeaders = commonHeadersResult.getSuccess();

        // Each endpoint supplies its own HTTP method. The request carries the common headers, an
        // empty second map and an empty UTF-8 byte body.
        PlainHttpJob httpJob = plainHttpJobFactory.create(
                brandDataUrl,
                brandDataEndpoint.getHttpMethod(),
                commonHeaders,
                Collections.emptyMap(),
                "".getBytes(StandardCharsets.UTF_8)
        );
        final JobResult<HttpResponse> httpResult = httpJob.execute();
        if (httpResult.hasFailed()) {
            return notifyError(httpResult.getFailure());
        }
        final byte[] responseBody = httpResult.getSuccess().getResponseBody();

        // The body is saved before it is built, so the file is written even when buildBrandDataJob
        // then fails. A save failure returns before any build is attempted.
        final Result<Void> brandDataSaveResult =
                platformEncryptedFileStorage.saveFileContents(folderName, fileName, responseBody);
        if (brandDataSaveResult.hasFailed()) {
            return notifyError(brandDataSaveResult.getFailure());
        }

        // The same bytes that were saved are decoded as UTF-8 for building.
        final String rawBrandDataString = new String(responseBody, StandardCharsets.UTF_8);

        // The builder's result, success or failure, is returned as is, without going through
        // notifyError.
        return buildBrandDataJob.buildBrandData(rawBrandDataString, fileName);
    }

    @Nonnull
    private JobResult<BrandData> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error rootError) {
        // Errors already in the "brand_data" domain pass through unchanged. Anything else, such as
        // an HTTP failure, is wrapped as code 900 "Unexpected error." with the original error as
        // its cause.
        if (rootError.getDomain().equals("brand_data")) {
            return new JobResult<>(null, rootError);
        }

        // If the error domain is not BrandDataError, add an error layer using BrandDataError.
        final BrandDataError brandDataError = new BrandDataError(
                900,
                "Unexpected error.",
                rootError
        );
        return new JobResult<>(null, brandDataError);
    }
}
