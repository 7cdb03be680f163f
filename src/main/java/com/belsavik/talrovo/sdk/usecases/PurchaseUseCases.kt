/*
 * Exposes ordering, payment, saved-card and loyalty calls to the app, and each call reaches the
 * service locator every time it runs. The types set the order of a purchase: createOrder gives an
 * OrderSummary, which add, remove and finaliseOrder take; finaliseOrder gives the FinalisedOrder
 * that completePurchase needs. Most results pass through unchanged. Saved-card info and the
 * loyalty results are rebuilt into public models, and their failures keep their cause.
 */
package com.belsavik.talrovo.sdk.usecases

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.loyalty.GetLoyaltyCountersJob
import com.belsavik.talrovo.sdk.jobs.loyalty.GetRedeemLoyaltyTicketInfoJob
import com.belsavik.talrovo.sdk.jobs.loyalty.LoyaltyModelsFactory
import com.belsavik.talrovo.sdk.jobs.loyalty.RedeemLoyaltyTicketJob
import com.belsavik.talrovo.sdk.jobs.purchase.create.CreateOrderJob
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderJob
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderUseCase
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinalisedOrderFactory
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayPaymentOptionFactory
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsFactory
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetSaveCardInfoInternalJob
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetSavedCardsUseCase
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePurchaseUseCase
import com.belsavik.talrovo.sdk.jobs.purchase.update.AddProductToOrderUseCase
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveSavedCardUseCase
import com.belsavik.talrovo.sdk.jobs.purchase.update.SaveCardUseCase
import com.belsavik.talrovo.sdk.models.brand_data.Station
import com.belsavik.talrovo.sdk.models.loyalty.LoyaltyCounters
import com.belsavik.talrovo.sdk.models.loyalty.RedeemLoyaltyTicketInfo
import com.belsavik.talrovo.sdk.models.purchase.Card
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary
import com.belsavik.talrovo.sdk.models.purchase.PaymentData
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions
import com.belsavik.talrovo.sdk.models.purchase.SaveCardInfo
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

/**
 * Orders, payments, saved cards and loyalty.
 */
class PurchaseUseCases internal constructor(private val serviceLocator: ServiceLocator) {

    /**
     * An order starts either from an origin and a destination station, each of which may be null,
     * or from selection keys. Both paths go to the same create-order job.
     */
    fun createOrder(originStation: Station?, destinationStation: Station?, includeTicketlessProducts: Boolean): JobResult<OrderSummary> =
        serviceLocator.get(CreateOrderJob::class.java).createOrder(originStation, destinationStation, includeTicketlessProducts)

    fun createOrder(selectionKeys: List<String>): JobResult<OrderSummary> =
        serviceLocator.get(CreateOrderJob::class.java).createOrder(selectionKeys)

    /**
     * quantity is passed on unchanged. The returned OrderSummary is the one to hand to the next
     * add, remove or finalise call.
     */
    fun addProductToOrder(order: OrderSummary, product: ProductSummary, quantity: Int): JobResult<OrderSummary> =
        serviceLocator.get(AddProductToOrderUseCase::class.java).execute(order, product, quantity)

    fun removeProductFromOrder(order: OrderSummary, product: ProductSummary, quantity: Int): JobResult<OrderSummary> =
        serviceLocator.get(RemoveProductFromOrderUseCase::class.java).execute(order, product, quantity)

    /**
     * The use case is assembled here on each call rather than fetched. Only the finalise job comes
     * from the locator; the finalised-order factory is built with payment options that include a
     * Google Pay option factory.
     */
    fun finaliseOrder(order: OrderSummary, promotionCodes: Set<String>): JobResult<FinalisedOrder> =
        FinaliseOrderUseCase(
            serviceLocator.get(FinaliseOrderJob::class.java),
            FinalisedOrderFactory(PaymentOptionsFactory(GooglePayPaymentOptionFactory()))
        ).getFinalisedOrder(order, promotionCodes)

    /**
     * Only the finalised order's id reaches the use case, and purchaseOptions may be null.
     */
    fun completePurchase(finalisedOrder: FinalisedOrder, paymentData: PaymentData, purchaseOptions: PurchaseOptions?): JobResult<Void> =
        serviceLocator.get(CompletePurchaseUseCase::class.java)
            .completePurchase(finalisedOrder.finalisedOrderId, paymentData, purchaseOptions)

    /**
     * Splits a payment across two payment data, each with its own amount. The Int amounts are
     * widened to Long before they are passed on, so 1250 and 750 become 1250L and 750L.
     */
    fun completePurchase(
        finalisedOrder: FinalisedOrder,
        firstPaymentData: PaymentData,
        firstAmount: Int,
        secondPaymentData: PaymentData,
        secondAmount: Int,
        purchaseOptions: PurchaseOptions?
    ): JobResult<Void> = serviceLocator.get(CompletePurchaseUseCase::class.java).completePurchase(
        finalisedOrder.finalisedOrderId,
        firstPaymentData,
        firstAmount.toLong(),
        secondPaymentData,
        secondAmount.toLong(),
        purchaseOptions
    )

    /**
     * Read again from the use case on every access.
     */
    val savedCards: JobResult<List<Card>>
        get() = serviceLocator.get(GetSavedCardsUseCase::class.java).execute()

    fun removeSavedCard(card: Card): JobResult<Void> = serviceLocator.get(RemoveSavedCardUseCase::class.java).execute(card)

    val saveCardInfo: JobResult<SaveCardInfo>
        get() {
            val result = serviceLocator.get(GetSaveCardInfoInternalJob::class.java).execute()
            // A result without a success returns its failure, so a success holding null is
            // reported the same way as a failure.
            val info = result.success ?: return JobResult.failureResult(result.failure)
            // Copies the internal info into the public SaveCardInfo: the request id, 3-D Secure
            // support and the new-card payment option.
            return JobResult.successResult(SaveCardInfo(info.requestId, info.isSupports3ds, info.newCardPaymentOption))
        }

    fun saveCard(saveCardRequestId: String, paymentData: SecureNewCardPaymentData): JobResult<Void> =
        serviceLocator.get(SaveCardUseCase::class.java).execute(saveCardRequestId, paymentData)

    /**
     * Counters of every status.
     */
    val loyaltyCounters: JobResult<LoyaltyCounters>
        get() {
            // The empty list is passed as the job's only argument. The result is converted to the
            // public model only on success; otherwise its failure is returned.
            val result = serviceLocator.get(GetLoyaltyCountersJob::class.java).getLoyaltyCounters(emptyList())
            return if (result.hasFailed()) JobResult.failureResult(result.failure) else JobResult.successResult(LoyaltyModelsFactory.convert(result.success))
        }

    fun getRedeemLoyaltyTicketInfo(originStationId: Int, destinationStationId: Int): JobResult<RedeemLoyaltyTicketInfo> {
        // Stations are given here by their int ids, not as Station objects.
        val result = serviceLocator.get(GetRedeemLoyaltyTicketInfoJob::class.java)
            .getRedeemLoyaltyTicketInfoInternal(originStationId, destinationStationId)
        // As with the counters, only a success is converted to the public model.
        return if (result.hasFailed()) JobResult.failureResult(result.failure) else JobResult.successResult(LoyaltyModelsFactory.convert(result.success))
    }

    /**
     * The three references are passed unchanged to the redeem job.
     */
    fun redeemLoyaltyTicket(requestReference: String, productReference: String, journeyId: String): JobResult<Void> =
        serviceLocator.get(RedeemLoyaltyTicketJob::class.java).redeemLoyaltyTicket(requestReference, productReference, journeyId)
}
