package com.belsavik.talrovo.sdk

import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger
import com.google.gson.JsonParser
import com.telsator.mobileapp.MainApplication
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
 * an entry goes to the log files, and the next start uploads it and forwards it to the collector on
 * the backend's host. No job in the build logs yet, so the entry is logged through the SDK's
 * InfoLogger service, which the jobs get from the same locator.
 */
@RunWith(RobolectricTestRunner::class)
class InfoLoggingTest {
    private val host = JsHost.ofApp()
    private val logging get() = File(host.app.filesDir, "talrovo/logging")

    @After
    fun close() = host.close()

    private fun infoLogger() = MainApplication.talroVoSdk!!.serviceLocator.get(InfoLogger::class.java)

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Test
    fun loggedInfoIsSavedAndTheNextStartSendsItToTheCollector() {
        infoLogger().logInfoAsync("Purchase", "not kept")
        assertFalse(logging.exists())

        val uat = File(host.app.filesDir, "uat.justrideconfig")
        uat.writeText(JsonParser.parseString(uat.readText()).asJsonObject.apply { addProperty("infoLoggingEnabled", true) }.toString())
        assertEquals("resolve null", host.call("reloadSdk", JsHost.args(true)).result)
        infoLogger().logInfoAsync("Purchase", "order 1 paid")
        val otelLog = File(logging, "otel/telsator/info/sdk.log.0")
        await { otelLog.exists() }

        host.call("reloadSdk", JsHost.args(true))
        val collector = host.backend.logging.collector
        await { collector.received().isNotEmpty() }
        val post = collector.received().single()
        assertEquals("POST /api/v4/telsator/telemetry/rider-sdk", "${post.method} ${post.path}")
        val logs = JsonParser.parseString(post.body).asJsonObject.getAsJsonArray("logs")
        assertEquals(listOf("order 1 paid"), logs.map { it.asJsonObject["message"].asString })
        val uploaded = host.backend.logging.infoLogs.single()
        assertEquals("Purchase order 1 paid", "${uploaded["tag"].asString} ${uploaded["message"].asString}")
        assertTrue(logging.resolve("kibana").list()!!.isEmpty())
    }
}
