/*
 * Builds an immutable configuration from a stream of JSON text. parse reads every byte, decodes
 * the bytes as UTF-8, and maps five required string keys and two optional booleans onto the
 * constructor. The getters only return what was stored.
 */
package com.belsavik.talrovo.sdk.internal.models.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * The SDK's configuration, read from a {@code .justrideconfig} file: a JSON object.
 */
public class SdkConfiguration {

    @Nonnull
    private final String brandId;
    @Nonnull
    private final String brandName;
    @Nonnull
    private final String hostname;
    @Nonnull
    private final String timeZone;
    @Nonnull
    private final String clientId;
    /**
     * Defaults to true when the key is absent from the file; see parse.
     */
    private final boolean encryptionEnabled;
    private final boolean infoLoggingEnabled;

    public SdkConfiguration(
            @Nonnull final String brandId,
            @Nonnull final String brandName,
            @Nonnull final String hostname,
            @Nonnull final String timeZone,
            @Nonnull final String clientId,
            final boolean encryptionEnabled,
            final boolean infoLoggingEnabled
    ) {
        this.brandId = brandId;
        this.brandName = brandName;
        this.hostname = hostname;
        this.timeZone = timeZone;
        this.clientId = clientId;
        this.encryptionEnabled = encryptionEnabled;
        this.infoLoggingEnabled = infoLoggingEnabled;
    }

    /**
     * Reads and closes the stream. Anything that is not a JSON object with the required keys is
     * an IOException, the one failure the SDK's builder reports.
     */
    @Nonnull
    public static SdkConfiguration parse(@Nonnull final InputStream inputStream) throws IOException {
        final String text;
        // Try-with-resources closes the caller's stream whether reading succeeds or throws. An
        // IOException from read passes out unchanged.
        try (InputStream in = inputStream) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // two 4096-byte reads is still decoded whole.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        try {
            // An empty stream gives empty text, which JSONObject rejects; that JSONException
            // becomes the IOException below.
            final JSONObject json = new JSONObject(text);
            // getString throws when its key is missing, so if any of the five keys is absent the
            // whole parse fails. optBoolean falls back instead, so a file without
            // encryptionEnabled gets true and one without infoLoggingEnabled gets false.
            return new SdkConfiguration(
                    json.getString("brandId"),
                    json.getString("brandName"),
                    json.getString("hostname"),
                    json.getString("timeZone"),
                    json.getString("clientId"),
                    json.optBoolean("encryptionEnabled", true),
                    json.optBoolean("infoLoggingEnabled", false)
            );
        } catch (JSONException e) {
            // The JSON cause is chained and its message copied in, so both the reason and its
            // stack stay available to whoever catches this.
            throw new IOException("Invalid SDK configuration: " + e.getMessage(), e);
        }
    }

    @Nonnull
    public String getBrandId() {
        return brandId;
    }

    @Nonnull
    public String getBrandName() {
        return brandName;
    }

    /**
     * The backend's host, with a port when it has one.
     */
    @Nonnull
    public String getHostname() {
        return hostname;
    }

    @Nonnull
    public String getTimeZone() {
        return timeZone;
    }

    @Nonnull
    public String getClientId() {
        return clientId;
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public boolean isInfoLoggingEnabled() {
        return infoLoggingEnabled;
    }
}
