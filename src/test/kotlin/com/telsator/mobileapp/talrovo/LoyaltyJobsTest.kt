/*
 * Drives the loyalty calls (getLoyaltyCounters, getRedeemLoyaltyTicketInfo, redeemLoyaltyTicket)
 * through the host as the app's JavaScript would make them, while tickets are recorded straight on
 * the in-process backend so counters grow without going through an order. Each test logs alice in,
 * buys through the backend, then reads counters back through the host, so what the module reports
 * is what the backend counted. Answers are checked either as the host's "resolve …" or "reject
 * code message" strings or as decoded maps.
 */
package com.telsator.mobileapp.talrovo

import com.belsavik.talrovo.sdk.platform.time.AndroidTimestampConverter
import com.telsator.mobileapp.example.JsHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The loyalty jobs through TalroVoModule against the backend's loyalty area (its one programme: adult
 * tickets within zone 1, goal 3). Tickets bought are set up with LoyaltyApi.recordPurchase, the call the
 * purchase endpoint makes for each ticket.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own host with a freshly
     * loaded SDK and a newly registered alice.
     */
    private val host = JsHost.ofApp().apply { call("reloadSdk", JsHost.args(true)) }
    private val loyalty = host.backend.loyalty
    private val alice = host.backend.accounts.register("alice@x.com", "pw")

    @After
    fun close() = host.close()

    private fun call(method: String, vararg args: Any?) = host.call(method, JsHost.args(*args))

    private fun login() = call("loginWithUsername", "alice@x.com", "pw", false)

    /**
     * Repeats the backend call [times] times with the same zones; each call is one ticket as far
     * as the counters are concerned.
     */
    private fun buy(productRef: String, vararg zones: String, times: Int = 1) = repeat(times) { loyalty.recordPurchase(alice.id, productRef, *zones) }

    private fun counters() = (call("getLoyaltyCounters").value as Map<*, *>)["counters"] as List<*>

    /**
     * Flattens each counter to "STATUS current/goal", reading the counts through Number so any
     * numeric type the host returns compares as an Int.
     */
    private fun progress() = counters().map { it as Map<*, *> }.map { "${it["status"]} ${(it["currentCount"] as Number).toInt()}/${(it["goalCount"] as Number).toInt()}" }

    /**
     * The two arguments are station ids, the same ones createOrder takes, not zone ids.
     */
    private fun info(origin: Int, destination: Int) = call("getRedeemLoyaltyTicketInfo", origin, destination)

    @Test
    fun belowApi26TheCountersDatesKeepTheirFractionOfASecond() {
        val converter = AndroidTimestampConverter()
        // One date has six fractional digits and one has a single digit, so both long and short
        // fractions must survive the older-device path.
        for (date in listOf("2026-05-01T10:00:00.123456Z", "2026-05-01T10:00:00.5Z")) {
            assertEquals(converter.convertTimestampForNewerDevices(date).success, converter.convertTimestampForOlderDevices(date).success)
        }
    }

    @Test
    fun countersMoveWithEachTicketBoughtAndUnlockAtTheGoal() {
        login()
        // Two of the goal of 3, so the counter stays ACTIVE.
        buy("ADULT-SINGLE", "1", "1", times = 2)
        assertEquals(listOf("ACTIVE 2/3"), progress())
        // A return counts as one ticket like a single, which brings the counter to its goal and
        // unlocks it.
        buy("ADULT-RETURN", "1", "1")
        assertEquals(listOf("UNLOCKED 3/3"), progress())
        assertEquals(listOf("1", "1"), (counters()[0] as Map<*, *>)["zoneIds"])
    }

    @Test
    fun redeemInfoOffersTheCountersProductsForTheJourney() {
        login()
        // Three qualifying tickets unlock the counter, which the info call needs before it offers
        // products.
        buy("ADULT-SINGLE", "1", "1", times = 3)
        val info = info(1, 2).value as Map<*, *>
        assertEquals(
            listOf("ADULT-SINGLE 1-2", "ADULT-RETURN 1-2"),
            (info["products"] as List<*>).map { it as Map<*, *> }.map { "${it["productReference"]} ${it["journeyId"]}" },
        )
        assertEquals(true, (info["requestReference"] as String).isNotEmpty())
    }

    @Test
    fun redeemConsumesTheCounterAndIssuesATicketTheWalletSyncs() {
        login()
        buy("ADULT-SINGLE", "1", "1", times = 3)
        // The info is asked for from station 2 to station 1, yet the redeem names journey "1-2";
        // the request reference is what ties the two calls together.
        val reference = (info(2, 1).value as Map<*, *>)["requestReference"]
        assertEquals("resolve null", call("redeemLoyaltyTicket", reference, "ADULT-RETURN", "1-2").result)
        assertEquals(listOf("REDEEMED 3/3"), progress())
        call("syncWallet")
        assertEquals(listOf("Adult return"), (call("getAvailableTickets").value as List<*>).map { (it as Map<*, *>)["productName"] })
        // Nothing is left to redeem, and the same request does not redeem twice.
        assertEquals("reject 101 No unlocked loyalty counter covers this journey.", info(1, 2).result)
        assertEquals("resolve null", call("redeemLoyaltyTicket", reference, "ADULT-RETURN", "1-2").result)
        // Only one ticket was issued although the redeem was called twice with the same reference.
        assertEquals(1, host.backend.wallet.ticketsOf(alice.id).size)
    }

    @Test
    fun onlyTicketsMeetingTheCriteriaCountAndTicketsPastTheGoalStartANewCounter() {
        login()
        // A child ticket fails the product criteria and a zone 1 to 2 ticket fails the zone
        // criteria, so neither opens a counter.
        buy("CHILD-SINGLE", "1", "1")
        buy("ADULT-SINGLE", "1", "2")
        assertEquals(emptyList<String>(), progress())
        // Four qualifying tickets: the first three fill one counter to 3/3, and the fourth starts
        // a second counter at 1/3.
        buy("ADULT-SINGLE", "1", "1", times = 4)
        assertEquals(listOf("UNLOCKED 3/3", "ACTIVE 1/3"), progress())
    }

    @Test
    fun harmlessMistakesFailWithTheSdksErrors() {
        // Called before login, so the module refuses with the SDK's error code before asking the
        // backend.
        assertEquals("reject 106 There is no user logged in.", call("getLoyaltyCounters").result)
        login()
        buy("ADULT-SINGLE", "1", "1", times = 3)
        // Central (zone 1) to Northfield (zone 2) is outside the counter's zones.
        assertEquals("reject 101 No unlocked loyalty counter covers this journey.", info(1, 3).result)
        assertEquals(
            "reject 102 No redeem loyalty ticket info has this request reference.",
            call("redeemLoyaltyTicket", "no-such-reference", "ADULT-SINGLE", "1-2").result,
        )
        // No refusal above may have issued a ticket.
        assertEquals(0, host.backend.wallet.ticketsOf(alice.id).size)
    }
}
