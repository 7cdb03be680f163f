package com.belsavik.talrovo.sdk.models.loyalty

/**
 * The account's loyalty counters.
 */
data class LoyaltyCounters(
    val counters: List<LoyaltyCounter>,
)

data class LoyaltyCounter(
    val counterId: String,
    val count: Int,
    val goal: Int,
)
