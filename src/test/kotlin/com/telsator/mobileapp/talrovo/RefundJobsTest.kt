package com.telsator.mobileapp.talrovo

import com.telsator.backend.RefundApi
import com.telsator.mobileapp.example.JsHost
import org.junit.After
import org.junit.Assert.assertEquals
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
    private val wallet get() = host.backend.wallet

    @After
    fun close() = host.close()

    @Test
    fun aReceiptForTheTicketsPurchaseIsSentToTheAccountsEmail() {
        val account = host.backend.accounts.register("a@x.com", "pw")
        host.call("reloadSdk", JsHost.args(true))
        host.call("loginWithUsername", JsHost.args("a@x.com", "pw", false))
        val id = wallet.issueTicket(account.id, "Day return", purchaseId = "purchase-1")["ticketId"].asString
        host.call("syncWallet")
        assertEquals("resolve null", host.call("requestTicketReceipt", JsHost.args(id)).result)
        assertEquals(listOf(RefundApi.Receipt("purchase-1", "a@x.com")), host.backend.refunds.receipts)
    }

    @Test
    fun aGuestGetsNoReceipt() {
        host.call("reloadSdk", JsHost.args(true))
        host.call("syncWallet")
        val id = wallet.issueTicket(host.backend.accounts.appIds.single(), "Single")["ticketId"].asString
        host.call("syncWallet")
        assertEquals("reject 401", host.call("requestTicketReceipt", JsHost.args(id)).result!!.split(' ').take(2).joinToString(" "))
        assertEquals(emptyList<RefundApi.Receipt>(), host.backend.refunds.receipts)
    }
}
