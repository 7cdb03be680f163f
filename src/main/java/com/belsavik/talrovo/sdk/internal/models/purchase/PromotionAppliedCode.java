/*
 * Records one promotion code applied to an order item, together with its discount amount as a
 * Price and an optional campaign id. All three fields are final and set only in the constructor.
 * Equality compares the code, the discount and the campaign id, and a null campaign id matches
 * only another null.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PromotionAppliedCode {

    @Nonnull
    private final String code;

    @Nonnull
    private final Price discountAmount;

    @Nullable
    private final String campaignId;

    public PromotionAppliedCode(
            @Nonnull final String code,
            @Nonnull final Price discountAmount,
            @Nullable final String campaignId) {
        this.code = code;
        this.discountAmount = discountAmount;
        this.campaignId = campaignId;
    }

    @Nonnull
    public String getCode() {
        return code;
    }

    @Nonnull
    public Price getDiscountAmount() {
        return discountAmount;
    }

    @Nullable
    public String getCampaignId() {
        return campaignId;
    }

    @Override
    public boolean equals(final Object o) {
        // Any non-null object of exactly this class is compared field by field. A subclass
        // instance never matches because the classes are compared directly.
        if (o == null || getClass() != o.getClass()) return false;
        final PromotionAppliedCode that = (PromotionAppliedCode) o;
        return Objects.equals(code, that.code)
                && Objects.equals(discountAmount, that.discountAmount)
                && Objects.equals(campaignId, that.campaignId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances share a hash.
        return Objects.hash(code, discountAmount, campaignId);
    }
}
