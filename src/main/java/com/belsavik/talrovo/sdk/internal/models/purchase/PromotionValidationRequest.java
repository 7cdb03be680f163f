/*
 * Gathers the inputs for a promotion validation call: the set of codes to try, a key, the account
 * id, the order being checked and optional release keys. Because codes arrive as a Set, duplicates
 * are already merged by that set's own rules. All fields are final, and equals and hashCode use
 * all five.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PromotionValidationRequest {

    @Nonnull
    private final Set<String> codes;

    @Nonnull
    private final String key;

    @Nonnull
    private final String accountId;

    @Nonnull
    private final PromotionValidationOrder order;

    /**
     * Release keys may be null. A null list equals only another null list, so a null list and an
     * empty list make two requests unequal.
     */
    @Nullable
    private final List<String> releaseKeys;

    public PromotionValidationRequest(
            @Nonnull final Set<String> codes,
            @Nonnull final String key,
            @Nonnull final String accountId,
            @Nonnull final PromotionValidationOrder order,
            @Nullable final List<String> releaseKeys) {
        this.codes = codes;
        this.key = key;
        this.accountId = accountId;
        this.order = order;
        this.releaseKeys = releaseKeys;
    }

    @Nonnull
    public String getKey() {
        return key;
    }

    @Nonnull
    public Set<String> getCodes() {
        return codes;
    }

    @Nullable
    public List<String> getReleaseKeys() {
        return releaseKeys;
    }

    @Nonnull
    public PromotionValidationOrder getOrder() {
        return order;
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Override
    public boolean equals(final Object o) {
        // Compares the exact class, then all five fields. The codes use Set equality, so the order
        // in which codes were added does not matter.
        if (o == null || getClass() != o.getClass()) return false;
        final PromotionValidationRequest that = (PromotionValidationRequest) o;
        return Objects.equals(key, that.key)
                && Objects.equals(codes, that.codes)
                && Objects.equals(accountId, that.accountId)
                && Objects.equals(releaseKeys, that.releaseKeys)
                && Objects.equals(order, that.order);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal requests share a hash.
        return Objects.hash(key, codes, accountId, releaseKeys, order);
    }
}
