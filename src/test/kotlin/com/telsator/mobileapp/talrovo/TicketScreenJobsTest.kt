package com.telsator.mobileapp.talrovo

import com.telsator.backend.WalletApi.Companion.DAY_MILLIS
import com.telsator.mobileapp.example.JsHost
import java.text.DateFormat
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Universal Ticket screen through TalroVoModule.presentUniversalTicketScreen and the activity it starts:
 * what it shows of a ticket synced onto this device, activating it, the app's actions and closing it.
 */
@RunWith(RobolectricTestRunner::class)
class TicketScreenJobsTest {
    private val host = JsHost.ofApp()
    private val wallet get() = host.backend.wallet
    private val dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)

    @After
    fun close() = host.close()

    /** Issues a ticket to this device (its app id) and syncs it onto the device; returns its id. */
    private fun ticket(productName: String, refundable: Boolean = false, validFrom: Long = System.currentTimeMillis()): String {
        host.call("reloadSdk", JsHost.args(true))
        host.call("syncWallet")
        val appId = host.backend.accounts.appIds.single()
        val id = wallet.issueTicket(appId, productName, validFrom = validFrom, selfServiceRefundEnabled = refundable)["ticketId"].asString
        host.call("syncWallet")
        return id
    }

    /** Asks for the screen of [ticketId] and opens it; returns the call, which settles when the screen closes. */
    private fun open(ticketId: String): JsHost.Outcome {
        val call = host.call("presentUniversalTicketScreen", JsHost.args(ticketId, false))
        host.screen()
        return call
    }

    @Test
    fun theScreenShowsTheTicketItsActivateButtonAndTheAppsActions() {
        val id = ticket("Day return")
        assertNull(open(id).result)
        val validTo = wallet.ticket(id)!!.validTo
        assertEquals(
            listOf("Close", "Day return", "Activate this ticket before you board", "Valid until ${dateFormat.format(Date(validTo))}",
                "Activate", "Search for trips", "Purchase again", "Request receipt"),
            host.texts()
        )
    }

    @Test
    fun activatingShowsTheActivationAndItsBarcodeAndTheNextSyncUploadsIt() {
        val id = ticket("Day return")
        open(id)
        host.press("Activate")
        host.call("syncWallet")
        val activatedAt = wallet.ticket(id)!!.activations.single()
        assertEquals(
            listOf("Close", "Day return", "Activated at ${DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(activatedAt))}",
                "Valid until ${dateFormat.format(Date(activatedAt + 90 * 60_000L))}", "$id/$activatedAt",
                "Search for trips", "Purchase again", "Request receipt"),
            host.texts()
        )
    }

    @Test
    fun eachActionClosesTheScreenAndTellsJsWhichActionForWhichTicket() {
        val id = ticket("Single", refundable = true)
        val types = mapOf("Search for trips" to "tripSearch", "Purchase again" to "purchaseAgain", "Request receipt" to "requestReceipt", "Refund" to "refund")
        for ((title, type) in types) {
            val call = open(id)
            val from = host.context.events.size
            host.press(title)
            assertNull(host.screen)
            assertEquals("resolve true", call.result)
            val event = host.context.events.drop(from).single()
            assertEquals("ticketAction" to mapOf("ticketId" to id, "type" to type), event.name to JsHost.plain(event.payload))
        }
    }

    @Test
    fun dismissingTheScreenResolvesThePromiseWithTrue() {
        val call = open(ticket("Day return"))
        host.press("Close")
        assertNull(host.screen)
        assertEquals("resolve true", call.result)
    }

    @Test
    fun aTicketNotYetValidSaysFromWhenAndCannotBeActivated() {
        val validFrom = System.currentTimeMillis() + DAY_MILLIS
        open(ticket("Tomorrow", validFrom = validFrom))
        val texts = host.texts()
        assertEquals("Valid from ${dateFormat.format(Date(validFrom))}", texts[2])
        assertFalse("Activate" in texts)
    }

    @Test
    fun anUnknownTicketShowsTheSdksErrorInsteadOfATicket() {
        host.call("reloadSdk", JsHost.args(true))
        open("no-such-ticket")
        assertEquals(listOf("Close", "This ticket can't be shown."), host.texts())
    }

    @Test
    fun withoutACurrentActivityTheCallRejects() {
        host.context.onHostDestroy()
        assertEquals("reject Failed Activity doesn't exist", host.call("presentUniversalTicketScreen", JsHost.args("any", false)).result)
    }
}
