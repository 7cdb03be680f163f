/*
 * Stands in for the ticketing backend the SDK talks to (the host its config's "hostname" names): an
 * HTTPS server on 127.0.0.1, on a random port, with a certificate made at start for IP 127.0.0.1.
 * This file is the skeleton only: the endpoints are added with route() by the code that needs them.
 */
package com.telsator.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.math.BigInteger
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Date
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

class Backend {
    /** A request as a route's handler gets it; [params] holds the path's `{name}` parts. */
    class Request(
        val method: String,
        val path: String,
        val params: Map<String, String>,
        val query: Map<String, String>,
        val headers: Headers,
        val text: String,
    ) {
        /** The body read as JSON (JsonNull when empty). */
        val json: JsonElement get() = if (text.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(text)

        fun header(name: String): String? = headers.getFirst(name)
    }

    /** A reply: status and JSON body (null: no body). */
    class Reply(val status: Int, val body: JsonElement?)

    private class Route(val method: String, val path: Regex, val names: List<String>, val handler: (Request) -> Reply)

    private val routes = mutableListOf<Route>()
    val logging = installLogging()
    private val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
    private val certificate: X509Certificate = run {
        val now = System.currentTimeMillis()
        val name = X500Name("CN=127.0.0.1")
        val builder = JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), Date(now - 3_600_000), Date(now + 86_400_000), name, keys.public)
            .addExtension(Extension.subjectAlternativeName, false, GeneralNames(GeneralName(GeneralName.iPAddress, "127.0.0.1")))
        JcaX509CertificateConverter().getCertificate(builder.build(JcaContentSignerBuilder("SHA256withECDSA").build(keys.private)))
    }
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val accounts = AccountApi(this)
    val purchase = PurchaseApi(this)
    val wallet = WalletApi(this)
    val refunds = RefundApi(this)
    val loyalty = LoyaltyApi(this)
    val payments = PaymentApi(this)

    val port: Int get() = server.address.port

    /**
     * Adds an endpoint. [path] is a regular expression over the whole path in which `{name}` matches one
     * segment, handed to the handler as `params["name"]`; e.g. `"/api/v4/{brand}/orders/{id}"`.
     */
    fun route(method: String, path: String, handler: (Request) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        routes += Route(method, Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)")), names, handler)
    }

    fun start(): Backend {
        val password = CharArray(0)
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setKeyEntry("backend", keys.private, password, arrayOf(certificate)) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password) }.keyManagers
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) })
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /**
     * Makes this JVM trust the certificate, as a device trusts an installed CA: the default SSLContext
     * and HttpsURLConnection's default socket factory, and the trust store ktor's CIO engine reads. For the
     * example and the tests only.
     */
    fun trust() {
        val store = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null); setCertificateEntry("backend", certificate) }
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }.trustManagers
        val context = SSLContext.getInstance("TLS").apply { init(null, trustManagers, null) }
        SSLContext.setDefault(context)
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
        com.belsavik.talrovo.stubs.OtelCollectorStub.trustInThisJvm("backend-$port", certificate)
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
        }
        val text = exchange.requestBody.reader().readText()
        val reply = try {
            routes.firstNotNullOfOrNull { route ->
                route.path.matchEntire(path)?.takeIf { route.method == method }?.let { match ->
                    route.handler(Request(method, path, route.names.zip(match.groupValues.drop(1)).toMap(), query, exchange.requestHeaders, text))
                }
            } ?: json(mapOf("error" to "no route for $method $path"), 404).also { System.err.println("backend: no route for $method $path") }
        } catch (e: Exception) {
            e.printStackTrace()
            json(mapOf("error" to e.toString()), 500)
        }
        val bytes = reply.body?.toString()?.toByteArray() ?: ByteArray(0)
        if (reply.body != null) exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

    companion object {
        private val gson = Gson()

        /** A reply whose body is [body] turned into JSON by Gson. */
        fun json(body: Any?, status: Int = 200) = Reply(status, gson.toJsonTree(body))
    }
}
