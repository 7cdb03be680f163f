package com.belsavik.talrovo.sdk.internal.models.purchase;

/**
 * How one payment of a purchase is made: a new card ({@link NewCard}), a saved card
 * ({@link SavedCard}) or a payment provider's token ({@link PaymentProvider}).
 */
public interface PaymentModel {
}
