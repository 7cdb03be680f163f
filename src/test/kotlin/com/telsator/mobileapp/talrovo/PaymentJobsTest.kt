/*
 * Pays for finalised orders through the host and the secure text fields, and checks what reaches
 * the in-process backend's payment and loyalty records. A payment needs an order finalised by
 * finalise(), and for a new card it also needs secure fields created and typed into; the fields
 * store their digits under the order the module has marked, and the payment calls read them back
 * from there. Saved cards come from a save-card request filled through the same fields. Because
 * TalroVoModule keeps this state in its companion object, each test resets it before loading the
 * SDK.
 */
package com.telsator.mobileapp.talrovo

import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditTextType.PAYMENT_CARD_NUMBER
import com.google.gson.JsonParser
import com.telsator.backend.LoyaltyApi
import com.telsator.mobileapp.MainApplication
import com.telsator.mobileapp.example.JsHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Payments of a finalised order with a card typed into the secure fields, saved cards and split payments, through
 * TalroVoModule, the secure field's view manager and stubs/backend.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    private val host = JsHost.ofApp()

    @Before
    fun uat() {
        // TalroVoModule's companion state outlives each test's app.
        TalroVoModule.finalisedOrder = null
        TalroVoModule.saveCardInfo = null
        TalroVoModule.securePurchaseIdForTextField = null
        TalroVoModule.firstSecureTextField = null
        TalroVoModule.secondSecureTextField = null
        // The example accounts must exist before login; logIn() signs in as one of them.
        host.backend.accounts.registerExampleAccounts()
        host.call("reloadSdk", JsHost.args(true))
    }

    @After
    fun close() = host.close()

    private fun call(method: String, vararg args: Any?) = host.call(method, JsHost.args(*args)).result

    private fun resolved(method: String, vararg args: Any?): Any? =
        host.call(method, JsHost.args(*args)).also { assertEquals("resolve", it.result?.substringBefore(' ')) }.value

    /** Finalises Central to Northfield with [singles] adult singles (280 each); returns the amount due. */
    private fun finalise(singles: Int): Int {
        // Station 1 to station 3 with product 1, the adult single priced at 280 in the order
        // tests.
        val orderId = (resolved("createOrder", 1, 3, false) as Map<*, *>)["orderId"]
        resolved("addProduct", orderId, 1, singles)
        // Finalising is what sets TalroVoModule.finalisedOrder and the purchase id the secure
        // fields write under, so type() has to follow it.
        val finalised = resolved("finaliseOrder", orderId, emptyList<String>()) as Map<*, *>
        return ((finalised["paymentDue"] as Map<*, *>)["amount"] as Number).toInt()
    }

    /** Creates a secure field of [fieldType] as React Native would and types [digits] into it. */
    private fun type(fieldType: Int, digits: String) = host.type(
        host.view("RNTMJRSecureTextField", JsonParser.parseString("""{"fieldType":$fieldType,"fontSize":16}""").asJsonObject),
        digits
    )

    private fun logIn() = resolved("loginWithUsername", "alice@example.com", "alice-pw", false)

    /**
     * The trailing false is passed on as the last argument of completePaymentWithNewCard; the name
     * is the only part tests change.
     */
    private fun payNewCard(name: String = "A Rider") = call("completePaymentWithNewCard", name, "12/39", "AB1 2CD", false)

    /** Saves [number] (security code [code]) through a save-card request and its secure fields. */
    private fun saveCard(number: String, code: String) {
        val requestId = (resolved("getSaveCardInfo") as Map<*, *>)["saveCardRequestId"]
        // Field type 1 takes the card number and type 4 the security code, matching the fields a
        // new-card payment reads.
        type(1, number)
        type(4, code)
        assertEquals("resolve null", call("saveCard", requestId, "A Rider", "12/39", "AB1 2CD"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun savedCards() = resolved("getSavedCards") as List<Map<String, Any?>>

    @Test
    fun payWithANewCardTypedIntoTheSecureFields() {
        val due = finalise(2)
        type(1, "4111111111111111")
        type(4, "123")
        assertEquals("resolve \"1111\"", call("getLastFourOfNewCard", true))
        // Read before paying, because the payment clears this id.
        val orderId = TalroVoModule.securePurchaseIdForTextField!!
        assertEquals("resolve null", payNewCard())
        assertNull(TalroVoModule.finalisedOrder)
        assertNull(TalroVoModule.securePurchaseIdForTextField)
        val storage = MainApplication.talroVoSdk!!.uiElements.serviceLocator.get(PlatformEncryptedMemoryStorage::class.java)
        // The card number is gone from the SDK's encrypted memory storage once the payment
        // succeeds.
        assertNull(storage.get(orderId, PAYMENT_CARD_NUMBER))
        val purchase = host.backend.payments.purchases.single()
        // A single leg charges the new card, named by its last four digits, for the whole amount
        // due.
        assertEquals(listOf("newCard ...1111" to due), purchase.legs.map { it.method to it.amount })
        @Suppress("UNCHECKED_CAST")
        val tickets = resolved("getAvailableTickets") as List<Map<String, Any?>>
        assertEquals(listOf("Adult single", "Adult single"), tickets.map { it["productName"] })
    }

    @Test
    fun saveTwoCardsListThemAndRemoveOne() {
        logIn()
        saveCard("4111111111111111", "123")
        saveCard("378282246310005", "1234")
        // The 15-digit card is the one listed as needing its security code when paying later.
        assertEquals(listOf("1111" to false, "0005" to true), savedCards().map { it["lastFour"] to it["requiresSecurityCode"] })
        assertEquals("resolve null", call("removeSavedCard", savedCards().first()["savedToken"]))
        assertEquals(listOf("AMEX" to "0005"), savedCards().map { it["cardType"] to it["lastFour"] })
    }

    @Test
    fun payWithSavedCardsWithAndWithoutTheSecurityCode() {
        // Two adult singles between zones 1 and 2 unlock a loyalty counter; each purchase counts its tickets.
        host.backend.loyalty.programmes += LoyaltyApi.Programme(listOf("1", "2"), setOf("ADULT-SINGLE"), 2)
        logIn()
        saveCard("4111111111111111", "123")
        saveCard("378282246310005", "1234")
        val (visa, amex) = savedCards().map { it["savedToken"] }
        finalise(1)
        // This card does not need its security code, so paying without one resolves.
        assertEquals("resolve null", call("completePaymentWithSavedCard", visa, false))
        finalise(1)
        // The Amex card needs its security code, typed into the order's security-code field.
        assertEquals("reject 312 purchase/312", call("completePaymentWithSavedCard", amex, false))
        type(4, "1234")
        assertEquals("resolve null", call("completePaymentWithSavedCard", amex, true))
        // Each purchase has one leg, paid by the saved card's token, in order of payment.
        assertEquals(listOf("savedCard $visa", "savedCard $amex"), host.backend.payments.purchases.flatMap { it.legs }.map { it.method })
        // One counter, unlocked, shows that both purchases counted their single ticket toward the
        // same counter.
        assertEquals(listOf(LoyaltyApi.UNLOCKED), host.backend.loyalty.counters.map { it.status })
    }

    @Test
    fun splitAPaymentBetweenASavedCardAndANewCardInTheSecondField() {
        logIn()
        saveCard("4111111111111111", "123")
        val visa = savedCards().single()["savedToken"]
        val due = finalise(2)
        // Field types 3 and 2 carry the second card's number and security code, which
        // getLastFourOfNewCard(false) then reads.
        type(3, "5555555555554444")
        type(2, "321")
        assertEquals("resolve \"4444\"", call("getLastFourOfNewCard", false))
        // Each side of the split names its card (a saved token or SECOND_NEW_CARD), its amount and
        // its card details; the saved card leaves its details null.
        assertEquals("resolve null", call("completeSplitPayment",
            visa, 300, null, null, null, false, false,
            TalroVoModule.SECOND_NEW_CARD, due - 300, "A Rider", "11/38", "AB1 2CD", false, false))
        // The two leg amounts, 300 and due − 300, add up to the amount due.
        assertEquals(listOf("savedCard $visa" to 300, "newCard ...4444" to due - 300),
            host.backend.payments.purchases.single().legs.map { it.method to it.amount })
    }

    @Test
    fun aCardFailingTheLuhnCheckIsRefusedAndTheOrderKeptForARetry() {
        finalise(1)
        type(1, "4111111111111112")
        type(4, "123")
        // The refusal leaves the finalised order in place, so the next payment attempt reuses it
        // without finalising again.
        assertEquals("reject 315 purchase/315", payNewCard())
        assertNotNull(TalroVoModule.finalisedOrder)
        assertEquals(emptyList<Any>(), host.backend.payments.purchases)
        // Typing into a new field of the same type stores the corrected number under the same
        // order for the retry.
        type(1, "4111111111111111")
        assertEquals("resolve null", payNewCard())
    }

    @Test
    fun theBackendChecksTheCardsExpiryAndSecurityCode() {
        finalise(1)
        type(1, "4111111111111111")
        // A two-digit code is refused with 312, the same code as a missing Amex security code.
        type(4, "12")
        assertEquals("reject 312 purchase/312", payNewCard())
        type(4, "123")
        // The code is now correct, so only the past expiry is left to refuse with 313.
        assertEquals("reject 313 purchase/313", call("completePaymentWithNewCard", "A Rider", "01/20", "AB1 2CD", false))
    }

    @Test
    fun paymentMistakesTheCodeChecks() {
        // Nothing has been finalised in this test, so the module refuses before calling the
        // backend.
        assertEquals("reject -1 No finalised order", payNewCard())
        logIn()
        val requestId = (resolved("getSaveCardInfo") as Map<*, *>)["saveCardRequestId"]
        // The request id must match the one getSaveCardInfo returned; the module refuses anything
        // else with -1.
        assertEquals("reject -1 Save card info request ID does not match", call("saveCard", "$requestId-other", "A", "12/39", "AB1 2CD"))
        // A token the module has not listed is refused by the module itself, before any backend
        // call.
        assertEquals("reject -1 No order", call("removeSavedCard", "card-not-listed"))
        saveCard("4111111111111111", "123")
        val visa = savedCards().single()["savedToken"]
        assertEquals("resolve null", call("removeSavedCard", visa))
        // The module still lists the card until the next getSavedCards; the backend no longer has it.
        assertEquals("reject 404 {\"error\":\"no such saved card\"}", call("removeSavedCard", visa))
    }

    @Test
    fun splitAmountsThatDoNotAddUpAreRefused() {
        val due = finalise(2)
        type(1, "4111111111111111")
        type(4, "123")
        type(3, "5555555555554444")
        type(2, "321")
        // Each side gives its card marker, amount, name, expiry, postcode and two flags, in the
        // same order as in the saved-card split.
        fun split(first: Int, second: Int) = call("completeSplitPayment",
            TalroVoModule.FIRST_NEW_CARD, first, "A Rider", "12/39", "AB1 2CD", false, false,
            TalroVoModule.SECOND_NEW_CARD, second, "A Rider", "11/38", "AB1 2CD", false, false)
        // 300 + (due − 301) is one short of the amount due.
        assertEquals("reject 320 purchase/320", split(300, due - 301))
        // (due − 50) + 50 equals the amount due yet is refused with 319, so the split is checked
        // on more than its total.
        assertEquals("reject 319 purchase/319", split(due - 50, 50))
        // Neither refusal reached the backend as a purchase.
        assertEquals(emptyList<Any>(), host.backend.payments.purchases)
        assertEquals("resolve null", split(300, due - 300))
    }
}
