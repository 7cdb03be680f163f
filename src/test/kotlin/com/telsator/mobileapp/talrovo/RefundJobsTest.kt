/*
 * Tests ticket refunds and receipts through the host against the in-process backend's RefundApi
 * and wallet. Tickets are issued on the backend for the device's app id or for an account id and
 * then pulled onto the device with syncWallet, because the module only works on tickets the device
 * holds. A refund is two calls: requestTicketRefundPreview stores a preview, and
 * confirmTicketRefund refunds the stored one, so a refused preview leaves nothing to confirm.
 * Refusals come back as "reject status body" strings carrying the backend's HTTP status and JSON
 * error.
 */
package com.telsator.mobileapp.talrovo

import com.telsator.backend.RefundApi
import com.telsator.backend.WalletApi.Companion.DAY_MILLIS
import com.telsator.mobileapp.example.JsHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Refunds and receipts of the tickets on the device through TalroVoModule, against the backend's
 * RefundApi. The tickets are issued on the backend and synced, as a purchase would leave them.
 */
@RunWith(RobolectricTestRunner::class)
class RefundJobsTest {
    private val host = JsHost.ofApp()
    /**
     * A getter, so each use reads the backend's wallet afresh rather than keeping one reference.
     */
    private val wallet get() = host.backend.wallet

    @After
    fun close() = host.close()

    /** Starts the UAT SDK and syncs once, which authenticates the device; returns its app id. */
    private fun device(): String {
        host.call("reloadSdk", JsHost.args(true))
        host.call("syncWallet")
        // single() also asserts that syncing registered exactly one app id.
        return host.backend.accounts.appIds.single()
    }

    private fun preview(ticketId: String) = host.call("requestTicketRefundPreview", JsHost.args(ticketId))

    @Test
    fun aPreviewShowsThePriceLessTheFeeAndTheConfirmedRefundTakesTheTicketOffTheWallet() {
        val appId = device()
        // issueTicket returns a JSON object whose ticketId is read as a string.
        val id = wallet.issueTicket(appId, "Day return", selfServiceRefundEnabled = true, price = 850)["ticketId"].asString
        // A second ticket that is not refunded, so the wallet can be checked for what remains.
        wallet.issueTicket(appId, "Single")
        host.call("syncWallet")
        val refundAmount = (preview(id).value as Map<*, *>)["refundAmount"] as Map<*, *>
        // 850 − REFUND_FEE, and the recorded refund below is 750, so the fee here is 100.
        assertEquals(listOf("GBP", 850 - RefundApi.REFUND_FEE), listOf(refundAmount["currencyCode"], (refundAmount["amount"] as Number).toInt()))
        // Takes no ticket id; it refunds the preview stored by the call above.
        assertEquals("resolve null", host.call("confirmTicketRefund").result)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Single"), (host.call("getAvailableTickets").value as List<Map<String, Any?>>).map { it["productName"] })
        assertEquals(listOf(id to 750), host.backend.refunds.made.map { it.ticketId to it.amount })
    }

    @Test
    fun onlyLiveUnusedUnexpiredTicketsWithSelfServiceRefundCanBeRefunded() {
        val appId = device()
        val now = System.currentTimeMillis()
        val activated = wallet.issueTicket(appId, "Activated", selfServiceRefundEnabled = true, price = 850)["ticketId"].asString
        // Activated a minute ago, which alone is enough to refuse a refund.
        wallet.recordActivation(activated, now - 60_000)
        val refusals = mapOf(
            wallet.issueTicket(appId, "Single", price = 850)["ticketId"].asString to "self-service refund is not enabled for this ticket",
            wallet.issueTicket(appId, "Cancelled", selfServiceRefundEnabled = true, price = 850, state = "CANCELLED")["ticketId"].asString
                to "the ticket is cancelled",
            activated to "the ticket has been activated",
            wallet.issueTicket(appId, "Expired", selfServiceRefundEnabled = true, price = 850, purchasedAt = now - 2 * DAY_MILLIS,
                validTo = now - DAY_MILLIS)["ticketId"].asString to "the ticket has expired",
        )
        host.call("syncWallet")
        // Each ticket breaks one rule only, so each refusal names its own reason in a 422 body.
        refusals.forEach { (id, reason) -> assertEquals("reject 422 {\"error\":\"$reason\"}", preview(id).result) }
    }

    @Test
    fun aRefusedPreviewClearsTheStoredOneSoConfirmingHasNothingToRefund() {
        val appId = device()
        val refundable = wallet.issueTicket(appId, "Day return", selfServiceRefundEnabled = true, price = 850)["ticketId"].asString
        val other = wallet.issueTicket(appId, "Single", price = 320)["ticketId"].asString
        host.call("syncWallet")
        assertEquals("resolve", preview(refundable).result!!.substringBefore(' '))
        // The refused preview of another ticket replaces the stored one and leaves none.
        assertEquals("reject 422", preview(other).result!!.split(' ').take(2).joinToString(" "))
        assertEquals("reject -1 Unable to find refund preview", host.call("confirmTicketRefund").result)
        // The refundable ticket is still on the backend, so nothing was refunded.
        assertNotNull(wallet.ticket(refundable))
    }

    @Test
    fun aReceiptForTheTicketsPurchaseIsSentToTheAccountsEmail() {
        val account = host.backend.accounts.register("a@x.com", "pw")
        host.call("reloadSdk", JsHost.args(true))
        host.call("loginWithUsername", JsHost.args("a@x.com", "pw", false))
        // Issued to the account's id, not to the app id, and linked to a purchase id the receipt
        // reports.
        val id = wallet.issueTicket(account.id, "Day return", purchaseId = "purchase-1")["ticketId"].asString
        host.call("syncWallet")
        assertEquals("resolve null", host.call("requestTicketReceipt", JsHost.args(id)).result)
        // The receipt is sent for the ticket's purchase to the email the account was registered
        // with.
        assertEquals(listOf(RefundApi.Receipt("purchase-1", "a@x.com")), host.backend.refunds.receipts)
    }

    @Test
    fun aGuestGetsNoReceipt() {
        host.call("reloadSdk", JsHost.args(true))
        host.call("syncWallet")
        // The first sync creates the app id the ticket is issued to; the second brings the ticket
        // onto the device.
        val id = wallet.issueTicket(host.backend.accounts.appIds.single(), "Single")["ticketId"].asString
        host.call("syncWallet")
        // A guest has no account email, and the backend answers with status 401.
        assertEquals("reject 401", host.call("requestTicketReceipt", JsHost.args(id)).result!!.split(' ').take(2).joinToString(" "))
        assertEquals(emptyList<RefundApi.Receipt>(), host.backend.refunds.receipts)
    }
}
