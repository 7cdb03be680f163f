package com.telsator.mobileapp.example

import android.app.Application
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.facebook.react.uimanager.ViewManager
import com.google.gson.JsonParser
import com.telsator.backend.Backend
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsHostTest {
    class Probe(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
        override fun getName() = "Probe"

        @ReactMethod
        fun fetch(url: String, times: Int, who: ReadableMap, promise: Promise) {
            CoroutineScope(Dispatchers.Main).launch {
                val body = withContext(Dispatchers.IO) { URL(url).readText() }
                promise.resolve(Arguments.createMap().apply { putString("body", body); putInt("times", times); putString("name", who.getString("name")) })
                reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java).emit("fetched", Arguments.createMap().apply { putString("url", url) })
            }
        }

        @ReactMethod
        fun fail(promise: Promise) = promise.reject("E1", "no")
    }

    class ProbePackage : ReactPackage {
        override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> = listOf(Probe(context))
        override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
    }

    @Test
    fun callsResolveRejectAndEmitOverTheTrustedBackend() {
        JsHost(RuntimeEnvironment.getApplication(), listOf(ProbePackage())).use { host ->
            host.backend.route("GET", "/greet/{name}") { Backend.json(mapOf("hello" to it.params["name"], "x" to it.query["x"])) }
            val url = "https://127.0.0.1:${host.backend.port}/greet/ann?x=1"
            val outcome = host.call("fetch", JsonParser.parseString("""["$url", 2, {"name": "Bo"}]""").asJsonArray)
            assertEquals("""resolve {"body":"{\"hello\":\"ann\",\"x\":\"1\"}","times":2,"name":"Bo"}""", outcome.result)
            assertEquals("""[{"name":"fetched","payload":{"url":"$url"}}]""", JsHost.json(outcome.events.map { mapOf("name" to it.name, "payload" to it.payload) }))
            assertEquals("reject E1 no", host.call("Probe.fail").result)
        }
    }
}
