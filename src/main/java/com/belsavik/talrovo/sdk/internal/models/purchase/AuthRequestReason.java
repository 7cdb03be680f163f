package com.belsavik.talrovo.sdk.internal.models.purchase;

/**
 * Why a card is authorised without a purchase.
 */
public enum AuthRequestReason {
    /** A zero-value authorisation that checks a card and saves it for the account. */
    SAVE_CARD
}
