package com.belsavik.talrovo.sdk.models.loyalty

import java.util.Date

/**
 * The account's loyalty counters (the first page the backend gives).
 */
data class LoyaltyCounters(
    val counters: List<LoyaltyCounter>,
)

/**
 * A counter's progress: tickets of [productRefs] between stations of exactly [zoneIds] count
 * towards [goalCount]; at the goal its [status] becomes UNLOCKED and it can be redeemed once.
 */
data class LoyaltyCounter(
    val counterId: String,
    val status: String,
    val currentCount: Int,
    val goalCount: Int,
    val createdAt: Date,
    val expiresAt: Date,
    val redeemedAt: Date?,
    val redemptionExpiresAt: Date?,
    val zoneIds: List<String>,
    val productRefs: List<String>,
    val contributingTicketIds: List<String>,
)
