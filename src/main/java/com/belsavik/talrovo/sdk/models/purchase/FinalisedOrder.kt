/*
 * Holds an order as immutable values: line items, amounts, payment options and optional journey
 * details.
 */
package com.belsavik.talrovo.sdk.models.purchase

import com.belsavik.talrovo.sdk.models.brand_data.Station
import com.belsavik.talrovo.sdk.models.ticket.Price

/**
 * Optional fields default to null so callers can leave them out, and promotionCodes is a Set, so
 * equal codes collapse into one.
 */
data class FinalisedOrder(
    val finalisedOrderId: String,
    val lineItems: List<LineItem>,
    val paymentDue: Price,
    val availablePaymentOptions: PaymentOptions,
    val totalPrice: Price,
    val transactionFee: Price? = null,
    val initialTotalPrice: Price,
    val totalDiscount: Price,
    val originStation: Station? = null,
    val destinationStation: Station? = null,
    val multiLegJourneyId: String? = null,
    val previousTransferAgencyId: String? = null,
    val nextTransferAgencyId: String? = null,
    val promotionCodes: Set<PromotionCode>
)
