/*
 * Each test starts from an order finalised after reloadSdk(true) and records its amount due.
 * PaymentsClient.paidWithJson decides the sheet's outcome, so it is reset before and after every
 * test.
 */
package com.telsator.mobileapp.googlepay

import com.google.android.gms.wallet.PaymentsClient
import com.telsator.mobileapp.example.JsHost
import com.telsator.mobileapp.talrovo.TalroVoModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Google Pay for a finalised order: isReadyToPay, the cancelled sheet and a paid one, through RNGooglePayModule and stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class GooglePayPaymentTest {
    private val host = JsHost.ofApp()
    private var due = 0

    @Before
    fun finaliseAnOrder() {
        TalroVoModule.finalisedOrder = null
        // The field is static and would otherwise carry a paid sheet into the next test.
        PaymentsClient.paidWithJson = null
        host.call("reloadSdk", JsHost.args(true))
        val orderId = (host.call("createOrder", JsHost.args(1, 3, false)).value as Map<*, *>)["orderId"]
        host.call("addProduct", JsHost.args(orderId, 1, 1))
        val finalised = host.call("finaliseOrder", JsHost.args(orderId, emptyList<String>())).value as Map<*, *>
        due = ((finalised["paymentDue"] as Map<*, *>)["amount"] as Number).toInt()
    }

    @After
    fun close() {
        PaymentsClient.paidWithJson = null
        host.close()
    }

    @Test
    fun aFinalisedOrderWithAGooglePayOptionIsReadyToPay() {
        assertEquals("resolve true", host.call("isReadyToPay").result)
    }

    @Test
    fun theUnpaidSheetCancelsThePayment() {
        // With no paid JSON the sheet counts as cancelled: the promise is rejected and the backend
        // records no purchase.
        assertEquals("reject USER_ERROR_CODE Payment has been canceled", host.call("requestPayment").result)
        assertEquals(emptyList<Any>(), host.backend.payments.purchases)
    }

    @Test
    fun aPaidSheetCompletesThePurchase() {
        // The backend issues a token for exactly the amount due, which goes into the sheet's
        // tokenization data.
        val token = host.backend.payments.googlePayToken(due)
        PaymentsClient.paidWithJson = """{"email":"rider@example.com","paymentMethodData":{"tokenizationData":{"token":"$token"},
            "info":{"cardNetwork":"VISA","billingAddress":{"name":"A Rider","address1":"1 High St","locality":"Leeds",
            "administrativeArea":"","postalCode":"LS1 1AA","countryCode":"GB"}}}}"""
        val outcome = host.call("requestPayment")
        assertEquals("resolve true", outcome.result)
        assertEquals(listOf("AndroidOnBelsavikInitiated"), outcome.events.map { it.name })
        // The purchase is a single Google Pay leg for the whole amount due.
        assertEquals(listOf("googlePay" to due), host.backend.payments.purchases.single().legs.map { it.method to it.amount })
    }
}
