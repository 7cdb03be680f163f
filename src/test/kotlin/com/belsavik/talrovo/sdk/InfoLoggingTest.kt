/*
 * Polls for results because logging and forwarding run off the calling thread. The same app and
 * its files persist across every reloadSdk call within the test.
 */
package com.belsavik.talrovo.sdk

import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger
import com.google.gson.JsonParser
import com.telsator.mobileapp.MainApplication
import com.telsator.mobileapp.talrovo.TalroVoModule
import com.telsator.mobileapp.example.JsHost
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Info logging through the SDK: off with the bundled config; on with a UAT config that enables it,
 * a purchase writes its entries to the log files, and the next start uploads them and forwards them
 * to the collector on the backend's host.
 */
@RunWith(RobolectricTestRunner::class)
class InfoLoggingTest {
    private val host = JsHost.ofApp()
    /**
     * A getter, so the path follows host.app each time it is read.
     */
    private val logging get() = File(host.app.filesDir, "talrovo/logging")

    @After
    fun close() = host.close()

    /**
     * Polls every 20 ms and fails with "timed out" after 10 seconds.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Buys one adult single with a new card typed into the secure fields, as the app does. */
    private fun buyATicket() {
        // Cleared so that an order left behind by an earlier test in this JVM is not taken as this
        // purchase's order.
        TalroVoModule.finalisedOrder = null
        val orderId = host.call("createOrder", JsHost.args(1, 3, false)).value.let { (it as Map<*, *>)["orderId"] }
        host.call("addProduct", JsHost.args(orderId, 1, 1))
        host.call("finaliseOrder", JsHost.args(orderId, emptyList<String>()))
        // Each pair is a secure field's fieldType and the digits typed into the view created for
        // that field.
        for ((fieldType, digits) in listOf(1 to "4111111111111111", 4 to "123")) {
            host.type(host.view("RNTMJRSecureTextField", JsonParser.parseString("""{"fieldType":$fieldType}""").asJsonObject), digits)
        }
        assertEquals("resolve null", host.call("completePaymentWithNewCard", JsHost.args("A Rider", "12/39", "AB1 2CD", false)).result)
    }

    @Test
    fun aPurchaseIsLoggedAndTheNextStartSendsItToTheCollector() {
        // With reloadSdk(false) info logging is off, so the entry is dropped and no logging
        // directory is created.
        host.call("reloadSdk", JsHost.args(false))
        MainApplication.talroVoSdk!!.serviceLocator.get(InfoLogger::class.java).logInfoAsync("Purchase", "not kept")
        assertFalse(logging.exists())

        val uat = File(host.app.filesDir, "uat.justrideconfig")
        // The UAT config is read before it is rewritten, so it must already exist in filesDir;
        // only infoLoggingEnabled is turned on.
        uat.writeText(JsonParser.parseString(uat.readText()).asJsonObject.apply { addProperty("infoLoggingEnabled", true) }.toString())
        assertEquals("resolve null", host.call("reloadSdk", JsHost.args(true)).result)
        buyATicket()
        val otelLog = File(logging, "otel/telsator/info/sdk.log.0")
        // Waiting for result= ensures the purchase's entry has been written, not just that the
        // file was created.
        await { otelLog.exists() && otelLog.readText().contains("result=") }

        // The next start forwards the saved files to the collector.
        host.call("reloadSdk", JsHost.args(true))
        val collector = host.backend.logging.collector
        await { collector.received().isNotEmpty() }
        val post = collector.received().single()
        assertEquals("POST /api/v4/telsator/telemetry/rider-sdk", "${post.method} ${post.path}")
        val messages = JsonParser.parseString(post.body).asJsonObject.getAsJsonArray("logs").map { it.asJsonObject["message"].asString }
        assertTrue(messages.toString(), messages.any { it.startsWith("Purchase finalisedOrderId=") && it.contains("durationMs=") })
        // The same purchase also reaches the backend's info logs, as an entry tagged
        // CompletePurchaseUseCase.
        assertTrue(host.backend.logging.infoLogs.any { it["tag"].asString == "CompletePurchaseUseCase" })
        // An empty kibana directory shows that the uploaded files were not left behind.
        assertTrue(logging.resolve("kibana").list()!!.isEmpty())
    }
}
