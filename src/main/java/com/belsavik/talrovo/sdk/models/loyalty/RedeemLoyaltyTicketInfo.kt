package com.belsavik.talrovo.sdk.models.loyalty

/**
 * The tickets an unlocked counter can be redeemed for between two stations.
 */
data class RedeemLoyaltyTicketInfo(
    val requestReference: String,
    val products: List<RedeemableProduct>,
)

data class RedeemableProduct(
    val productReference: String,
    val journeyId: String,
    val name: String,
)
