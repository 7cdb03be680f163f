/*
 * Builds the public PaymentOptions from the internal model and adds a Google Pay option derived
 * from the amount due and the currency. The Google Pay part comes from
 * GooglePayPaymentOptionFactory. The 3DS and stored-value flags are read through the internal
 * model's methods, and the remaining options are copied unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal
import com.belsavik.talrovo.sdk.models.purchase.PaymentOptions

import org.json.JSONException

internal class PaymentOptionsFactory(
    private val googlePayPaymentOptionFactory: GooglePayPaymentOptionFactory
) {

    @Throws(JSONException::class)
    fun convert(
        paymentOptionsInternal: PaymentOptionsInternal,
        totalPrice: Int?,
        currencyCode: String
    ): PaymentOptions {
        // A null amount stays null, and otherwise the Int widens to Long without loss, so 1250
        // becomes 1250L.
        val googlePayPaymentOption = googlePayPaymentOptionFactory
            .getGooglePayPaymentOption(
                paymentOptionsInternal.googlePayPaymentOptionInternal,
                totalPrice?.toLong(),
                currencyCode
            )
        return PaymentOptions(
            paymentOptionsInternal.supports3ds(),
            paymentOptionsInternal.supportsStoredValue(),
            paymentOptionsInternal.newCardPaymentOption,
            paymentOptionsInternal.savedCards,
            paymentOptionsInternal.webPaymentOptions,
            paymentOptionsInternal.storedValueInfo,
            paymentOptionsInternal.splitPaymentOptions,
            googlePayPaymentOption
        )
    }
}
