/*
 * Looks up a stored top-up by its request id in TopUpInfoCache and converts it to the public
 * TopUpInfo. Every outcome comes back as a JobResult holding either a value or an error, not as a
 * thrown exception.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo
import com.belsavik.talrovo.sdk.state.TopUpInfoCache
import org.json.JSONException

class GetTopUpInfoByIdUseCase(
    private val topUpInfoCache: TopUpInfoCache,
    private val topUpInfoFactory: TopUpInfoFactory,
) {

    fun getTopUpInfoById(
        topUpRequestId: String,
    ): JobResult<TopUpInfo> {
        val topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpRequestId)
        // A cache miss returns the no-top-up-found error without calling the factory.
        if (topUpInfoInternal == null) {
            return JobResult(
                null,
                PurchaseError.noTopUpInfoFoundError(),
            )
        }
        try {
            val topUpInfo = topUpInfoFactory.convert(topUpInfoInternal)
            return JobResult(
                topUpInfo,
                null,
            )
        } catch (e: JSONException) {
            return JobResult(
                null,
                PurchaseError.unexpectedError(
                    JsonError(
                        e.message,
                    ),
                ),
            )
        }
    }
}
