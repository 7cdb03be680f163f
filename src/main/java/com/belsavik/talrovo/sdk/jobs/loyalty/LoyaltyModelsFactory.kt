/*
 * Maps the internal loyalty models to the public ones field by field, in constructor order. The
 * counters list and the redeem info both reuse the private counter mapping. That mapping flattens
 * each counter's criteria into zone ids and a list of product references, and reduces its
 * contributing tickets to their ids.
 */
package com.belsavik.talrovo.sdk.jobs.loyalty

import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCounterInternal
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCountersInternal
import com.belsavik.talrovo.sdk.internal.models.loyalty.RedeemLoyaltyTicketInfoInternal
import com.belsavik.talrovo.sdk.models.loyalty.LoyaltyCounter
import com.belsavik.talrovo.sdk.models.loyalty.LoyaltyCounters
import com.belsavik.talrovo.sdk.models.loyalty.RedeemLoyaltyTicketInfo
import com.belsavik.talrovo.sdk.models.loyalty.RedeemableProduct

/**
 * Builds the public loyalty models from the internal ones.
 */
internal object LoyaltyModelsFactory {

    fun convert(counters: LoyaltyCountersInternal): LoyaltyCounters = LoyaltyCounters(counters.results.map(::convert))

    fun convert(info: RedeemLoyaltyTicketInfoInternal): RedeemLoyaltyTicketInfo = RedeemLoyaltyTicketInfo(
        info.requestReference,
        info.originStationId,
        info.destinationStationId,
        info.redeemableProductsInternal.map { RedeemableProduct(it.productReference, it.journeyId, it.name, it.fareType) },
        info.counters.map(::convert),
    )

    private fun convert(counter: LoyaltyCounterInternal): LoyaltyCounter = LoyaltyCounter(
        counter.counterId,
        counter.status,
        counter.currentCount,
        counter.goalCount,
        counter.createdAt,
        counter.expiresAt,
        counter.redeemedAt,
        counter.redemptionExpiresAt,
        counter.counterCriteria.zoneIds,
        counter.counterCriteria.productRefs.toList(),
        counter.contributingTickets.map { it.ticketId },
    )
}
