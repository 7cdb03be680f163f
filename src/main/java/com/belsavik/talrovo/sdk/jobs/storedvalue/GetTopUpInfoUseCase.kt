/*
 * Fetches the current top-up through GetTopUpInfoInternalJob and converts a successful result to
 * the public TopUpInfo. A failed result's error is passed through as it is, and each return sets
 * exactly one of value or error.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo
import org.json.JSONException

class GetTopUpInfoUseCase(
    private val getTopUpInfoInternalJob: GetTopUpInfoInternalJob,
    private val topUpInfoFactory: TopUpInfoFactory,
) {

    fun getTopUpInfo(): JobResult<TopUpInfo> {
        // This call sits outside the try, so only failures during conversion are turned into error
        // results here.
        val topUpInfoInternal = getTopUpInfoInternalJob.getTopUpInfoInternal()
        try {
            return if (topUpInfoInternal.hasFailed()) {
                JobResult(
                    null,
                    topUpInfoInternal.failure,
                )
            } else {
                JobResult(
                    topUpInfoFactory.convert(topUpInfoInternal.success),
                    null,
                )
            }
        } catch (e: JSONException) {
            return JobResult(
                null,
                PurchaseError(
                    900,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/errors) for information about this error.",
                    JsonError(
                        e.message,
                    ),
                ),
            )
        }
    }
}
