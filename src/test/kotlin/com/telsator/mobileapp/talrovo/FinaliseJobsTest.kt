/*
 * Each test registers the backend's example accounts and calls reloadSdk(true). It then builds
 * orders through createOrder and addProduct and reads the map that finaliseOrder resolves with.
 * Helpers pull amounts, payment options and each code's status and message from that map. A call
 * expected to resolve fails the test, naming its method and arguments, if it does not.
 */
package com.telsator.mobileapp.talrovo

import com.google.gson.JsonParser
import com.telsator.mobileapp.example.JsHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** finaliseOrder (fees, promotion codes, payment options) and checkFinalisedOrderId, against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class FinaliseJobsTest {
    private val host = JsHost.ofApp()

    @Before
    fun uat() {
        host.backend.accounts.registerExampleAccounts()
        host.call("reloadSdk", JsHost.args(true))
    }

    @After
    fun close() = host.close()

    private fun resolved(method: String, vararg args: Any?): Map<*, *> =
        host.call(method, JsHost.args(*args)).value as? Map<*, *> ?: error("$method ${args.toList()} did not resolve")

    /** An order between the stations with the given quantities of its products; returns its id. */
    private fun order(origin: Int, destination: Int, vararg quantities: Pair<Int, Int>): Any? {
        val id = resolved("createOrder", origin, destination, true)["orderId"]
        // Each pair is a product id and its quantity; products are added in the given order.
        quantities.forEach { (product, quantity) -> resolved("addProduct", id, product, quantity) }
        return id
    }

    private fun finalise(orderId: Any?, vararg codes: String) = resolved("finaliseOrder", orderId, codes.toList())

    private fun logIn() = assertEquals("resolve {\"value\":\"LOGGED_IN\"}",
        host.call("loginWithUsername", JsHost.args("alice@example.com", "alice-pw", false)).result)

    /**
     * Amounts come back as JSON numbers, so they are read as Number; a missing price gives null.
     */
    private fun amount(finalised: Map<*, *>, price: String) = ((finalised[price] as Map<*, *>?)?.get("amount") as Number?)?.toInt()

    private fun options(finalised: Map<*, *>) = finalised["availablePaymentOptions"] as Map<*, *>

    /**
     * Keys each code to its status and message, with null where no message is given.
     */
    private fun codes(finalised: Map<*, *>) =
        (finalised["promotionCodes"] as List<*>).map { it as Map<*, *> }.associate { it["code"] to listOf(it["status"], it["message"]) }

    @Test
    fun finaliseWithoutCodesAddsTheTransactionFee() {
        // Central to Airport: one adult return (680) and two tap singles (340, fee 15 each).
        val finalised = finalise(order(1, 4, 2 to 1, 4 to 2))
        // 680 plus 2 × 340 is 1360; the fee of 15 per tap single adds 30, so 1390 is due.
        assertEquals(1360, amount(finalised, "totalPrice"))
        assertEquals(30, amount(finalised, "transactionFee"))
        assertEquals(1390, amount(finalised, "paymentDue"))
        val googlePay = options(finalised)["googlePayPaymentOption"] as Map<*, *>
        val transaction = JsonParser.parseString(googlePay["paymentDataRequestJson"] as String).asJsonObject.getAsJsonObject("transactionInfo")
        // The Google Pay request shows 1390 as 13.90, followed by the currency code.
        assertEquals("13.90 GBP", transaction["totalPrice"].asString + " " + transaction["currencyCode"].asString)
    }

    @Test
    fun finaliseWithAValidCodeWhenLoggedIn() {
        logIn()
        // Central to Northfield: two adult singles at 280; SPRING10 takes 10 % off.
        val finalised = finalise(order(1, 3, 1 to 2), "SPRING10")
        assertEquals(mapOf("SPRING10" to listOf("APPLIED", null)), codes(finalised))
        assertEquals(560, amount(finalised, "initialTotalPrice"))
        // Two singles at 280 make 560; 10 % off is 56, leaving 504.
        assertEquals(504, amount(finalised, "paymentDue"))
        assertEquals(56, amount(finalised, "totalDiscount"))
    }

    @Test
    fun finaliseWithAnUnknownCodeWhenLoggedIn() {
        logIn()
        val finalised = finalise(order(1, 3, 1 to 2), "NO-SUCH-CODE")
        assertEquals(mapOf("NO-SUCH-CODE" to listOf("NOT_APPLIED", "Unknown code.")), codes(finalised))
        // An unknown code leaves the amount due at 560.
        assertEquals(560, amount(finalised, "paymentDue"))
    }

    @Test
    fun checkFinalisedOrderIdKeepsTheCurrentOrderAndClearsItForAnother() {
        val id = finalise(order(1, 2, 1 to 1))["finalisedOrderId"]
        assertEquals("resolve true", host.call("checkFinalisedOrderId", JsHost.args(id)).result)
        assertEquals("resolve false", host.call("checkFinalisedOrderId", JsHost.args("another-order")).result)
        // The mismatched check cleared the stored order, so the first id no longer matches.
        assertEquals("resolve false", host.call("checkFinalisedOrderId", JsHost.args(id)).result)
    }

    @Test
    fun codesApplyToTheirProductsUntilTheyExpire() {
        logIn()
        // One adult single (280) and one adult return (520): RETURN50 takes 50 off the return only.
        val finalised = finalise(order(1, 3, 1 to 1, 2 to 1), "RETURN50", "WINTER20")
        assertEquals(mapOf("RETURN50" to listOf("APPLIED", null), "WINTER20" to listOf("NOT_APPLIED", "The code has expired.")),
            codes(finalised))
        val subtotals = (finalised["lineItems"] as List<*>).map { it as Map<*, *> }
            .map { ((it["subTotal"] as Map<*, *>)["amount"] as Number).toInt() }
        // RETURN50 cuts only the return, from 520 to 470; the expired WINTER20 changes nothing, so
        // 280 + 470 = 750 is due.
        assertEquals(listOf(280, 470), subtotals)
        assertEquals(750, amount(finalised, "paymentDue"))
    }

    @Test
    fun aNewValidationReleasesTheEarlierOnes() {
        logIn()
        val id = order(1, 3, 1 to 1)
        finalise(id, "SPRING10")
        finalise(id, "SPRING10")
        // The second finalise releases the first validation, leaving one validation on the
        // backend.
        assertEquals(1, host.backend.purchase.validations.size)
    }

    @Test
    fun aGuestsCodesAreNotValidatedButStillLeaveOutWebPayments() {
        // Logged out, the code is not validated, no discount applies and the web payment options
        // are empty.
        val finalised = finalise(order(1, 3, 1 to 2), "SPRING10")
        assertEquals(emptyMap<Any, Any>(), codes(finalised))
        assertEquals(560, amount(finalised, "paymentDue"))
        assertEquals(emptyList<Any>(), options(finalised)["webPaymentOptions"])
        assertEquals(0, host.backend.purchase.validations.size)
    }

    @Test
    fun paymentOptionsOfferSavingToAccountsAndSplittingFromTwoPounds() {
        val guest = options(finalise(order(1, 2, 3 to 1)))
        assertEquals(false, (guest["newCardPaymentOption"] as Map<*, *>)["canSave"])
        // A guest with no codes still gets one web option.
        assertEquals(listOf("PayPal"), (guest["webPaymentOptions"] as List<*>).map { (it as Map<*, *>)["name"] })
        // One child single is 100: too little to split over two cards.
        assertNull(guest["splitPaymentOptions"])
        logIn()
        val account = options(finalise(order(1, 2, 3 to 2)))
        assertEquals(true, (account["newCardPaymentOption"] as Map<*, *>)["canSave"])
        // The logged-in order of two child singles comes to 200 and offers split payment with a
        // minimum of 100.
        assertEquals(100, ((account["splitPaymentOptions"] as Map<*, *>)["minimumSplitPaymentAmount"] as Number).toInt())
    }

    @Test
    fun harmlessMistakes() {
        assertEquals("reject -1 Unable to find order", host.call("finaliseOrder", JsHost.args("no-such-order", listOf<String>())).result)
        // An order with no products is rejected by the purchase area with 301.
        assertEquals("reject 301 purchase/301", host.call("finaliseOrder", JsHost.args(order(1, 2), listOf<String>())).result)
    }
}
