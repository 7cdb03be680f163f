/*
 * Assembles v4 API URLs through chainable setters, and build checks that every part has been set.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TalrovoV4UrlBuilder {

    @Nullable
    private String hostname;
    @Nullable
    private String brandId;
    @Nullable
    private String path;

    @Nonnull
    public TalrovoV4UrlBuilder setHostname(@Nonnull String hostname) {
        this.hostname = hostname;
        return this;
    }

    @Nonnull
    public TalrovoV4UrlBuilder setBrandId(@Nonnull String brandId) {
        this.brandId = brandId;
        return this;
    }

    @Nonnull
    public TalrovoV4UrlBuilder setPath(@Nonnull String path) {
        // For example, "tickets" becomes "/tickets" and "" becomes "/".
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        this.path = path;
        return this;
    }

    @Nonnull
    public String build() {
        if (hostname == null) {
            throw new RuntimeException("hostname cannot be null");
        } else if (brandId == null) {
            throw new RuntimeException("brandId cannot be null");
        } else if (path == null) {
            throw new RuntimeException("path cannot be null");
        }
        return "https://" + hostname + "/api/v4/" + brandId + path;
    }
}
