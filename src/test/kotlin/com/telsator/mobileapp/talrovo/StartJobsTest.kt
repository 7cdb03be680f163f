/*
 * Drives the app's calls by name through a JsHost and reads each result as a string, "resolve
 * <value>" or "reject <code> <message>". reloadSdk swaps MainApplication.talroVoSdk for a new
 * instance on every success and clears TalroVoModule.securePurchaseIdForTextField. A UAT config
 * that is missing or not JSON makes it reject and keep the old instance.
 */
package com.telsator.mobileapp.talrovo

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration
import com.telsator.mobileapp.MainApplication
import com.telsator.mobileapp.example.JsHost
import java.io.File
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: the app builds the SDK, reloadSdk switches backends, getLocalEnvironment reads it. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * JUnit makes a new test-class instance per test, so each test gets its own host.
     */
    private val host = JsHost.ofApp()

    @After
    fun close() = host.close()

    @Test
    fun reloadSdkSwitchesBetweenUatAndProdAndResetsState() {
        // Kept so that identity, not equality, shows whether reloadSdk built a new SDK.
        val started = MainApplication.talroVoSdk
        // Set beforehand so the test can see that a reload clears it.
        TalroVoModule.securePurchaseIdForTextField = "an earlier order"
        assertEquals("resolve null", host.call("reloadSdk", JsHost.args(true)).result)
        val uat = MainApplication.talroVoSdk
        assertNotSame(started, uat)
        // Clearing this field is part of what a successful reload does.
        assertEquals(null, TalroVoModule.securePurchaseIdForTextField)
        assertEquals("resolve null", host.call("reloadSdk", JsHost.args(false)).result)
        assertNotSame(uat, MainApplication.talroVoSdk)
    }

    @Test
    fun localEnvironmentBeforeAnyLogin() {
        // With no login or sync yet, the environment reports "unknown" for both ids.
        host.call("reloadSdk", JsHost.args(true))
        assertEquals(
            """resolve {"appId":"unknown","accountId":"unknown","sdkVersion":"1.0.0"}""",
            host.call("getLocalEnvironment").result
        )
    }

    @Test
    fun reloadSdkRejectsAConfigThatIsNotJsonAndKeepsTheSdk() {
        val before = MainApplication.talroVoSdk
        // TalroVoModule.UAT names the file that reloadSdk(true) reads, so this makes the UAT start
        // fail.
        File(host.app.filesDir, TalroVoModule.UAT).writeText("hostname: nowhere")
        // A file that is not JSON rejects with the same code and message as a missing one, so JS
        // cannot tell the two apart.
        assertEquals("reject -1 Unable to find SDK config file", host.call("reloadSdk", JsHost.args(true)).result)
        // A failed reload leaves the running SDK in place.
        assertSame(before, MainApplication.talroVoSdk)
    }

    @Test
    fun reloadSdkRejectsWhenTheUatConfigIsMissing() {
        File(host.app.filesDir, TalroVoModule.UAT).delete()
        assertEquals("reject -1 Unable to find SDK config file", host.call("reloadSdk", JsHost.args(true)).result)
    }

    @Test
    fun longNumbersAndNullsReachJsAsNumbersAndNull() {
        // 3_000_000_000 is above Int's maximum (2147483647), so this shows a Long reaching JSON as
        // a whole number with every digit.
        assertEquals("""{"id":3000000000}""", JsHost.json(toWritableMap(mapOf("id" to 3_000_000_000L))))
        // A null element stays null, and the list order is kept.
        assertEquals("[1,null,3000000000]", JsHost.json(toWritableArray(listOf(1, null, 3_000_000_000L))))
    }

    @Test
    fun configNeedsEveryRequiredKey() {
        val e = assertThrows(IOException::class.java) {
            // The config lacks hostname, so parsing throws an IOException.
            SdkConfiguration.parse("""{"brandId":"b","brandName":"B","timeZone":"UTC","clientId":"c"}""".byteInputStream())
        }
        // Only checks that the message names the missing key.
        assertEquals(true, e.message!!.contains("hostname"))
    }
}
