/*
 * Drives TalroVoModule's login, password and logout calls through JsHost against the backend's
 * account store. It checks promise outcomes as text, with enum results in the {"value": name}
 * shape that EnumSerializer writes. JUnit makes a new instance per test, so each test gets a new
 * app, a reloaded SDK and one registered account.
 */
package com.telsator.mobileapp.talrovo

import com.belsavik.talrovo.sdk.error.Error
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import com.telsator.mobileapp.example.JsHost
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account jobs through TalroVoModule against the backend's account area. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * apply runs reloadSdk(true) while the field is initialised, before the accounts and the
     * account below are read.
     */
    private val host = JsHost.ofApp().apply { call("reloadSdk", JsHost.args(true)) }
    private val accounts = host.backend.accounts
    /**
     * Registered before any login, so each test starts with an account but logged out.
     */
    private val alice = accounts.register("alice@x.com", "pw")

    @After
    fun close() = host.close()

    /**
     * Returns the promise outcome as text, such as resolve with a value or reject with a code and
     * a message.
     */
    private fun call(method: String, vararg args: Any?) = host.call(method, JsHost.args(*args)).result

    private fun status() = host.call("getLoginStatus").value as Map<*, *>

    private fun environment() = host.call("getLocalEnvironment").value as Map<*, *>

    @Test
    fun loginWithUsernameLogsInOnTheDevicesSessionAndRefusesAnotherWhileLoggedIn() {
        assertEquals("""resolve {"loggedIn":false}""", call("getLoginStatus"))
        assertEquals("""resolve {"value":"LOGGED_IN"}""", call("loginWithUsername", "alice@x.com", "pw", false))
        assertEquals(alice.id, (status()["userAccount"] as Map<*, *>)["accountId"])
        // After login, the environment reports the one app id the backend has seen, and the
        // account now carries that id.
        assertEquals(mapOf("appId" to accounts.appIds.single(), "accountId" to alice.id, "sdkVersion" to "1.0.0"), environment())
        assertEquals(accounts.appIds.single(), alice.appId)

        accounts.register("bob@x.com", "pw")
        // A different user is refused with 103 while another user is logged in.
        assertEquals("reject 103 Another user is currently logged in on this device.", call("loginWithUsername", "bob@x.com", "pw", false))
    }

    @Test
    fun loginWithTokenLogsIn() {
        val bob = accounts.register("bob@x.com", "pw", externalToken = "bob-token")
        assertEquals("""resolve {"value":"LOGGED_IN"}""", call("loginWithToken", "bob-token", false))
        assertEquals(bob.id, (status()["userAccount"] as Map<*, *>)["accountId"])
    }

    @Test
    fun changedPasswordIsTheOneThatLogsIn() {
        call("loginWithUsername", "alice@x.com", "pw", false)
        assertEquals("reject 1004 Existing password is incorrect.", call("changePassword", "not-pw", "new-pw"))
        assertEquals("resolve null", call("changePassword", "pw", "new-pw"))
        call("logout")
        assertEquals("reject 1002 Incorrect username or password.", call("loginWithUsername", "alice@x.com", "pw", false))
        assertEquals("""resolve {"value":"LOGGED_IN"}""", call("loginWithUsername", "alice@x.com", "new-pw", false))
    }

    @Test
    fun resetPasswordAsksTheBackendForThatAccount() {
        assertEquals("resolve null", call("resetPassword", "alice@x.com"))
        assertEquals(1, alice.passwordResetRequests)
        assertEquals("reject 1006 No account has this username.", call("resetPassword", "nobody@x.com"))
    }

    @Test
    fun logoutLeavesTheDeviceLoggedOut() {
        call("loginWithUsername", "alice@x.com", "pw", false)
        assertEquals("resolve null", call("logout"))
        assertEquals("""resolve {"loggedIn":false}""", call("getLoginStatus"))
        // With no user logged in, the environment's accountId is the text unknown, while the app
        // id is kept.
        assertEquals(mapOf("appId" to accounts.appIds.single(), "accountId" to "unknown", "sdkVersion" to "1.0.0"), environment())
    }

    @Test
    fun anotherDeviceGetsTheAccountOnlyWhenTheSwitchIsAccepted() {
        call("loginWithUsername", "alice@x.com", "pw", false)
        val first = alice.appId
        // A second device: the same app, installed afresh.
        File(host.app.filesDir, "talrovo").deleteRecursively()
        call("reloadSdk", true)

        // Without accepting a switch, the login fails with 1003 and the device stays logged out.
        assertEquals("reject 1003 The account is logged in on another device.", call("loginWithUsername", "alice@x.com", "pw", false))
        assertEquals("""resolve {"loggedIn":false}""", call("getLoginStatus"))
        assertEquals("""resolve {"value":"LOGGED_IN_WITH_DEVICE_SWITCH"}""", call("loginWithUsername", "alice@x.com", "pw", true))
        assertEquals(environment()["appId"], alice.appId)
        // Accepting the switch moves the account to the new app id.
        assertEquals(false, alice.appId == first)
    }

    @Test
    fun rejectionsReportTheUnderlyingErrorAndHideTheHandlingErrorsText() {
        val module = host.modules.single { it is TalroVoModule }
        // rejectMJRError is private, so it is reached by reflection and given a PromiseImpl whose
        // reject callback records the code and the message.
        val reject = TalroVoModule::class.java.getDeclaredMethod("rejectMJRError", Error::class.java, Promise::class.java)
            .apply { isAccessible = true }
        fun rejected(error: Error): String {
            var result = ""
            reject.invoke(module, error, PromiseImpl({}, { a -> (a[0] as ReadableMap).let { result = "${it.getString("code")} ${it.getString("message")}" } }))
            return result
        }
        val handling = "See the 'Handling Errors from the SDK' page for information about this error."
        // When the message is the handling-errors text, it is replaced by domain/code, here
        // account/900.
        assertEquals("900 account/900", rejected(Error("account", 900, handling)))
        // With a chain of causes, the rejection carries the last cause's code and message, 5 and
        // d, not the outer 200 or the middle 900.
        assertEquals("5 d", rejected(Error("account", 200, handling, Error("network.http.broker", 900, "x", Error("b", 5, "d")))))
    }
}
