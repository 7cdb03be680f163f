/*
 * Stands in for the backend's refunds and receipts: refund quotes worked out from the wallet's ticket, the
 * refund (the ticket leaves the wallet, so its owner's next sync deletes it), and purchase receipts sent to
 * the account's email, with the accounts token the edge issues to logged-in sessions.
 * State is kept in memory; every reply is computed from it and the request.
 */
package com.telsator.backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class RefundApi(private val backend: Backend) {
    /** A receipt of [purchaseId] sent to [emailAddress]. */
    data class Receipt(val purchaseId: String, val emailAddress: String)

    val receipts = CopyOnWriteArrayList<Receipt>()
    /** Accounts token to the session it was issued to. */
    private val accountsTokens = ConcurrentHashMap<String, Session>()

    init {
        backend.route("POST", "/edge/v1/{brand}/tokens/accounts") { req ->
            val session = backend.session(req)?.takeIf { it.accountId != null }
                ?: return@route Backend.json(mapOf("error" to "no logged-in session"), 401)
            UUID.randomUUID().toString().let { accountsTokens[it] = session; Backend.json(mapOf("token" to it)) }
        }
        backend.route("GET", "/api/v4/{brand}/accounts/{userId}/purchases/{purchaseId}/receipt") { req -> receipt(req) }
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
}
