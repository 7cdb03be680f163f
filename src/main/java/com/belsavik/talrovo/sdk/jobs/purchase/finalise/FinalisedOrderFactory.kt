/*
 * Maps the internal finalised-order model onto the public FinalisedOrder, and both order use cases
 * share this conversion. Payment options are built first by PaymentOptionsFactory from the order's
 * payment-due amount and currency code. Every other field is copied across as it stands, except
 * promotion codes, which are rebuilt as public PromotionCode values.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder
import com.belsavik.talrovo.sdk.models.purchase.PromotionCode

import org.json.JSONException

internal class FinalisedOrderFactory(
    private val paymentOptionsFactory: PaymentOptionsFactory
) {

    /**
     * Declares JSONException for Java callers, and both use cases catch it and turn it into a
     * PurchaseError.
     */
    @Throws(JSONException::class)
    fun convert(finalisedOrderInternal: FinalisedOrderInternal): FinalisedOrder {

        val paymentOptions = paymentOptionsFactory.convert(
            finalisedOrderInternal.paymentOptions,
            finalisedOrderInternal.paymentDue.amount,
            finalisedOrderInternal.paymentDue.currencyCode
        )

        // The argument order must match FinalisedOrder's constructor. Promotion codes are mapped
        // one by one and then collected with toSet, which drops entries that compare equal, so the
        // result can hold fewer codes than the internal list.
        return FinalisedOrder(
            finalisedOrderInternal.finalisedOrderId,
            finalisedOrderInternal.lineItems,
            finalisedOrderInternal.paymentDue,
            paymentOptions,
            finalisedOrderInternal.totalPrice,
            finalisedOrderInternal.transactionFee,
            finalisedOrderInternal.initialTotalPrice,
            finalisedOrderInternal.totalDiscount,
            finalisedOrderInternal.originStation,
            finalisedOrderInternal.destinationStation,
            finalisedOrderInternal.multiLegJourneyId,
            finalisedOrderInternal.previousTransferAgencyId,
            finalisedOrderInternal.nextTransferAgencyId,
            finalisedOrderInternal
                .promotionCodes
                .map { promotionCodeInternal ->
                    PromotionCode(
                        promotionCodeInternal.code,
                        promotionCodeInternal.status,
                        promotionCodeInternal.message
                    )
                }
                .toSet()
        )
    }
}
