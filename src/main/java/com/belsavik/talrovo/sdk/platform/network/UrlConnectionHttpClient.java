/*
 * Sends a single request over HttpURLConnection and turns whatever comes back into an HttpResponse
 * of headers, body bytes and status. Any IOException, including a malformed URL or a timeout,
 * becomes a failed Result instead. An opened connection is disconnected on every path.
 */
package com.belsavik.talrovo.sdk.platform.network;

import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * {@link PlatformHttpClient} over the platform's HttpURLConnection.
 */
public class UrlConnectionHttpClient implements PlatformHttpClient {

    /**
     * Used for both the connect and the read timeout, so each phase can stall for up to 30 s
     * before failing.
     */
    private static final int TIMEOUT_MILLIS = 30_000;

    @Nonnull
    @Override
    public Result<HttpResponse> send(
            @Nonnull final String url,
            @Nonnull final HttpMethod method,
            @Nonnull final Map<String, String> headers,
            @Nonnull final byte[] body
    ) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // An empty body skips output entirely, so a GET sends none; setDoOutput has to come
            // before getOutputStream.
            if (body.length > 0) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            final int statusCode = connection.getResponseCode();
            // For statuses of 400 and up getInputStream throws, so the error stream is read
            // instead; it may be null, which readAll turns into an empty body.
            final InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            final Map<String, String> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line is listed under a null key and is skipped; a header with several
                // values keeps only the first.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            return Result.success(new HttpResponse(responseHeaders, readAll(in), statusCode));
        } catch (IOException e) {
            // The class's simple name prefixes the message, e.g. SocketTimeoutException followed
            // by its text.
            return Result.failure(HttpError.connectionError(e.getClass().getSimpleName() + ": " + e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Nonnull
    private static byte[] readAll(final InputStream in) throws IOException {
        // try-with-resources closes the stream after the 4096-byte read loop, even when a read
        // throws.
        if (in == null) {
            return new byte[0];
        }
        try (InputStream input = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int read; (read = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
