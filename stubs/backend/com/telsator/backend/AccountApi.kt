/*
 * Stands in for the account area of the ticketing backend's broker (`/broker/...`): devices authenticate
 * and get sessions. State is kept in memory; every reply is computed from it and the request.
 * Other areas read a request's session with `backend.session(req)` and answer in the broker's envelope
 * with `backend.brokerReply(...)`.
 */
package com.telsator.backend

import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The session a broker request carries in header X-Session-Token: the device (app id) and, once logged in, its account. */
data class Session(val appId: String, val accountId: String?)

/** An entry of a broker reply's errorList. */
class BrokerFault(val module: String, val code: Int, val description: String)

class AccountApi(private val backend: Backend) {
    private class IssuedSession(val session: Session, val expiry: Long)

    private val devices = ConcurrentHashMap.newKeySet<String>()
    private val sessions = ConcurrentHashMap<String, IssuedSession>()

    init {
        backend.route("POST", "/broker/devices/authenticate") { req -> authenticateDevice(req) }
    }

    /** The app ids this backend gave out. */
    val appIds: Set<String> get() = devices

    /** The request's session while it is valid. */
    fun session(req: Backend.Request): Session? =
        req.header(SESSION_HEADER)?.let { sessions[it] }?.takeIf { it.expiry > System.currentTimeMillis() }?.session

    /**
     * A broker reply: `{header:{appId, sessionToken, sessionTokenExpiry, brandId, timestamp, isUpdateReady}, status,
     * errorList:[{module, code, description}]}` with [fields] beside it. The header names [token]'s session
     * (by default the request's own).
     */
    fun brokerReply(req: Backend.Request, fields: Map<String, Any?> = emptyMap(), fault: BrokerFault? = null,
                    token: String? = req.header(SESSION_HEADER)): Backend.Reply {
        val issued = token?.let { sessions[it] }
        val header = mapOf(
            "appId" to issued?.session?.appId, "sessionToken" to issued?.let { token },
            "sessionTokenExpiry" to issued?.expiry, "brandId" to req.header("X-Brand-Id"),
            "timestamp" to System.currentTimeMillis(), "isUpdateReady" to false,
        )
        val errors = listOfNotNull(fault).map { mapOf("module" to it.module, "code" to it.code.toString(), "description" to it.description) }
        return Backend.json(fields + mapOf("header" to header, "status" to if (fault == null) "OK" else "ERROR", "errorList" to errors))
    }

    /** Starts a session for [session]'s device and account; returns its token. */
    fun startSession(session: Session): String =
        UUID.randomUUID().toString().also { sessions[it] = IssuedSession(session, System.currentTimeMillis() + SESSION_MILLIS) }

    /** A known app id keeps its identity; none or an unknown one gets a new app id. */
    private fun authenticateDevice(req: Backend.Request): Backend.Reply {
        val asked = (req.json as? JsonObject)?.get("appId")?.takeUnless { it.isJsonNull }?.asString
        val appId = asked?.takeIf { it in devices } ?: UUID.randomUUID().toString().also { devices += it }
        return brokerReply(req, mapOf("appId" to appId), token = startSession(Session(appId, null)))
    }

    companion object {
        const val SESSION_HEADER = "X-Session-Token"
        const val SESSION_MILLIS = 3_600_000L
        val NO_SESSION = BrokerFault("session", 1001, "No valid session.")
    }
}

/** The request's session (header X-Session-Token) while it is valid. */
fun Backend.session(req: Backend.Request): Session? = accounts.session(req)

/** See [AccountApi.brokerReply]. */
fun Backend.brokerReply(req: Backend.Request, fields: Map<String, Any?> = emptyMap(), fault: BrokerFault? = null): Backend.Reply =
    accounts.brokerReply(req, fields, fault)
