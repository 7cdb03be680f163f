/*
 * Holds ten environment values fixed at construction and returns them through plain getters, while
 * getProperties flattens them into a new string map for log output. Only appId may be null, and
 * the constructor does no checking, so the non-null contract on the other fields rests on callers.
 */
package com.belsavik.talrovo.sdk.models.info;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * What the SDK knows of the app and the device it runs on.
 */
public class LocalEnvironmentInfo {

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
    @Nonnull
    private final String sdkVersion;
    @Nonnull
    private final String deviceTimeZone;
    @Nonnull
    private final Date deviceDate;

    /**
     * Each argument is stored as passed; the Date is kept as the same reference the caller gave,
     * so later changes to that Date object show through getDeviceDate.
     */
    public LocalEnvironmentInfo(
            @Nullable final String appId,
            @Nonnull final String appVersion,
            @Nonnull final String brandId,
            @Nonnull final String clientId,
            @Nonnull final String deviceModel,
            @Nonnull final String deviceId,
            @Nonnull final String platformName,
            @Nonnull final String sdkVersion,
            @Nonnull final String deviceTimeZone,
            @Nonnull final Date deviceDate
    ) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.brandId = brandId;
        this.clientId = clientId;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.platformName = platformName;
        this.sdkVersion = sdkVersion;
        this.deviceTimeZone = deviceTimeZone;
        this.deviceDate = deviceDate;
    }

    /**
     * Null until the backend has given this installation an app id.
     */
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

    @Nonnull
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Nonnull
    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    @Nonnull
    public Date getDeviceDate() {
        return deviceDate;
    }

    /**
     * The details as text, keyed by name, for log collectors; a missing app id is left out, and
     * so is the date.
     */
    @Nonnull
    public Map<String, String> getProperties() {
        // A new map is built on every call, so a caller that adds or removes entries changes
        // nothing held here; HashMap gives no key order, so consumers must not depend on one.
        final Map<String, String> properties = new HashMap<>();
        // The app id is left out rather than stored as null, so the map holds eight entries before
        // an app id exists and nine after.
        if (appId != null) {
            properties.put("appId", appId);
        }
        properties.put("appVersion", appVersion);
        properties.put("brandId", brandId);
        properties.put("clientId", clientId);
        properties.put("deviceModel", deviceModel);
        properties.put("deviceId", deviceId);
        properties.put("platformName", platformName);
        properties.put("sdkVersion", sdkVersion);
        // deviceDate is the only field never added, so anyone needing it must call getDeviceDate.
        properties.put("deviceTimeZone", deviceTimeZone);
        return properties;
    }
}
