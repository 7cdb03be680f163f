/*
 * Stands in for the wallet area of the ticketing backend's broker: a ticket store per owner (the account id,
 * or the app id when nobody is logged in) and the wallet sync. Tickets are issued, removed and activated
 * through the Kotlin API below (purchases, refunds and activations call it); every sync reply is computed
 * from that state and the request.
 */
package com.telsator.backend

import com.google.gson.JsonObject
import java.util.UUID

class WalletApi(private val backend: Backend) {
    /**
     * A ticket as the backend keeps it; [activations] are the start times recorded for it, oldest first; [price] is
     * its fare's price, in minor units; [usagePeriod], when set, bounds its use from the first activation.
     */
    class Ticket(
        val id: String, val owner: String, val purchaseId: String, val productName: String, val purchasedAt: Long,
        val validFrom: Long, val validTo: Long, val state: String, val selfServiceRefundEnabled: Boolean,
        val maxActivations: Int, val activationDurationMs: Long, val price: Int, val usagePeriod: String?,
    ) {
        val activations = sortedSetOf<Long>()
    }

    private val tickets = LinkedHashMap<String, Ticket>()
    /** Removed ticket ids with their owners. */
    private val removed = LinkedHashMap<String, String>()

    init {
        backend.route("POST", "/broker/tickets/sync") { req -> sync(req) }
    }

    /**
     * Issues a ticket to [owner] and returns it as the backend sends it (in a purchase's `etickets` and a
     * sync's `ticketList`). It is valid for a day from its purchase unless said otherwise. A ticket with a
     * usage period ("DURATION=1D,DAYSTART=04:30:00") is active for its whole validity, which the period bounds.
     */
    @Synchronized
    fun issueTicket(
        owner: String, productName: String, purchaseId: String = UUID.randomUUID().toString(),
        purchasedAt: Long = System.currentTimeMillis(), validFrom: Long = purchasedAt, validTo: Long = validFrom + DAY_MILLIS,
        selfServiceRefundEnabled: Boolean = false, maxActivations: Int = 1, usagePeriod: String? = null,
        activationDurationMs: Long = if (usagePeriod == null) 90 * 60_000L else validTo - validFrom,
        state: String = "LIVE", price: Int = 0, ticketId: String = UUID.randomUUID().toString(),
    ): JsonObject {
        val ticket = Ticket(ticketId, owner, purchaseId, productName, purchasedAt, validFrom, validTo, state,
            selfServiceRefundEnabled, maxActivations, activationDurationMs, price, usagePeriod)
        tickets[ticket.id] = ticket
        return json(ticket)
    }

    /** Removes a ticket (refunded, say): the next sync of its owner lists it in `ticketToDeletedIds`. */
    @Synchronized
    fun remove(ticketId: String): Boolean = tickets.remove(ticketId)?.also { removed[it.id] = it.owner } != null

    /** Records an activation of a ticket starting at [timestamp] (each start is kept once). */
    @Synchronized
    fun recordActivation(ticketId: String, timestamp: Long): Boolean = tickets[ticketId]?.activations?.add(timestamp) != null

    @Synchronized
    fun ticket(ticketId: String): Ticket? = tickets[ticketId]

    @Synchronized
    fun ticketsOf(owner: String): List<Ticket> = tickets.values.filter { it.owner == owner }

    /**
     * `{ticketSyncData:[{ticketId, activationTimestamps:[ms]}]}` from a session: records the activations of the
     * owner's tickets, then answers `{body:{ticketList:[ticket], ticketToDeletedIds:[id], status}}` for the owner.
     */
    private fun sync(req: Backend.Request): Backend.Reply {
        val session = backend.session(req) ?: return backend.brokerReply(req, fault = AccountApi.NO_SESSION)
        val owner = session.accountId ?: session.appId
        val body = synchronized(this) {
            (req.json as? JsonObject)?.getAsJsonArray("ticketSyncData")?.forEach { data ->
                val ticket = tickets[data.asJsonObject["ticketId"].asString]?.takeIf { it.owner == owner }
                data.asJsonObject.getAsJsonArray("activationTimestamps")?.forEach { ticket?.activations?.add(it.asLong) }
            }
            mapOf(
                "ticketList" to ticketsOf(owner).map(::json),
                "ticketToDeletedIds" to removed.filterValues { it == owner }.keys.toList(),
                "status" to "OK",
            )
        }
        return backend.brokerReply(req, mapOf("body" to body))
    }

    private fun json(ticket: Ticket) = JsonObject().apply {
        addProperty("ticketId", ticket.id)
        addProperty("ownerId", ticket.owner)
        addProperty("purchaseId", ticket.purchaseId)
        addProperty("productName", ticket.productName)
        addProperty("purchasedAt", ticket.purchasedAt)
        addProperty("state", ticket.state)
        add("validityPeriod", JsonObject().apply {
            addProperty("validFromTimestamp", ticket.validFrom)
            addProperty("validToTimestamp", ticket.validTo)
        })
        addProperty("maxActivations", ticket.maxActivations)
        addProperty("activationDurationMs", ticket.activationDurationMs)
        addProperty("selfServiceRefundEnabled", ticket.selfServiceRefundEnabled)
        ticket.usagePeriod?.let { addProperty("usagePeriod", it) }
        addProperty("activationsCount", ticket.activations.size)
        if (ticket.activations.isNotEmpty()) {
            addProperty("activationStartTimestamp", ticket.activations.last())
            addProperty("firstActivationTimestamp", ticket.activations.first())
        }
    }

    companion object {
        const val DAY_MILLIS = 86_400_000L
    }
}
