/*
 * Builds a LocalEnvironmentInfo from the stored app id, the app's version name, the configured
 * brand and client ids, the device make, model and Android ID, the SDK version passed in, the
 * default time zone and the current time. execute fails when the app id read fails, while
 * executeLeniently goes on without the app id. Both use create, which throws nothing and puts
 * "unknown" in place of a missing version name or Android ID.
 */
package com.belsavik.talrovo.sdk.jobs.info.get;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import java.util.Date;
import java.util.TimeZone;

import javax.annotation.Nonnull;

/**
 * Gathers the app's and the device's details.
 */
public class GetLocalEnvironmentInfoUseCase {

    private static final String UNKNOWN = "unknown";

    @Nonnull
    private final Context context;
    @Nonnull
    private final SdkConfiguration sdkConfiguration;
    @Nonnull
    private final GetAppIdJob getAppIdJob;
    @Nonnull
    private final String sdkVersion;

    public GetLocalEnvironmentInfoUseCase(
            @Nonnull final Context context,
            @Nonnull final SdkConfiguration sdkConfiguration,
            @Nonnull final GetAppIdJob getAppIdJob,
            @Nonnull final String sdkVersion
    ) {
        this.context = context;
        this.sdkConfiguration = sdkConfiguration;
        this.getAppIdJob = getAppIdJob;
        this.sdkVersion = sdkVersion;
    }

    @Nonnull
    public JobResult<LocalEnvironmentInfo> execute() {
        final JobResult<String> appIdResult = getAppIdJob.execute();
        if (appIdResult.hasFailed()) {
            return JobResult.failureResult(appIdResult.getFailure());
        }
        return JobResult.successResult(create(appIdResult.getSuccess()));
    }

    /**
     * As {@link #execute()}, but an app id that can't be read is left out instead of failing.
     */
    @Nonnull
    public LocalEnvironmentInfo executeLeniently() {
        return create(getAppIdJob.execute().getSuccess());
    }

    @Nonnull
    private LocalEnvironmentInfo create(final String appId) {
        String appVersion = UNKNOWN;
        try {
            // Flags of 0 ask PackageManager for basic package info only. versionName can be null
            // when the manifest sets none, and it then stays "unknown".
            final String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null) {
                appVersion = versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always found
        }
        // The Android ID lookup may return null, and that is reported as "unknown" rather than
        // passed on.
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Date is taken inside create, so each call stamps the info with the time it was
        // built. appId may be null when the device has not authenticated, or in lenient mode.
        return new LocalEnvironmentInfo(
                appId,
                appVersion,
                sdkConfiguration.getBrandId(),
                sdkConfiguration.getClientId(),
                Build.MANUFACTURER + " " + Build.MODEL,
                androidId == null ? UNKNOWN : androidId,
                "Android",
                sdkVersion,
                TimeZone.getDefault().getID(),
                new Date()
        );
    }
}
