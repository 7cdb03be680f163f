/*
 * Records info events as JSON strings in local log storage and later posts stored batches to an
 * edge logging endpoint. After setUp has supplied the collaborators, logInfoAsync schedules
 * logInfo on the job executor. logInfo builds one InfoForLogging entry from the current
 * environment and saves it to both the Kibana storage and the otel logger. uploadSavedInfo first
 * retries a batch from the Kibana storage. It then forwards otel logs when a monitoring token
 * exists, and finally uploads a batch from the common storage, handing a failed batch to the
 * Kibana storage for a later call. Both uploads build the same headers and JSON body shape and use
 * one POST helper.
 */
package com.belsavik.talrovo.sdk.jobs.info_logging;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoForLogging;
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoLoggerRequestBody;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.models.logging.LogStorageResponse;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.otel_logger.PlatformOtelLogger;
import com.belsavik.talrovo.sdk.platform.storage.PlatformLogStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Logs info to be posted to Kibana.
 */
public class DefaultInfoLogger implements InfoLogger {
    /**
     * Index name stamped on every entry built by getInfoForLogging.
     */
    @Nonnull
    private static final String INFO_LOGGING_INDEX = "retail-sdk.info-logs";

    /**
     * Fixed at construction and passed unchanged to every POST made through encryptMeHttpJob.
     */
    private final boolean encryptionEnabled;

    /**
     * Built once in the constructor; every upload goes to this one address.
     */
    @Nonnull
    private final String url;

    /**
     * These collaborators stay null until setUp assigns all of them together. isSetUp tests only
     * jobExecutor, so that check stands for the whole group.
     */
    private CommonHeadersProvider commonHeadersProvider;
    private EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    private EncryptMeHttpJob encryptMeHttpJob;
    private GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;
    private JsonConverter jsonConverter;
    private PlatformJobExecutor jobExecutor;
    /**
     * Batches read from here get one upload attempt and are then deleted; a failed batch is copied
     * into the Kibana storage first.
     */
    private PlatformLogStorage commonPlatformLogStorage;
    /**
     * Receives every new entry from logInfo plus failed common batches, and keeps a batch (via
     * reinstateLogFile) until an upload returns status 200.
     */
    private PlatformLogStorage kibanaPlatformLogStorage;
    private PlatformOtelLogger platformOtelLogger;

    /**
     * Does no I/O; host is used without a scheme because https is prepended, and brandId becomes a
     * path segment.
     */
    public DefaultInfoLogger(
            @Nonnull final String host,
            @Nonnull final String brandId,
            final boolean encryptionEnabled
    ) {
        url = "https://" + host + "/edge/v1/" + brandId + "/logging/info";
        this.encryptionEnabled = encryptionEnabled;
    }

    @Override
    public void setUp(
            @Nonnull final PlatformJobExecutor jobExecutor,
            @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final EncryptMeHttpJob encryptMeHttpJob,
            @Nonnull final PlatformLogStorage commonPlatformLogStorage,
            @Nonnull final PlatformLogStorage kibanaPlatformLogStorage,
            @Nonnull final PlatformOtelLogger platformOtelLogger
    ) {
        // Later calls return at once and keep the first set of collaborators, even if different
        // ones are passed.
        if (isSetUp()) {
            return;
        }

        this.jobExecutor = jobExecutor;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.commonHeadersProvider = commonHeadersProvider;
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
        this.jsonConverter = jsonConverter;
        this.encryptMeHttpJob = encryptMeHttpJob;
        this.commonPlatformLogStorage = commonPlatformLogStorage;
        this.kibanaPlatformLogStorage = kibanaPlatformLogStorage;
        this.platformOtelLogger = platformOtelLogger;
    }

    @Override
    public void logInfoAsync(
            @Nonnull final String action,
            @Nonnull final String message
    ) {
        // Before setUp, events are dropped rather than queued, so anything logged earlier is lost.
        if (!isSetUp()){
            return;
        }

        // The work runs off the caller's thread; the job's result has both parts null, so the
        // caller never learns whether saving worked.
        jobExecutor.execute(() -> {
            logInfo(action, message);
            return new JobResult<>(null, null);
        });
    }

