package com.belsavik.talrovo.sdk.platform.network;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Sends one HTTP request. Any reply, whatever its status, is a success; only a request that got
 * no reply fails.
 */
public interface PlatformHttpClient {

    @Nonnull
    Result<HttpResponse> send(
            @Nonnull String url,
            @Nonnull HttpMethod method,
            @Nonnull Map<String, String> headers,
            @Nonnull byte[] body
    );
}
