package com.belsavik.talrovo.stubs

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Stands in for the OpenTelemetry (Faro) collector that FaroCollectorClient posts to
 * (`https://{hostname}/api/v4/{brand}/telemetry/{source}`): an HTTPS receiver on 127.0.0.1 at a random
 * port that keeps every request it is sent and answers 202. Its certificate is made at start, and the
 * JVM is made to trust it (added to the trust store in `javax.net.ssl.trustStore`), as a device trusts
 * a CA. Point FaroClient's `hostname` at [hostname]. Its [Receiver] is also mounted on the ticketing
 * backend (com.telsator.backend.LoggingApi), for the SDK, whose collector is on the backend's host.
 */
class OtelCollectorStub : AutoCloseable {

    data class Received(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    /** The receiving part: keeps every request it is sent and answers 202. */
    class Receiver {
        private val received = CopyOnWriteArrayList<Received>()

        fun receive(request: Received): Int {
            received += request
            return 202
        }

        /** Everything sent so far, oldest first. */
        fun received(): List<Received> = received.toList()
    }

    private val receiver = Receiver()
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    /** Host and port for FaroClient(hostname = ...). */
    val hostname: String get() = "127.0.0.1:${server.address.port}"

    init {
        val keyStore = makeKeyStore()
        trustInThisJvm("$ALIAS-${server.address.port}", keyStore.getCertificate(ALIAS))
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, PASSWORD) }.keyManagers
        server.httpsConfigurator =
            HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) })
        server.createContext("/") { exchange ->
            exchange.use {
                val status = receiver.receive(Received(
                    it.requestMethod,
                    it.requestURI.path,
                    it.requestHeaders.entries.associate { (name, values) -> name.lowercase() to values.first() },
                    it.requestBody.readBytes().decodeToString()
                ))
                it.sendResponseHeaders(status, -1)
            }
        }
        server.start()
    }

    /** Everything sent so far, oldest first. */
    fun received(): List<Received> = receiver.received()

    override fun close() = server.stop(0)

    private fun makeKeyStore(): KeyStore {
        val file = File.createTempFile("otel-collector", ".p12").apply { delete(); deleteOnExit() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
            "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
            "-keystore", file.path, "-storepass", String(PASSWORD), "-keypass", String(PASSWORD)
        ).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "keytool failed: $output" }
        return KeyStore.getInstance(file, PASSWORD)
    }

    companion object {
        private const val ALIAS = "otel-collector"
        private val PASSWORD = "collector".toCharArray()

        /**
         * Adds [certificate] to the trust store named by `javax.net.ssl.trustStore` (a copy of the prior one),
         * where ktor's CIO engine looks.
         */
        fun trustInThisJvm(alias: String, certificate: java.security.cert.Certificate) {
            val trustStore = KeyStore.getInstance("PKCS12").apply { load(null, null) }
            System.getProperty("javax.net.ssl.trustStore")?.let { path ->
                val password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray()
                val prior = KeyStore.getInstance(File(path), password)
                prior.aliases().toList().forEach { trustStore.setCertificateEntry(it, prior.getCertificate(it)) }
            }
            trustStore.setCertificateEntry(alias, certificate)
            val file = Files.createTempFile("otel-collector-trust", ".p12").toFile().apply { deleteOnExit() }
            file.outputStream().use { trustStore.store(it, PASSWORD) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", String(PASSWORD))
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }
    }
}