    @Override
    public void uploadSavedInfo() {
        // The Kibana batch is tried first, so a common batch that fails below and is copied into
        // Kibana storage waits for the next call rather than being retried now.
        uploadSavedInfoForKibana();

        // A null success value means no monitoring token, and the otel forward is skipped while
        // the common upload still proceeds.
        final String monitoringToken = edgeAuthenticationTokenRepository.getMonitoringToken().getSuccess();
        if (monitoringToken != null) {
            final LocalEnvironmentInfo localEnvironmentInfo = getLocalEnvironmentInfoUseCase.executeLeniently();
            platformOtelLogger.forwardLogs(localEnvironmentInfo, monitoringToken);
        }

        final Result<LogStorageResponse> result = commonPlatformLogStorage.takeOldestLogs();

        // A failed or empty read ends the call with nothing deleted.
        if (result.hasFailed() || result.getSuccess() == null) {
            return;
        }

        final LogStorageResponse storageResponse = result.getSuccess();
        final List<String> logs = storageResponse.getLogs();
        if (logs.isEmpty()) {
            return;
        }

        final String logAbsoluteFilePath = storageResponse.getAbsoluteFilePath();
        // Entries that fail to parse are dropped; if every one fails, a body with an empty list is
        // still posted.
        final List<InfoForLogging> deserializedInfo = deserializeInfo(logs);

        final LocalEnvironmentInfo localEnvironmentInfo = getLocalEnvironmentInfoUseCase.executeLeniently();
        final Map<String, String> headers = commonHeadersProvider.provide(localEnvironmentInfo);
        final InfoLoggerRequestBody body = new InfoLoggerRequestBody(deserializedInfo);

        final String bodyAsString;
        try {
            bodyAsString = jsonConverter.convert(body);
        } catch (final JSONException e) {
            // A body that cannot be converted is deleted outright and never retried.
            commonPlatformLogStorage.deleteLogs(logAbsoluteFilePath);
            return;
        }

        final JobResult<HttpResponse> httpResponse = uploadInfoForKibana(headers, bodyAsString);
        // Only exactly 200 counts as success: a 204, a 500 or no response at all sends the batch
        // to Kibana storage.
        if (httpResponse.getSuccess() == null || httpResponse.getSuccess().getStatusCode() != 200) {
            kibanaPlatformLogStorage.copyLogFile(logAbsoluteFilePath);
        }

        // Runs on success and failure alike; on failure the copy above has already preserved the
        // data.
        commonPlatformLogStorage.deleteLogs(logAbsoluteFilePath);
    }

    /**
     * Synchronous worker behind logInfoAsync; it assumes setUp has run because it dereferences the
     * collaborators directly.
     */
    void logInfo(
            @Nonnull final String event,
            @Nonnull final String info
    ) {
        final LocalEnvironmentInfo localEnvironmentInfo = getLocalEnvironmentInfoUseCase.executeLeniently();
        // The device clock supplies the timestamp, which getInfoForLogging turns into epoch
        // milliseconds.
        final Date date = localEnvironmentInfo.getDeviceDate();
        final EnvironmentDetails environmentDetails = getEnvironmentDetails(localEnvironmentInfo);

        final List<InfoForLogging> infoList = new ArrayList<>();
        infoList.add(getInfoForLogging(event, info, date, environmentDetails));

        // If serialization fails the Kibana storage gets an empty list, while the otel logger
        // below still receives the entry.
        final List<String> serializedLogs = serializeInfoForLogging(infoList);

        kibanaPlatformLogStorage.saveLogs(serializedLogs);
        platformOtelLogger.saveInfoLogs(infoList);
    }

