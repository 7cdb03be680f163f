/*
 * Holds one error report in final fields and turns part of it into a string map for analytics. The
 * constructor stores all eight values as given, and the getters return them unchanged. equals and
 * hashCode use every field, so two reports with the same contents and the same device timestamp
 * are equal. getProperties reads the reporting channel and traffic source from the
 * EnvironmentDetails on each call and builds a new map each time. The index, stack trace and
 * device timestamp are not put into that map.
 */
package com.belsavik.talrovo.sdk.internal.models.error_logging;

import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

public class ErrorForLogging {
    @Nonnull private final String index;
    @Nonnull private final String stackTrace;
    @Nonnull private final String domain;
    private final int code;
    private final long deviceTimestamp;
    @Nonnull private final String reporter;
    @Nonnull private final String reference;
    @Nonnull private final EnvironmentDetails environmentDetails;

    public ErrorForLogging(
            @Nonnull String index,
            @Nonnull String stackTrace,
            @Nonnull String domain,
            int code,
            long deviceTimestamp,
            @Nonnull String reporter,
            @Nonnull String reference,
            @Nonnull EnvironmentDetails environmentDetails) {
        this.index = index;
        this.stackTrace = stackTrace;
        this.domain = domain;
        this.code = code;
        this.deviceTimestamp = deviceTimestamp;
        this.reporter = reporter;
        this.reference = reference;
        this.environmentDetails = environmentDetails;
    }

    @Nonnull
    public String get_index() {
        return index;
    }

    @Nonnull
    public String getStackTrace() {
        return stackTrace;
    }

    @Nonnull
    public String getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }

    public long getDeviceTimestamp() {
        return deviceTimestamp;
    }

    @Nonnull
    public String getReporter() {
        return reporter;
    }

    @Nonnull
    public String getReference() {
        return reference;
    }

    @Nonnull
    public EnvironmentDetails getEnvironmentDetails() {
        return environmentDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means an instance of a subclass never equals an instance of this
        // class, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ErrorForLogging that = (ErrorForLogging) o;
        // Reference fields are compared with their own equals, which assumes the @Nonnull contract
        // holds: a null field reached here throws NullPointerException instead of returning false.
        return code == that.code &&
                deviceTimestamp == that.deviceTimestamp &&
                index.equals(that.index) &&
                stackTrace.equals(that.stackTrace) &&
                domain.equals(that.domain) &&
                reporter.equals(that.reporter) &&
                reference.equals(that.reference) &&
                environmentDetails.equals(that.environmentDetails);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                index,
                stackTrace,
                domain,
                code,
                deviceTimestamp,
                reporter,
                reference,
                environmentDetails);
    }

    public Map<String, String> getProperties() {
        // Both values are read from environmentDetails at call time, not stored, so the map
        // reflects whatever that object returns when this method runs.
        String reportingChannel = environmentDetails.getReportingChannel();
        String trafficSource = environmentDetails.getTrafficSource();
        Map<String, String> analyticsProperties = new HashMap<>();

        analyticsProperties.put("domain", domain);
        // The int code is stored as decimal text, e.g. 404 becomes "404".
        analyticsProperties.put("code", String.valueOf(code));
        analyticsProperties.put("reporter", reporter);
        analyticsProperties.put("reference", reference);
        // A null channel or source is replaced with the empty string, so every key in the map has
        // a String value; e.g. a null traffic source gives "traffic_source" -> "".
        analyticsProperties.put("reporting_channel", reportingChannel == null ? "" : reportingChannel);
        analyticsProperties.put("traffic_source", trafficSource == null ? "" : trafficSource);
        // The result is a new mutable HashMap with six keys, so callers may change it without
        // affecting this object or later calls.
        return analyticsProperties;
    }
}
