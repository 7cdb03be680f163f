package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditTextType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * What the secure text fields hold (card numbers and security codes), kept in this process's
 * memory only, never on disk, keyed by the purchase id (a finalised order or save-card request) and
 * the field's type. The fields write it on the main thread; payment jobs read it on theirs. Nothing
 * here is encrypted: the values stay in memory until cleared.
 */
public class PlatformEncryptedMemoryStorage {

    private final Map<String, Map<SecureEditTextType, String>> values = new ConcurrentHashMap<>();

    /**
     * Replaces the value of one field of the purchase; an empty value removes it.
     */
    public void put(@Nonnull final String purchaseId, @Nonnull final SecureEditTextType type, @Nonnull final String value) {
        final Map<SecureEditTextType, String> purchase = values.computeIfAbsent(
                purchaseId, id -> Collections.synchronizedMap(new EnumMap<>(SecureEditTextType.class)));
        if (value.isEmpty()) {
            purchase.remove(type);
        } else {
            purchase.put(type, value);
        }
    }

    /**
     * The value of one field of the purchase, or null when nothing was entered.
     */
    @Nullable
    public String get(@Nonnull final String purchaseId, @Nonnull final SecureEditTextType type) {
        final Map<SecureEditTextType, String> purchase = values.get(purchaseId);
        return purchase == null ? null : purchase.get(type);
    }

    /**
     * Forgets every value of the purchase, e.g. once it has been paid.
     */
    public void clear(@Nonnull final String purchaseId) {
        values.remove(purchaseId);
    }
}
