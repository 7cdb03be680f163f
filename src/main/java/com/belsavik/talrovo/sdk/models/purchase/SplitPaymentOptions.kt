package com.belsavik.talrovo.sdk.models.purchase

/**
 * Paying an order with two cards: each card must pay at least the minimum amount (minor units).
 */
data class SplitPaymentOptions(
    val minimumSplitPaymentAmount: Int,
)
