/*
 * Drives OtelLogger against a local collector. Entries saved to files in a temporary folder are
 * sent by forwardSavedLogs, which reports UPLOADED, NO_LOGS or FAILED. Every logger built by the
 * helper shares the same log and cache directories, so a later logger sends what an earlier one
 * kept. The last test checks SchemaProcessor's string enforcement on its own.
 */
package com.belsavik.talrovo

import com.belsavik.talrovo.models.Environment
import com.belsavik.talrovo.models.FaroClient
import com.belsavik.talrovo.models.LogEntry
import com.belsavik.talrovo.models.LogLevel
import com.belsavik.talrovo.models.LogPathConfig
import com.belsavik.talrovo.models.LogRotationPolicy
import com.belsavik.talrovo.models.Meta
import com.belsavik.talrovo.models.MetaApp
import com.belsavik.talrovo.models.MetaUser
import com.belsavik.talrovo.models.SendResult
import com.belsavik.talrovo.models.TokenType
import com.belsavik.talrovo.otellogforwarder.Schema
import com.belsavik.talrovo.otellogforwarder.SchemaProcessor
import com.belsavik.talrovo.stubs.OtelCollectorStub
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * OtelLogger as the SDK uses it: save logs to files, forward the saved ones to the collector.
 * Robolectric because ktor sees android.os.Build on the class path and reads it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OtelLoggerTest {

    /**
     * A fresh folder per test, so no log file carries over from one test to the next.
     */
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Its user id comes back as the session header, and the whole object as the body's meta.
     */
    private val meta = Meta(MetaApp("rider-sdk", "1.0"), MetaUser("client-1", mapOf("brand" to "b1")))

    /**
     * Only the collector host and the rotation policy vary; environment, brand and source fix the
     * upload path as /api/v4/b1/telemetry/src1.
     */
    private fun logger(collectorHostname: String, policy: LogRotationPolicy = LogRotationPolicy()) = OtelLogger(
        FaroClient(Environment.INTEGRATION, "b1", "src1", hostname = collectorHostname),
        LogPathConfig(pathToLogsDirectory = "${tmp.root}/logs", pathToLogsCacheDirectory = "${tmp.root}/cache"),
        policy
    )

    /**
     * Pulls the message of each entry in a posted body, in the order the entries were sent.
     */
    private fun messages(body: String) = Json.parseToJsonElement(body).jsonObject.getValue("logs").jsonArray
        .map { it.jsonObject.getValue("message").jsonPrimitive.content }

    @Test
    fun forwardsSavedLogsToTheCollectorOnce() = runBlocking {
        OtelCollectorStub().use { collector ->
            val logger = logger(collector.hostname)
            logger.saveLogs(listOf(LogEntry(0L, "ticket shown", LogLevel.INFO)))
            logger.saveLogs(listOf(LogEntry(1000L, "sync failed", LogLevel.ERROR, mapOf("code" to "7"))))

            // Both saved batches go in one post. A second forward then finds nothing and reports
            // NO_LOGS, so files already sent are not sent again.
            assertEquals(SendResult.UPLOADED, logger.forwardSavedLogs(meta, TokenType.BEARER, "tok"))
            assertEquals(SendResult.NO_LOGS, logger.forwardSavedLogs(meta, TokenType.BEARER, "tok"))

            // single() also proves that the empty second forward made no request.
            val post = collector.received().single()
            assertEquals("POST /api/v4/b1/telemetry/src1", "${post.method} ${post.path}")
            assertEquals("Bearer tok", post.headers["authorization"])
            assertEquals("client-1", post.headers["x-faro-session-id"])
            val body = Json.parseToJsonElement(post.body).jsonObject
            assertEquals(Json.encodeToJsonElement(meta), body["meta"])
            val first = body.getValue("logs").jsonArray[0].jsonObject
            // Entry time 0 is sent as ISO text in UTC with a Z suffix and no milliseconds.
            assertEquals("1970-01-01T00:00:00Z", first.getValue("timestamp").jsonPrimitive.content)
            assertEquals(listOf("ticket shown", "sync failed"), messages(post.body))
        }
    }

    @Test
    fun keepsTheLogsWhenTheCollectorIsDown() = runBlocking {
        // Closing the collector at once leaves a host name where nothing listens, so the
        // connection is refused.
        val downHostname = OtelCollectorStub().use { it.hostname }
        val offline = logger(downHostname)
        offline.saveLogs(listOf(LogEntry(0L, "kept", LogLevel.INFO)))

        // FAILED leaves the saved file in place for a later forward.
        assertEquals(SendResult.FAILED, offline.forwardSavedLogs(meta, TokenType.BEARER, "tok"))
        // a host name that does not resolve fails otherwise than a refused connection
        assertEquals(SendResult.FAILED, logger("collector.invalid").forwardSavedLogs(meta, TokenType.BEARER, "tok"))

        // A new logger on a live collector finds the kept entry in the shared directories and
        // sends just that entry.
        OtelCollectorStub().use { collector ->
            assertEquals(SendResult.UPLOADED, logger(collector.hostname).forwardSavedLogs(meta, TokenType.BEARER, "tok"))
            assertEquals(listOf("kept"), messages(collector.received().single().body))
        }
    }

    @Test
    fun rotationKeepsTheNewestFilesWithinThePolicy() = runBlocking {
        // With a 100-byte limit and indexes 0 to 2, at most three files are kept.
        OtelCollectorStub().use { collector ->
            val logger = logger(collector.hostname, LogRotationPolicy(maxLogFileSizeBytes = 100, maxLogFileIndex = 2))
            // one entry is about 70 bytes: two fit in a file before it rotates
            repeat(10) { logger.saveLogs(listOf(LogEntry(0L, "entry $it", LogLevel.INFO))) }

            // Ten saves fill five files' worth, but only three names remain, so the oldest files
            // are dropped. The files sit under the environment's error directory even though the
            // entries are INFO.
            assertEquals(
                listOf("sdk.log.0", "sdk.log.1", "sdk.log.2"),
                File(tmp.root, "logs/integration/error").list()!!.sorted()
            )
            // Each forward sends one file, oldest kept first: entries 4 to 9 arrive in pairs, and
            // entries 0 to 3 are gone.
            repeat(3) { logger.forwardSavedLogs(meta, TokenType.BEARER, "tok") }
            assertEquals(
                listOf(listOf("entry 4", "entry 5"), listOf("entry 6", "entry 7"), listOf("entry 8", "entry 9")),
                collector.received().map { messages(it.body) }
            )
        }
    }

    @Test
    fun stringEnforcementWrapsNestedObjectsThatHoldArrays() {
        // The object nested in the legs array is moved under a context key, and its array numbers
        // become strings, 1 to "1".
        val payload = SchemaProcessor.processPayload("""{"legs":[{"stops":[1,2]}]}""", Schema())
        val leg = Json.parseToJsonElement(payload).jsonObject.getValue("legs").jsonArray[0].jsonObject
        assertEquals("""{"stops":["1","2"]}""", leg.getValue("context").toString())
    }
}
