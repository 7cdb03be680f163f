package com.belsavik.talrovo.sdk.models.purchase;

import javax.annotation.Nullable;

/**
 * How an order is paid for: a new card, a saved card, Google Pay, or nothing when nothing is due.
 */
public interface PaymentData {

    /**
     * Where the receipt goes; null for the account's own address.
     */
    @Nullable
    String getEmailAddress();
}
