/*
 * Stands in for the backend's loyalty area: the loyalty token it issues to a session, and each account's
 * loyalty counters at the v4 paths the SDK's LoyaltyHttpJobs fixes. Programmes set the criteria (zones,
 * product refs, goal count); each ticket an account buys that meets one advances that account's active
 * counter for it, which unlocks at the goal. A redeem consumes an unlocked counter and issues the fare's ticket
 * to the account through WalletApi.
 * State is kept in memory; every reply is computed from it and the request.
 */
package com.telsator.backend

import com.google.gson.JsonObject
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class LoyaltyApi(private val backend: Backend) {
    /** Tickets of [productRefs] whose journey's zones, sorted, are [zoneIds] count towards [goalCount]. */
    class Programme(val zoneIds: List<String>, val productRefs: Set<String>, val goalCount: Int)

    class Counter(val counterId: String, val accountId: String, val programme: Programme, val createdAt: Long) {
        var status = ACTIVE
        val ticketIds = mutableListOf<String>()
        var unlockedAt: Long? = null
        var redeemedAt: Long? = null
    }

    /** At start: adult tickets within zone 1 (Central and Harbour), three of them unlock a counter. */
    val programmes = CopyOnWriteArrayList(listOf(Programme(listOf("1", "1"), setOf("ADULT-SINGLE", "ADULT-RETURN"), 3)))
    val counters = CopyOnWriteArrayList<Counter>()
    /** Loyalty token to the session it was issued to. */
    private val tokens = ConcurrentHashMap<String, Session>()
    /** Idempotency key to the reply its redeem got. */
    private val redeems = ConcurrentHashMap<String, Backend.Reply>()

    init {
        backend.route("POST", "/edge/v1/{brand}/tokens/loyalty") { req ->
            val session = backend.session(req) ?: return@route Backend.json(mapOf("error" to "no valid session"), 401)
            UUID.randomUUID().toString().let { tokens[it] = session; Backend.json(mapOf("token" to it)) }
        }
        backend.route("GET", "/api/v4/{brand}/accounts/{accountId}/loyalty") { req ->
            authorise(req)?.let { return@route it }
            val status = req.query["status"]
            val found = counters.filter { it.accountId == req.params["accountId"] && (status == null || it.status == status) }
            Backend.json(mapOf("limit" to PAGE, "totalCount" to found.size, "results" to found.take(PAGE).map(::counterJson)))
        }
        backend.route("POST", "/api/v4/{brand}/accounts/{accountId}/loyalty/{counterId}/redeem") { req ->
            authorise(req)?.let { return@route it }
            val key = req.header("Idempotency-Key") ?: return@route Backend.json(mapOf("error" to "no Idempotency-Key"), 400)
            synchronized(this) { redeems[key] ?: redeem(req).also { if (it.status == 200) redeems[key] = it } }
        }
    }

    /**
     * Counts a ticket [accountId] bought (the purchase endpoint calls this per ticket): it advances the
     * account's active counter of every programme it meets, starting one when there is none; a counter
     * reaching its goal unlocks. [zones] are the zones of the journey's two ends.
     */
    @Synchronized
    fun recordPurchase(accountId: String, productRef: String, vararg zones: String, ticketId: String = UUID.randomUUID().toString()) {
        programmes.filter { productRef in it.productRefs && zones.sorted() == it.zoneIds.sorted() }.forEach { programme ->
            val counter = counters.firstOrNull { it.accountId == accountId && it.programme == programme && it.status == ACTIVE }
                ?: Counter(UUID.randomUUID().toString(), accountId, programme, System.currentTimeMillis()).also { counters += it }
            counter.ticketIds += ticketId
            if (counter.ticketIds.size >= programme.goalCount) {
                counter.status = UNLOCKED
                counter.unlockedAt = System.currentTimeMillis()
            }
        }
    }

    /** Null when the bearer token was issued to the session of the path's account, else the refusal. */
    private fun authorise(req: Backend.Request): Backend.Reply? {
        val session = req.header("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
            ?: return Backend.json(mapOf("error" to "unknown loyalty token"), 401)
        return if (session.accountId != null && session.accountId == req.params["accountId"]) null
        else Backend.json(mapOf("error" to "not this session's account"), 403)
    }

    private fun redeem(req: Backend.Request): Backend.Reply {
        val counter = counters.firstOrNull { it.counterId == req.params["counterId"] && it.accountId == req.params["accountId"] }
            ?: return Backend.json(mapOf("error" to "no such counter"), 404)
        if (counter.status != UNLOCKED) return Backend.json(mapOf("error" to "counter is ${counter.status}"), 409)
        val body = req.json as? JsonObject ?: return Backend.json(mapOf("error" to "no body"), 400)
        val productRef = body.get("productRef").asString
        val ends = listOf(body.get("originId").asInt, body.get("destinationId").asInt)
            .map { id -> backend.purchase.stations.firstOrNull { it.id == id } ?: return Backend.json(mapOf("error" to "no station $id"), 422) }
        val fare = backend.purchase.fares[ends.map { it.id }.sorted().joinToString(",")]
            ?.firstOrNull { it.ref == productRef && it.id == body.get("productId").asInt }
        if (fare == null || productRef !in counter.programme.productRefs || ends.map { it.zone.toString() }.sorted() != counter.programme.zoneIds.sorted()) {
            return Backend.json(mapOf("error" to "product or journey outside the counter's criteria"), 422)
        }
        counter.status = REDEEMED
        counter.redeemedAt = System.currentTimeMillis()
        val ticket = backend.wallet.issueTicket(counter.accountId, fare.name, purchaseId = "loyalty-${counter.counterId}")
        return Backend.json(mapOf("ticketId" to ticket["ticketId"].asString))
    }

    private fun counterJson(c: Counter) = mapOf(
        "counterId" to c.counterId, "createdAt" to iso(c.createdAt), "expiresAt" to iso(c.createdAt + YEAR),
        "redeemedAt" to c.redeemedAt?.let(::iso), "currentCount" to c.ticketIds.size, "goalCount" to c.programme.goalCount,
        "status" to c.status, "contributingTickets" to c.ticketIds.map { mapOf("ticketId" to it) },
        "redemptionExpiresAt" to c.unlockedAt?.let { iso(it + REDEEM_WITHIN) },
        "counterCriteria" to mapOf("subBrandIds" to listOf("rail"), "zoneIds" to c.programme.zoneIds, "productRefs" to c.programme.productRefs),
    )

    private fun iso(millis: Long) = Instant.ofEpochMilli(millis).toString()

    companion object {
        const val ACTIVE = "ACTIVE"
        const val UNLOCKED = "UNLOCKED"
        const val REDEEMED = "REDEEMED"
        const val PAGE = 50
        const val YEAR = 365L * 86_400_000
        const val REDEEM_WITHIN = 30L * 86_400_000
    }
}
