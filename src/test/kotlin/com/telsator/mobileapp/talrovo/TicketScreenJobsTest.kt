/*
 * Opens the ticket screen for tickets issued on the backend stub and checks the ordered texts that
 * host.texts() returns. ticket() starts the UAT SDK and syncs once so that the device has exactly
 * one app id. It then issues the ticket on the backend and syncs again to bring the ticket onto
 * the device. open() makes the call and brings up the screen; the returned outcome stays unsettled
 * while the screen is shown. Tests press the texts they read and check the screen, the promise and
 * the events sent to JS.
 */
package com.telsator.mobileapp.talrovo

import com.telsator.backend.WalletApi.Companion.DAY_MILLIS
import com.telsator.mobileapp.example.JsHost
import java.text.DateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Universal Ticket screen through TalroVoModule.presentUniversalTicketScreen and the activity it starts:
 * what it shows of a ticket synced onto this device, activating it, the app's actions and closing it.
 */
@RunWith(RobolectricTestRunner::class)
class TicketScreenJobsTest {
    /**
     * This is a new host per test, because JUnit builds a fresh instance for each one.
     */
    private val host = JsHost.ofApp()
    /**
     * A getter, so each use reads the current backend's wallet.
     */
    private val wallet get() = host.backend.wallet
    /**
     * Expected dates are built with this medium-date, short-time format, so the assertions expect
     * the screen to format dates the same way in the default locale.
     */
    private val dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)

    @After
    fun close() = host.close()

    /** Issues a ticket to this device (its app id) and syncs it onto the device; returns its id. */
    private fun ticket(productName: String, refundable: Boolean = false, validFrom: Long = System.currentTimeMillis(),
                       validTo: Long = validFrom + DAY_MILLIS, usagePeriod: String? = null): String {
        host.call("reloadSdk", JsHost.args(true))
        // This first sync is what gives the device an app id, which single() below needs.
        host.call("syncWallet")
        // Fails unless the backend handed out exactly one app id.
        val appId = host.backend.accounts.appIds.single()
        val id = wallet.issueTicket(appId, productName, validFrom = validFrom, validTo = validTo,
            selfServiceRefundEnabled = refundable, usagePeriod = usagePeriod)["ticketId"].asString
        // Without this second sync, the newly issued ticket would not be on the device.
        host.call("syncWallet")
        return id
    }

    /** Asks for the screen of [ticketId] and opens it; returns the call, which settles when the screen closes. */
    private fun open(ticketId: String): JsHost.Outcome {
        val call = host.call("presentUniversalTicketScreen", JsHost.args(ticketId, false))
        // Brings up the activity that the call started, so the test can read and press its texts.
        host.screen()
        return call
    }

    @Test
    fun theScreenShowsTheTicketItsActivateButtonAndTheAppsActions() {
        val id = ticket("Day return")
        // A null result means the promise has not settled while the screen is open.
        assertNull(open(id).result)
        val validTo = wallet.ticket(id)!!.validTo
        // Refund is missing because ticket() defaults refundable to false.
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
        // The sync uploads the activation, so the backend holds its timestamp.
        host.call("syncWallet")
        val activatedAt = wallet.ticket(id)!!.activations.single()
        // Once activated, the ticket is valid for 90 minutes from activation. For example, an
        // activation at 10:00 gives 11:30. The Activate button gives way to the barcode text
        // "<ticketId>/<activatedAt>".
        assertEquals(
            listOf("Close", "Day return", "Activated at ${DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(activatedAt))}",
                "Valid until ${dateFormat.format(Date(activatedAt + 90 * 60_000L))}", "$id/$activatedAt",
                "Search for trips", "Purchase again", "Request receipt"),
            host.texts()
        )
    }

    @Test
    fun eachActionClosesTheScreenAndTellsJsWhichActionForWhichTicket() {
        // Refundable, so a fourth action, Refund, is shown.
        val id = ticket("Single", refundable = true)
        val types = mapOf("Search for trips" to "tripSearch", "Purchase again" to "purchaseAgain", "Request receipt" to "requestReceipt", "Refund" to "refund")
        // The screen is reopened on each pass because the previous press closed it.
        for ((title, type) in types) {
            val call = open(id)
            // Counting the events first lets the check below look only at what the press sent.
            val from = host.context.events.size
            host.press(title)
            assertNull(host.screen)
            assertEquals("resolve true", call.result)
            // Exactly one new event per press.
            val event = host.context.events.drop(from).single()
            assertEquals("ticketAction" to mapOf("ticketId" to id, "type" to type), event.name to JsHost.plain(event.payload))
        }
    }

    @Test
    fun dismissingTheScreenResolvesThePromiseWithTrue() {
        val call = open(ticket("Day return"))
        // Close settles the promise with true, just as the actions do.
        host.press("Close")
        assertNull(host.screen)
        assertEquals("resolve true", call.result)
    }

    @Test
    fun aTicketNotYetValidSaysFromWhenAndCannotBeActivated() {
        val validFrom = System.currentTimeMillis() + DAY_MILLIS
        open(ticket("Tomorrow", validFrom = validFrom))
        val texts = host.texts()
        // The third text takes the place of the activation prompt.
        assertEquals("Valid from ${dateFormat.format(Date(validFrom))}", texts[2])
        assertFalse("Activate" in texts)
    }

    /** The day pass's usage period: to the end of the service day of first use (04:30 in the config's Europe/London). */
    @Test
    fun aUsagePeriodTicketSaysByWhenToUseItThenIsValidUntilThePeriodsEnd() {
        // A one-day period that starts at 04:30.
        val id = ticket("Zone 1 day pass", usagePeriod = "DURATION=1D,DAYSTART=04:30:00")
        open(id)
        assertTrue(host.texts()[4].startsWith("Use this ticket by "))
        host.press("Activate")
        host.call("syncWallet")
        val activatedAt = wallet.ticket(id)!!.activations.single()
        val london = ZoneId.of("Europe/London")
        // Moving 270 minutes (04:30) back puts an early-hours use on the previous service day. For
        // example, activated at 02:00 on day D: 21:30 on D-1, then midnight of D plus 04:30, minus
        // 1 ms, gives 04:29:59.999 on D. Activated at 10:00 on D, it gives 04:29:59.999 on D+1.
        val periodEnd = Instant.ofEpochMilli(activatedAt).atZone(london).minusMinutes(270).toLocalDate().plusDays(1)
            .atStartOfDay(london).toInstant().toEpochMilli() + 270 * 60_000L - 1
        val texts = host.texts()
        assertEquals("Valid until ${dateFormat.format(Date(periodEnd))}", texts[3])
        // After activation, the sixth text counts down to the end.
        assertTrue(texts[5].startsWith("Expires in "))
    }

    @Test
    fun aUsagePeriodTheValidityEndCutsShortWarnsThatTheActivationEndsThenAndAnUnreadableOneIsAnError() {
        // The ticket is valid for one hour but the period is two, so the validity end cuts the
        // period short.
        val validTo = System.currentTimeMillis() + 60 * 60_000L
        open(ticket("Evening pass", validTo = validTo, usagePeriod = "DURATION=2H"))
        assertEquals("The ticket expires before a full usage period: activated now, it ends at ${dateFormat.format(Date(validTo))}",
            host.texts()[4])
        host.press("Activate")
        // The activation ends at validTo, not two hours after activation.
        assertEquals("Valid until ${dateFormat.format(Date(validTo))}", host.texts()[3])
        // Closing first means the next screen does not open over this one.
        host.press("Close")
        // With an unreadable period, the screen shows only Close and the error.
        open(ticket("Odd pass", usagePeriod = "DURATION=2X"))
        assertEquals(listOf("Close", "This ticket can't be shown."), host.texts())
    }

    @Test
    fun anUnknownTicketShowsTheSdksErrorInsteadOfATicket() {
        // No ticket is issued, so this id is unknown to the synced wallet.
        host.call("reloadSdk", JsHost.args(true))
        open("no-such-ticket")
        assertEquals(listOf("Close", "This ticket can't be shown."), host.texts())
    }

    @Test
    fun withoutACurrentActivityTheCallRejects() {
        // With no current activity, the call rejects at once without opening a screen.
        host.context.onHostDestroy()
        assertEquals("reject Failed Activity doesn't exist", host.call("presentUniversalTicketScreen", JsHost.args("any", false)).result)
    }
}
