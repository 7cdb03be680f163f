/*
 * Stands in for the account area of the ticketing backend: in its broker (`/broker/...`) devices authenticate
 * and get sessions, and accounts log in (bound to one device at a time: another device gets the account only
 * when it accepts the switch), change and reset passwords; `/api/v4/{brand}/accounts/external-login` logs in
 * with a token another service issued. State is kept in memory; every reply is computed from it and the request.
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

/** An account: [appId] is the device it is bound to (null before its first login). */
class Account(val id: String, val username: String, @Volatile var password: String, val emailAddress: String,
              val externalToken: String?) {
    @Volatile var appId: String? = null
    @Volatile var passwordResetRequests = 0
}

class AccountApi(private val backend: Backend) {
    private class IssuedSession(val session: Session, val expiry: Long)

    private val devices = ConcurrentHashMap.newKeySet<String>()
    private val sessions = ConcurrentHashMap<String, IssuedSession>()
    private val accounts = ConcurrentHashMap<String, Account>()

    init {
        backend.route("POST", "/broker/devices/authenticate") { req -> authenticateDevice(req) }
        backend.route("POST", "/broker/accounts/login") { req -> login(req, acceptSwitch = false) }
        backend.route("POST", "/broker/accounts/login-with-device-change") { req -> login(req, acceptSwitch = true) }
        backend.route("POST", "/broker/accounts/password/change") { req -> changePassword(req) }
        backend.route("POST", "/broker/accounts/password/reset") { req -> resetPassword(req) }
        backend.route("POST", "/api/v4/{brand}/accounts/external-login") { req -> externalLogin(req) }
    }

    /** Test and example fixture: an account that can log in with [password] (and [externalToken], if given). */
    fun register(username: String, password: String, externalToken: String? = null): Account =
        Account(UUID.randomUUID().toString(), username, password, username, externalToken).also { accounts[username] = it }

    /** README's example runs this at start: alice@example.com (alice-pw) and bob@example.com (bob-pw, token bob-token). */
    fun registerExampleAccounts() {
        register("alice@example.com", "alice-pw")
        register("bob@example.com", "bob-pw", externalToken = "bob-token")
    }

    fun account(username: String): Account? = accounts[username]

    fun accountWithId(id: String): Account? = accounts.values.firstOrNull { it.id == id }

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

    private fun body(req: Backend.Request): JsonObject = req.json as? JsonObject ?: JsonObject()

    private fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    /**
     * Binds [account] to [session]'s device and starts the account's session there in place of [oldToken]'s.
     * Returns the new token (null: the account is bound to another device and the switch is not accepted) and
     * whether the device switched; a switch ends the account's sessions on the other device.
     */
    private fun bind(session: Session, oldToken: String, account: Account, acceptSwitch: Boolean): Pair<String?, Boolean> {
        val switched = account.appId != null && account.appId != session.appId
        if (switched && !acceptSwitch) return null to true
        if (switched) sessions.entries.removeIf { it.value.session.accountId == account.id }
        account.appId = session.appId
        sessions.remove(oldToken)
        return startSession(Session(session.appId, account.id)) to switched
    }

    private fun login(req: Backend.Request, acceptSwitch: Boolean): Backend.Reply {
        val session = session(req) ?: return brokerReply(req, fault = NO_SESSION)
        val body = body(req)
        val account = accounts[body.text("username")]?.takeIf { it.password == body.text("password") }
            ?: return brokerReply(req, fault = BAD_CREDENTIALS)
        val (token, switched) = bind(session, req.header(SESSION_HEADER)!!, account, acceptSwitch)
        token ?: return brokerReply(req, fault = DEVICE_IN_USE)
        return brokerReply(req, mapOf("accountId" to account.id, "username" to account.username,
            "emailAddress" to account.emailAddress, "deviceSwitched" to switched), token = token)
    }

    private fun changePassword(req: Backend.Request): Backend.Reply {
        val session = session(req) ?: return brokerReply(req, fault = NO_SESSION)
        val account = accounts.values.firstOrNull { it.id == session.accountId } ?: return brokerReply(req, fault = NOT_LOGGED_IN)
        val body = body(req)
        if (body.text("oldPassword") != account.password) return brokerReply(req, fault = WRONG_PASSWORD)
        account.password = body.text("newPassword") ?: return brokerReply(req, fault = WRONG_PASSWORD)
        return brokerReply(req)
    }

    private fun resetPassword(req: Backend.Request): Backend.Reply {
        val account = accounts[body(req).text("username")] ?: return brokerReply(req, fault = UNKNOWN_USERNAME)
        account.passwordResetRequests++
        return brokerReply(req)
    }

    /** Not a broker call: plain JSON in and out, errors as HTTP statuses with {"error": ...}. */
    private fun externalLogin(req: Backend.Request): Backend.Reply {
        val body = body(req)
        val oldToken = body.text("sessionToken")
        val session = oldToken?.let { sessions[it] }?.takeIf { it.expiry > System.currentTimeMillis() }?.session
            ?.takeIf { it.appId == body.text("appId") } ?: return Backend.json(mapOf("error" to NO_SESSION.description), 401)
        val account = body.text("authToken")?.let { token -> accounts.values.firstOrNull { it.externalToken == token } }
            ?: return Backend.json(mapOf("error" to "Unknown external token."), 401)
        val accept = body.get("riderAcceptsDeviceSwitch")?.asBoolean ?: false
        val token = bind(session, oldToken, account, accept).first
            ?: return Backend.json(mapOf("error" to DEVICE_IN_USE.description), 409)
        return Backend.json(mapOf("accountId" to account.id, "sessionToken" to token, "sessionTokenExpiry" to sessions[token]!!.expiry,
            "username" to account.username, "emailAddress" to account.emailAddress))
    }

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
        val BAD_CREDENTIALS = BrokerFault("account", 1002, "Incorrect username or password.")
        val DEVICE_IN_USE = BrokerFault("account", 1003, "The account is logged in on another device.")
        val WRONG_PASSWORD = BrokerFault("account", 1004, "Existing password is incorrect.")
        val NOT_LOGGED_IN = BrokerFault("account", 1005, "No account is logged in.")
        val UNKNOWN_USERNAME = BrokerFault("account", 1006, "No account has this username.")
    }
}

/** The request's session (header X-Session-Token) while it is valid. */
fun Backend.session(req: Backend.Request): Session? = accounts.session(req)

/** See [AccountApi.brokerReply]. */
fun Backend.brokerReply(req: Backend.Request, fields: Map<String, Any?> = emptyMap(), fault: BrokerFault? = null): Backend.Reply =
    accounts.brokerReply(req, fields, fault)
