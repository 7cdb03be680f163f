/*
 * Finalises an order by running FinaliseOrderJob with the order summary and promotion codes, then
 * converting the internal result into a public FinalisedOrder through FinalisedOrderFactory. A job
 * failure is passed back unchanged. A JSONException raised during conversion becomes a
 * PurchaseError wrapping a JsonError, so every outcome reaches the caller as a JobResult rather
 * than an exception.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary

import org.json.JSONException

internal class FinaliseOrderUseCase(
    private val finaliseOrderJob: FinaliseOrderJob,
    private val finalisedOrderFactory: FinalisedOrderFactory
) {
    fun getFinalisedOrder(
        orderSummary: OrderSummary,
        promotionCodes: Set<String>
    ): JobResult<FinalisedOrder> {
        val finalisedOrderJobResult =
            finaliseOrderJob.getFinalisedOrder(
                orderSummary,
                promotionCodes
            )

        // Checks the failure field directly, and the later !! relies on a result with no failure
        // carrying a success value.
        if (finalisedOrderJobResult.failure != null) {
            return JobResult(null, finalisedOrderJobResult.failure)
        }

        val finalisedOrderInternal: FinalisedOrderInternal? = finalisedOrderJobResult.success

        return try {
            val finalisedOrder = finalisedOrderFactory.convert(finalisedOrderInternal!!)
            JobResult(finalisedOrder, null)
        } catch (e: JSONException) {
            return JobResult(
                null,
                PurchaseError.unexpectedError(JsonError(e.message))
            )
        }
    }
}
