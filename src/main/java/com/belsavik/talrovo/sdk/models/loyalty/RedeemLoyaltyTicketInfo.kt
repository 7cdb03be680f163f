package com.belsavik.talrovo.sdk.models.loyalty

/**
 * The tickets unlocked counters can be redeemed for between two stations. Redeem one with this
 * [requestReference] and a product's [RedeemableProduct.productReference] and
 * [RedeemableProduct.journeyId].
 */
data class RedeemLoyaltyTicketInfo(
    val requestReference: String,
    val originStationId: Int,
    val destinationStationId: Int,
    val products: List<RedeemableProduct>,
    val counters: List<LoyaltyCounter>,
)

data class RedeemableProduct(
    val productReference: String,
    val journeyId: String,
    val name: String,
    val fareType: String?,
)
