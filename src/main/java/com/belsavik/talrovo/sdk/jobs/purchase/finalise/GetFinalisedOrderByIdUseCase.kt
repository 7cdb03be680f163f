/*
 * Loads an already finalised order by its id through GetFinalisedOrderByIdJob and converts it with
 * the shared FinalisedOrderFactory, returning every outcome as a JobResult. A failed job is passed
 * on as is. A JSONException during conversion yields a PurchaseError built here with code 900, a
 * fixed message and a JsonError carrying the exception message.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdJob
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder

import org.json.JSONException

internal class GetFinalisedOrderByIdUseCase(
    private val getFinalisedOrderByIdJob: GetFinalisedOrderByIdJob,
    private val finalisedOrderFactory: FinalisedOrderFactory
) {
    fun getFinalisedOrderById(finalisedOrderId: String): JobResult<FinalisedOrder> {
        val jobResult =
            getFinalisedOrderByIdJob.getFinalisedOrderById(
                finalisedOrderId
            )
        // Uses hasFailed(), and the else branch relies on a non-failed result carrying a success
        // value for the !! below.
        return if (jobResult.hasFailed()) {
            JobResult(null, jobResult.failure)
        } else {
            val finalisedOrderInternal: FinalisedOrderInternal? = jobResult.success
            try {
                JobResult(
                    finalisedOrderFactory.convert(
                        finalisedOrderInternal!!
                    ),
                    null
                )
            } catch (e: JSONException) {
                JobResult(
                    null,
                    PurchaseError(
                        900,
                        "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/errors) for information about this error.",
                        JsonError(e.message)
                    )
                )
            }
        }
    }
}
