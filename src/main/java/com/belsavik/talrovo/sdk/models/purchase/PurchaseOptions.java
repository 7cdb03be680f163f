package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * Optional settings of a purchase.
 */
public class PurchaseOptions {

    @Nullable
    private Date effectivePurchaseDate;

    /**
     * The date the tickets count as bought on; null for now.
     */
    @Nullable
    public Date getEffectivePurchaseDate() {
        return effectivePurchaseDate;
    }

    public void setEffectivePurchaseDate(@Nullable final Date effectivePurchaseDate) {
        this.effectivePurchaseDate = effectivePurchaseDate;
    }
}