    /**
     * Unlike the common path, a failed upload here puts the batch back into the same storage
     * instead of moving it elsewhere.
     */
    private void uploadSavedInfoForKibana() {
        final Result<LogStorageResponse> result = kibanaPlatformLogStorage.takeOldestLogs();

        if (result.hasFailed() || result.getSuccess() == null) {
            return;
        }

        final LogStorageResponse storageResponse = result.getSuccess();
        final List<String> logs = storageResponse.getLogs();
        if (logs.isEmpty()) {
            return;
        }

        final String logAbsoluteFilePath = storageResponse.getAbsoluteFilePath();
        final List<InfoForLogging> deserializedInfo = deserializeInfo(logs);

        final LocalEnvironmentInfo localEnvironmentInfo = getLocalEnvironmentInfoUseCase.executeLeniently();
        final Map<String, String> headers = commonHeadersProvider.provide(localEnvironmentInfo);
        final InfoLoggerRequestBody body = new InfoLoggerRequestBody(deserializedInfo);

        final String bodyAsString;
        try {
            bodyAsString = jsonConverter.convert(body);
        } catch (final JSONException e) {
            // An unconvertible body is deleted so it cannot block later batches.
            kibanaPlatformLogStorage.deleteLogs(logAbsoluteFilePath);
            return;
        }

        final JobResult<HttpResponse> httpResponse = uploadInfoForKibana(headers, bodyAsString);
        if (httpResponse.getSuccess() != null && httpResponse.getSuccess().getStatusCode() == 200) {
            kibanaPlatformLogStorage.deleteLogs(logAbsoluteFilePath);
            return;
        }

        // Any non-200 outcome, including no response, returns the file to storage for the next
        // uploadSavedInfo.
        kibanaPlatformLogStorage.reinstateLogFile(logAbsoluteFilePath);
    }

    @Nonnull
    private JobResult<HttpResponse> uploadInfoForKibana(
            @Nonnull final Map<String, String> headers,
            @Nonnull final String bodyAsString
    ) {
        // Sends no query parameters, and the body is encoded as UTF-8 bytes.
        return encryptMeHttpJob.execute(
                url,
                HttpMethod.POST,
                headers,
                Collections.emptyMap(),
                bodyAsString.getBytes(StandardCharsets.UTF_8),
                encryptionEnabled
        );
    }

    @Nonnull
    private List<String> serializeInfoForLogging(@Nonnull final List<InfoForLogging> logs) {
        // Keeps input order; entries that fail conversion are skipped, so the result can be
        // shorter than the input.
        final List<String> serializedLogs = new ArrayList<>();

        for (final InfoForLogging log : logs) {
            try {
                final String convertedString = jsonConverter.convert(log);
                serializedLogs.add(convertedString);
            } catch (final JSONException e) {
                // Ignore this log.
            }
        }
        return serializedLogs;
    }

    @Nonnull
    private List<InfoForLogging> deserializeInfo(@Nonnull final List<String> logs) {
        // Mirrors serializeInfoForLogging: unparsable strings are skipped and the order of the
        // rest is kept.
        final List<InfoForLogging> deserializedLogs = new ArrayList<>();

        for (final String log : logs) {
            try {
                final InfoForLogging info = jsonConverter.convert(log, InfoForLogging.class);
                deserializedLogs.add(info);
            } catch (final JSONException e) {
                // Ignore this log.
            }
        }

        return deserializedLogs;
    }

    @Nonnull
    private EnvironmentDetails getEnvironmentDetails(final LocalEnvironmentInfo localEnvironmentInfo) {
        // Two arguments are passed as null, so those fields are left unset on info log entries.
        return new EnvironmentDetails(
                localEnvironmentInfo.getAppId(),
                localEnvironmentInfo.getAppVersion(),
                localEnvironmentInfo.getBrandId(),
                localEnvironmentInfo.getClientId(),
                localEnvironmentInfo.getDeviceModel(),
                localEnvironmentInfo.getDeviceId(),
                localEnvironmentInfo.getPlatformName(),
                null,
                localEnvironmentInfo.getSdkVersion(),
                localEnvironmentInfo.getDeviceTimeZone(),
                null
        );
    }

    @Nonnull
    private InfoForLogging getInfoForLogging(
            @Nonnull final String event,
            @Nonnull final String info,
            @Nonnull final Date date,
            @Nonnull final EnvironmentDetails environmentDetails
    ) {
        // A device date of 1.5 seconds past the epoch is stored as 1500.
        return new InfoForLogging(
                INFO_LOGGING_INDEX,
                event,
                info,
                date.getTime(),
                environmentDetails
        );
    }

    private boolean isSetUp() {
        // Only jobExecutor is checked, which is valid because setUp assigns every collaborator in
        // the same call.
        return jobExecutor != null;
    }
}
