/*
 * Holds eleven strings that describe the app build, the brand, the client and the device for one
 * logged entry. Each is set once in the constructor and only read back through the getters. Three
 * of them, the app id, the reporting channel and the traffic source, may be null; the other eight
 * are marked non-null.
 */
package com.belsavik.talrovo.sdk.internal.models.common;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The app and device details sent with every logged entry. The reporting channel and the traffic
 * source are left null by info logging.
 */
public class EnvironmentDetails {

    /**
     * Nullable, unlike the other identifiers, so any consumer must allow an entry that has no app
     * id.
     */
    @Nullable
    private final String appId;
    @Nonnull
    private final String appVersion;
    @Nonnull
    private final String brandId;
    @Nonnull
    private final String clientId;
    @Nonnull
    private final String deviceModel;
    @Nonnull
    private final String deviceId;
    @Nonnull
    private final String platformName;
    @Nullable
    private final String reportingChannel;
    @Nonnull
    private final String sdkVersion;
    @Nonnull
    private final String deviceTimeZone;
    @Nullable
    private final String trafficSource;

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile and land
     * in the wrong field; keep call sites in exactly this order. The Nonnull and Nullable marks
     * are hints for static analysis and are not checked at run time, so a null passed here is
     * stored as it is.
     */
    public EnvironmentDetails(
            @Nullable final String appId,
            @Nonnull final String appVersion,
            @Nonnull final String brandId,
            @Nonnull final String clientId,
            @Nonnull final String deviceModel,
            @Nonnull final String deviceId,
            @Nonnull final String platformName,
            @Nullable final String reportingChannel,
            @Nonnull final String sdkVersion,
            @Nonnull final String deviceTimeZone,
            @Nullable final String trafficSource
    ) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.brandId = brandId;
        this.clientId = clientId;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.platformName = platformName;
        this.reportingChannel = reportingChannel;
        this.sdkVersion = sdkVersion;
        this.deviceTimeZone = deviceTimeZone;
        this.trafficSource = trafficSource;
    }

    @Nullable
    public String getAppId() {
        return appId;
    }

    @Nonnull
    public String getAppVersion() {
        return appVersion;
    }

    @Nonnull
    public String getBrandId() {
        return brandId;
    }

    @Nonnull
    public String getClientId() {
        return clientId;
    }

    @Nonnull
    public String getDeviceModel() {
        return deviceModel;
    }

    @Nonnull
    public String getDeviceId() {
        return deviceId;
    }

    @Nonnull
    public String getPlatformName() {
        return platformName;
    }

    @Nullable
    public String getReportingChannel() {
        return reportingChannel;
    }

    @Nonnull
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Nonnull
    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    @Nullable
    public String getTrafficSource() {
        return trafficSource;
    }
}
