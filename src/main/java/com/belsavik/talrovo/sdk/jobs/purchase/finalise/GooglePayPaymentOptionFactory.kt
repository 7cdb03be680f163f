package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.internal.models.purchase.GooglePayPaymentOptionInternal
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption

import org.json.JSONException
import org.json.JSONObject

/**
 * The public Google Pay option. The backend built both requests for the amount due; the option is
 * given only when the PaymentDataRequest asks for that amount (major units) in that currency.
 */
internal class GooglePayPaymentOptionFactory {

    @Throws(JSONException::class)
    fun getGooglePayPaymentOption(
        googlePayPaymentOptionInternal: GooglePayPaymentOptionInternal?,
        totalPrice: Long?,
        currencyCode: String
    ): GooglePayPaymentOption? {
        if (googlePayPaymentOptionInternal == null || totalPrice == null) {
            return null
        }
        val transactionInfo = JSONObject(googlePayPaymentOptionInternal.paymentDataRequestJson).getJSONObject("transactionInfo")
        val requested = transactionInfo.getString("totalPrice").toBigDecimal().movePointRight(2).toLong()
        if (requested != totalPrice || transactionInfo.getString("currencyCode") != currencyCode) {
            return null
        }
        return GooglePayPaymentOption(
            googlePayPaymentOptionInternal.isReadyToPayRequestJson,
            googlePayPaymentOptionInternal.paymentDataRequestJson
        )
    }
}
