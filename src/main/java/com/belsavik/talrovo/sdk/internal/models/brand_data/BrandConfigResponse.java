/*
 * Immutable brand settings: a currency code plus flags for ticket gifting and promotions. Equality
 * and hashCode both cover all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import java.util.Objects;

import javax.annotation.Nonnull;

public class BrandConfigResponse {
    @Nonnull
    private final String currencyCode;
    private final boolean isTicketGiftingEnabled;
    private final boolean promotionsEnabled;

    public BrandConfigResponse(@Nonnull String currencyCode, boolean isTicketGiftingEnabled, boolean promotionsEnabled) {
        this.currencyCode = currencyCode;
        this.isTicketGiftingEnabled = isTicketGiftingEnabled;
        this.promotionsEnabled = promotionsEnabled;
    }

    @Nonnull
    public String getCurrencyCode() {
        return currencyCode;
    }

    public boolean isTicketGiftingEnabled() {
        return isTicketGiftingEnabled;
    }

    public boolean isPromotionsEnabled() {
        return promotionsEnabled;
    }

    @Override
    public boolean equals(Object o) {
        // There is no identity shortcut here, so comparing an instance with itself runs the full
        // field comparison, which still yields true.
        if (o == null || getClass() != o.getClass()) return false;
        BrandConfigResponse that = (BrandConfigResponse) o;
        // The two flags are primitives compared with ==; the currency code uses Objects.equals,
        // which also copes with a null code despite the @Nonnull mark.
        return isTicketGiftingEnabled == that.isTicketGiftingEnabled &&
                promotionsEnabled == that.promotionsEnabled &&
                Objects.equals(currencyCode, that.currencyCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(currencyCode, isTicketGiftingEnabled, promotionsEnabled);
    }
}
