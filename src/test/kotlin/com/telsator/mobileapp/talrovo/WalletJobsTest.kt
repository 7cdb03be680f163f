/*
 * Checks the wallet calls against the in-memory backend. device() starts the UAT SDK, syncs once
 * and takes the device's single app id. Tests then issue tickets straight on host.backend.wallet
 * and sync before reading. The helpers tickets() and map() cast a call's decoded value to ticket
 * maps; other checks compare the raw "resolve ..." or "reject ..." string. Covered are list order,
 * each ticket's state, removal, when a sync is due, login and logout, and a stopped backend.
 */
package com.telsator.mobileapp.talrovo

import com.telsator.backend.WalletApi.Companion.DAY_MILLIS
import com.telsator.mobileapp.example.JsHost
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The wallet through TalroVoModule: the tickets the backend issued to this device (its app id) reach it by
 * sync, and the lists, the status and the contents are read from what the sync saved.
 */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    private val host = JsHost.ofApp()
    private val wallet get() = host.backend.wallet
    /**
     * Fixed once per test, so every offset below counts from the same instant.
     */
    private val now = System.currentTimeMillis()

    @After
    fun close() = host.close()

    /** Starts the UAT SDK and syncs once, which authenticates the device; returns its app id. */
    private fun device(): String {
        host.call("reloadSdk", JsHost.args(true))
        // Only the first word is checked, because the rest of the result holds sync data that
        // varies.
        assertEquals("resolve", host.call("syncWallet").result!!.substringBefore(' '))
        return host.backend.accounts.appIds.single()
    }

    @Suppress("UNCHECKED_CAST")
    private fun tickets(method: String) = host.call(method).value as List<Map<String, Any?>>

    @Suppress("UNCHECKED_CAST")
    private fun map(method: String) = host.call(method).value as Map<String, Any?>

    @Test
    fun availableTicketsListsTheTicketsBoughtMostRecentFirst() {
        val appId = device()
        wallet.issueTicket(appId, "Single", purchasedAt = now - 60_000)
        // Bought one second ago against one minute ago, so Day return is newer and listed first.
        wallet.issueTicket(appId, "Day return", purchasedAt = now - 1_000)
        host.call("syncWallet")
        assertEquals(listOf("Day return", "Single"), tickets("getAvailableTickets").map { it["productName"] })
    }

    @Test
    fun syncStatusAndContentsAgreeWithTheBackend() {
        val appId = device()
        wallet.issueTicket(appId, "Day return")
        // This ticket's validity ended two days ago, so it is historical and the available count
        // is 1.
        wallet.issueTicket(appId, "Old single", purchasedAt = now - 3 * DAY_MILLIS, validTo = now - 2 * DAY_MILLIS)
        val synced = map("syncWallet")
        assertEquals(1, (synced["availableTicketsCount"] as Number).toInt())
        assertNotNull(synced["lastSyncDate"])
        // The status matches the sync just made, lastSyncDate included.
        assertEquals(synced, map("getWalletStatus"))
        val contents = map("getWalletContents")
        @Suppress("UNCHECKED_CAST")
        val listed = (contents["availableTickets"] as List<Map<String, Any?>>) + (contents["historicalTickets"] as List<Map<String, Any?>>)
        // Together, the available and historical lists hold every ticket the backend has for this
        // app id.
        assertEquals(wallet.ticketsOf(appId).map { it.id }.toSet(), listed.map { it["ticketId"] }.toSet())
    }

    @Test
    fun aTicketRemovedOnTheBackendLeavesTheListOnTheNextSync() {
        val appId = device()
        val refunded = wallet.issueTicket(appId, "Day return")["ticketId"].asString
        wallet.issueTicket(appId, "Single")
        host.call("syncWallet")
        // The removal shows up only after the next sync.
        wallet.remove(refunded)
        host.call("syncWallet")
        assertEquals(listOf("Single"), tickets("getAvailableTickets").map { it["productName"] })
    }

    @Test
    fun historicalTicketsListsUsedAndExpiredOnesMostRecentlyFinalisedFirst() {
        val appId = device()
        wallet.issueTicket(appId, "Expired single", purchasedAt = now - 3 * DAY_MILLIS, validTo = now - 2 * DAY_MILLIS)
        // With a 90-minute activation, use at now-3h ends at now-1.5h. That is later than the
        // other ticket's expiry two days ago, so Used comes first.
        val used = wallet.issueTicket(appId, "Used single", purchasedAt = now - DAY_MILLIS, activationDurationMs = 90 * 60_000L)
        wallet.recordActivation(used["ticketId"].asString, now - 3 * 3_600_000L)
        wallet.issueTicket(appId, "Day return")
        host.call("syncWallet")
        assertEquals(
            listOf("Used single" to "USED", "Expired single" to "EXPIRED"),
            tickets("getHistoricalTickets").map { it["productName"] to it["state"] }
        )
        assertEquals(listOf("Day return"), tickets("getAvailableTickets").map { it["productName"] })
    }

    @Test
    fun ticketStateFollowsValidityAndActivations() {
        val appId = device()
        // Valid only from tomorrow.
        wallet.issueTicket(appId, "Tomorrow", validFrom = now + DAY_MILLIS)
        val active = wallet.issueTicket(appId, "Active")
        // Activated one minute ago.
        wallet.recordActivation(active["ticketId"].asString, now - 60_000)
        wallet.issueTicket(appId, "Live")
        host.call("syncWallet")
        assertEquals(
            mapOf("Tomorrow" to "NOT_YET_VALID", "Active" to "ACTIVE", "Live" to "LIVE"),
            tickets("getAvailableTickets").associate { it["productName"] to it["state"] }
        )
    }

    @Test
    fun walletStatusSyncsOnlyWhenASyncIsDue() {
        host.call("reloadSdk", JsHost.args(true))
        // No sync has been made yet, so this status call syncs and sets lastSyncDate.
        assertNotNull(map("getWalletStatus")["lastSyncDate"])
        wallet.issueTicket(host.backend.accounts.appIds.single(), "Single")
        // A sync was just made, so none is due: the ticket issued after it is not counted yet.
        assertEquals(0, (map("getWalletStatus")["availableTicketsCount"] as Number).toInt())
        // An explicit sync always fetches, so the count becomes 1.
        assertEquals(1, (map("syncWallet")["availableTicketsCount"] as Number).toInt())
    }

    /** The activation is written where the device keeps it, as activating a ticket does. */
    @Test
    fun anActivationMadeOnTheDeviceMakesASyncDueAndGoesUpWithIt() {
        val appId = device()
        val id = wallet.issueTicket(appId, "Single")["ticketId"].asString
        host.call("syncWallet")
        // Keeps at later than the time of the sync just made.
        Thread.sleep(5)
        val at = System.currentTimeMillis()
        File(host.app.filesDir, "talrovo/tickets/activations_$id.json").writeText("""[{"timestamp":$at}]""")
        // The state is read from the local file, before anything is uploaded.
        assertEquals(listOf("ACTIVE"), tickets("getAvailableTickets").map { it["state"] })
        // The new activation makes a sync due, so this status call syncs and uploads it.
        host.call("getWalletStatus")
        assertEquals(setOf(at), wallet.ticket(id)!!.activations)
    }

    @Test
    fun loggedInTheAccountsTicketsAreListedAndLogoutTakesThemOffTheDevice() {
        val account = host.backend.accounts.register("a@x.com", "pw")
        host.call("reloadSdk", JsHost.args(true))
        host.call("loginWithUsername", JsHost.args("a@x.com", "pw", false))
        // Issued to the account's id rather than to the device's app id.
        wallet.issueTicket(account.id, "Day return")
        host.call("syncWallet")
        assertEquals(listOf("Day return"), tickets("getAvailableTickets").map { it["productName"] })
        host.call("logout")
        // After logout, the account's tickets are gone and the list is empty.
        assertEquals("resolve []", host.call("getAvailableTickets").result)
    }

    @Test
    fun anEmptyWalletHasNoContents() {
        host.call("reloadSdk", JsHost.args(true))
        // With nothing synced, contents are null while the list is an empty array.
        assertEquals("resolve null", host.call("getWalletContents").result)
        assertEquals("resolve []", host.call("getAvailableTickets").result)
    }

    @Test
    fun aSyncWhileTheBackendIsStoppedRejectsWithTheNetworkError() {
        host.call("reloadSdk", JsHost.args(true))
        host.backend.stop()
        // Rejects with code 0 and a ConnectException message; only the part before the exception
        // name is compared.
        assertEquals("reject 0", host.call("syncWallet").result!!.substringBefore(" ConnectException"))
    }
}
