/*
 * Builds the header map that backend requests carry. The no-argument provide first asks
 * GetLocalEnvironmentInfoUseCase for the local environment and returns its failure unchanged;
 * otherwise it hands the info to the one-argument provide. That method mixes fixed JSON content
 * headers with values from the locale provider, the SDK configuration and the environment info.
 * StringBrokerHttpJob calls the no-argument form before each broker request.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.helpers.LocaleProvider;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The headers every request to the backend carries.
 */
public class CommonHeadersProvider {

    @Nonnull
    private final LocaleProvider localeProvider;
    @Nonnull
    private final SdkConfiguration sdkConfiguration;
    @Nonnull
    private final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;

    public CommonHeadersProvider(
            @Nonnull final LocaleProvider localeProvider,
            @Nonnull final SdkConfiguration sdkConfiguration,
            @Nonnull final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase
    ) {
        this.localeProvider = localeProvider;
        this.sdkConfiguration = sdkConfiguration;
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
    }

    @Nonnull
    public JobResult<Map<String, String>> provide() {
        final JobResult<LocalEnvironmentInfo> localEnvironmentInfo = getLocalEnvironmentInfoUseCase.execute();
        if (localEnvironmentInfo.hasFailed()) {
            return JobResult.failureResult(localEnvironmentInfo.getFailure());
        }
        return JobResult.successResult(provide(localEnvironmentInfo.getSuccess()));
    }

    @Nonnull
    public Map<String, String> provide(@Nonnull final LocalEnvironmentInfo localEnvironmentInfo) {
        // A new map on each call, so a caller may add headers to it without touching the map
        // another call got.
        final Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // The locale is read on every call, so a change of locale shows in the next request; a US
        // English locale, for example, gives en-US.
        headers.put("Accept-Language", localeProvider.getLocale().toLanguageTag());
        headers.put("X-Brand-Id", sdkConfiguration.getBrandId());
        headers.put("X-Client-Id", sdkConfiguration.getClientId());
        headers.put("X-Sdk-Version", localEnvironmentInfo.getSdkVersion());
        headers.put("X-Platform", localEnvironmentInfo.getPlatformName());
        // While the environment info has no app id, X-App-Id is left out entirely rather than sent
        // empty.
        if (localEnvironmentInfo.getAppId() != null) {
            headers.put("X-App-Id", localEnvironmentInfo.getAppId());
        }
        return headers;
    }
}
