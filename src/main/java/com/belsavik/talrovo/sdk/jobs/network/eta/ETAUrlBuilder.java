package com.belsavik.talrovo.sdk.jobs.network.eta;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ETAUrlBuilder {
    @Nonnull
    public static final String VERSION_V1 = "v1";
    /**
     * Every part stays null until it is set. build throws a RuntimeException if hostname, brandId
     * or path is still null.
     */
    @Nullable
    private String hostname;
    @Nullable
    private String brandId;
    @Nullable
    private String path;
    @Nullable
    private String queryParameters;
    @Nullable
    private String apiVersion;

    @Nonnull
    public ETAUrlBuilder setHostname(@Nonnull String hostname) {
        this.hostname = hostname;
        return this;
    }

    @Nonnull
    public ETAUrlBuilder setBrandId(@Nonnull String brandId) {
        this.brandId = brandId;
        return this;
    }

    @Nonnull
    public ETAUrlBuilder setPath(@Nonnull String path) {
        this.path = path;
        return this;
    }

    /**
     * Passing null removes the query, so build then adds no "?".
     */
    @Nonnull
    public ETAUrlBuilder setQueryParameters(@Nullable String queryParameters) {
        this.queryParameters = queryParameters;
        return this;
    }

    @Nonnull
    public ETAUrlBuilder setApiVersion(@Nonnull String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    @Nonnull
    public String build() {
        if (hostname == null) {
            throw new RuntimeException("hostname cannot be null");
        }
        if (brandId == null) {
            throw new RuntimeException("brandId cannot be null");
        }
        if (path == null) {
            throw new RuntimeException("path cannot be null");
        }
        // The default is written into the field itself, so the builder keeps "v1" for any later
        // build call.
        if (apiVersion == null) {
            apiVersion = VERSION_V1;
        }

        final StringBuilder urlBuilder = new StringBuilder("https://")
                .append(hostname)
                .append("/edge/eta/")
                .append(apiVersion)
                .append("/rider/")
                .append(brandId);

        // A separating slash is added only when the path lacks one, so "x" and "/x" give the same
        // URL.
        if (!path.startsWith("/")) {
            urlBuilder.append("/");
        }
        urlBuilder.append(path);

        if (queryParameters != null) {
            // A "?" is added only when the query does not already start with one, so "a=1" and
            // "?a=1" give the same result.
            if (!queryParameters.startsWith("?")) {
                urlBuilder.append("?");
            }
            urlBuilder.append(queryParameters);
        }

        return urlBuilder.toString();
    }

}
