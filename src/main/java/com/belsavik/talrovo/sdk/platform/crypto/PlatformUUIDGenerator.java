package com.belsavik.talrovo.sdk.platform.crypto;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Random (version 4) UUIDs, for ids the SDK makes up: orders, finalised orders, request keys.
 */
public class PlatformUUIDGenerator {

    @Nonnull
    public String randomUUID() {
        return UUID.randomUUID().toString();
    }
}
