/*
 * Reports the outcome of checking one promotion code: the code, a status taken from the nested
 * three-value enum, an optional message and an optional campaign id. All fields are fixed at
 * construction. equals and hashCode use all four fields, comparing the status by identity.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PromotionValidationCode {

    @Nonnull
    private final String code;

    @Nonnull
    private final PromotionCodeStatus status;

    @Nullable
    private final String message;

    @Nullable
    private final String campaignId;

    public PromotionValidationCode(
            @Nonnull final String code,
            @Nonnull final PromotionCodeStatus status,
            @Nullable final String message,
            @Nullable final String campaignId) {
        this.code = code;
        this.status = status;
        this.message = message;
        this.campaignId = campaignId;
    }

    @Nonnull
    public String getCode() {
        return code;
    }

    @Nonnull
    public PromotionCodeStatus getStatus() {
        return status;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public String getCampaignId() {
        return campaignId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final PromotionValidationCode that = (PromotionValidationCode) o;
        // Status uses == because enum constants are unique. Message and campaignId still match
        // when both are null.
        return Objects.equals(code, that.code)
                && status == that.status
                && Objects.equals(message, that.message)
                && Objects.equals(campaignId, that.campaignId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, status, message, campaignId);
    }

    /**
     * Unlike PromotionCodeInternal, which keeps its status as a free string, this status can only
     * be one of these three constants.
     */
    public enum PromotionCodeStatus {
        APPLIED,
        NOT_APPLIED,
        INVALID
    }
}
