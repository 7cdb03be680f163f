/*
 * Stands in for the backend's refunds and receipts: refund quotes worked out from the wallet's ticket, the
 * refund (the ticket leaves the wallet, so its owner's next sync deletes it), and purchase receipts sent to
 * the account's email, with the accounts token the edge issues to logged-in sessions. Refunds take the FOrc
 * token PurchaseApi issues.
 * State is kept in memory; every reply is computed from it and the request.
 */
package com.telsator.backend

import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class RefundApi(private val backend: Backend) {
    /** A receipt of [purchaseId] sent to [emailAddress]. */
    data class Receipt(val purchaseId: String, val emailAddress: String)

    /** A refund made: [amount] (minor units) paid back for [ticketId]; [requestReference] is the app's. */
    data class Refund(val refundReference: String, val ticketId: String, val amount: Int, val requestReference: String?)

    /** A quote for refunding [ticketId]: [amount] paid back, [fee] kept. */
    private class Quote(val ticketId: String, val amount: Int, val fee: Int)

    val receipts = CopyOnWriteArrayList<Receipt>()
    val made = CopyOnWriteArrayList<Refund>()
    private val quotes = ConcurrentHashMap<String, Quote>()
    /** Accounts token to the session it was issued to. */
    private val accountsTokens = ConcurrentHashMap<String, Session>()

    init {
        backend.route("POST", "/edge/v1/{brand}/tokens/accounts") { req ->
            val session = backend.session(req)?.takeIf { it.accountId != null }
                ?: return@route Backend.json(mapOf("error" to "no logged-in session"), 401)
            UUID.randomUUID().toString().let { accountsTokens[it] = session; Backend.json(mapOf("token" to it)) }
        }
        backend.route("GET", "/api/v4/{brand}/accounts/{userId}/purchases/{purchaseId}/receipt") { req -> receipt(req) }
        backend.route("GET", "/forc/v1/{brand}/accounts/{userId}/tickets/{ticketId}/refund") { req -> preview(req) }
        backend.route("POST", "/forc/v1/{brand}/refunds") { req -> refund(req) }
    }

    /** Why [ticket] can't be refunded, or null: only live, unused, unexpired tickets with self-service refund can. */
    private fun refusal(ticket: WalletApi.Ticket): String? = when {
        !ticket.selfServiceRefundEnabled -> "self-service refund is not enabled for this ticket"
        ticket.state != "LIVE" -> "the ticket is ${ticket.state.lowercase()}"
        ticket.activations.isNotEmpty() -> "the ticket has been activated"
        ticket.validTo <= System.currentTimeMillis() -> "the ticket has expired"
        else -> null
    }

    /** The wallet the FOrc token's session holds: its account's, else its device's. */
    private fun owner(req: Backend.Request): String? = backend.purchase.forcSession(req)?.let { it.accountId ?: it.appId }

    /** A quote for refunding one of the owner's tickets: its price less the fee (at most the price). */
    private fun preview(req: Backend.Request): Backend.Reply {
        val owner = owner(req) ?: return Backend.json(mapOf("error" to "unknown FOrc token"), 401)
        if (req.params["userId"] != owner) return Backend.json(mapOf("error" to "not this user's"), 403)
        val ticket = backend.wallet.ticket(req.params.getValue("ticketId"))?.takeIf { it.owner == owner }
            ?: return Backend.json(mapOf("error" to "no such ticket"), 404)
        refusal(ticket)?.let { return Backend.json(mapOf("error" to it), 422) }
        val fee = minOf(REFUND_FEE, ticket.price)
        val quoteId = UUID.randomUUID().toString().also { quotes[it] = Quote(ticket.id, ticket.price - fee, fee) }
        return Backend.json(mapOf("ticketId" to ticket.id, "refundAmount" to price(ticket.price - fee), "fee" to price(fee), "quoteId" to quoteId))
    }

    /** `{ticketId, quoteId, requestReference, walletId, accountId?}`: refunds the quote once, if the ticket still may be. */
    @Synchronized
    private fun refund(req: Backend.Request): Backend.Reply {
        val owner = owner(req) ?: return Backend.json(mapOf("error" to "unknown FOrc token"), 401)
        val body = req.json as? JsonObject ?: JsonObject()
        fun text(key: String) = body.get(key)?.takeUnless { it.isJsonNull }?.asString
        if ((text("accountId") ?: text("walletId")) != owner) return Backend.json(mapOf("error" to "not this user's"), 403)
        val quoteId = text("quoteId")
        val quote = quotes[quoteId]?.takeIf { it.ticketId == text("ticketId") } ?: return Backend.json(mapOf("error" to "no such quote"), 404)
        val ticket = backend.wallet.ticket(quote.ticketId)?.takeIf { it.owner == owner } ?: return Backend.json(mapOf("error" to "no such ticket"), 404)
        refusal(ticket)?.let { return Backend.json(mapOf("error" to it), 422) }
        quotes.remove(quoteId)
        backend.wallet.remove(ticket.id)
        val refund = Refund(UUID.randomUUID().toString(), ticket.id, quote.amount, text("requestReference")).also { made += it }
        return Backend.json(mapOf("refundReference" to refund.refundReference))
    }

    /** Sends the receipt of one of the token's account's purchases (one it holds a ticket of) to its email. */
    private fun receipt(req: Backend.Request): Backend.Reply {
        val session = req.header("Authorization")?.removePrefix("Bearer ")?.let { accountsTokens[it] }
            ?: return Backend.json(mapOf("error" to "unknown accounts token"), 401)
        val account = backend.accounts.accountWithId(req.params.getValue("userId"))?.takeIf { it.id == session.accountId }
            ?: return Backend.json(mapOf("error" to "not this session's account"), 403)
        val purchaseId = req.params.getValue("purchaseId")
        if (backend.wallet.ticketsOf(account.id).none { it.purchaseId == purchaseId }) {
            return Backend.json(mapOf("error" to "no purchase $purchaseId on this account"), 404)
        }
        receipts += Receipt(purchaseId, account.emailAddress)
        return Backend.json(mapOf("purchaseId" to purchaseId, "sentTo" to account.emailAddress))
    }

    private fun price(amount: Int) = mapOf("currencyCode" to backend.purchase.currency, "amount" to amount)

    companion object {
        /** Kept from every refund, in minor units. */
        const val REFUND_FEE = 100
    }
}
