package com.telsator.mobileapp.example

import android.content.Context
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import java.lang.reflect.Proxy

/**
 * A ReactApplicationContext whose getJSModule() works without a JS runtime: every JS module is a
 * proxy that records the events the native code sends to JS in [events]:
 * RCTDeviceEventEmitter.emit(name, payload) and RCTEventEmitter.receiveEvent(viewTag, name, payload);
 * any other JS call is kept as "Module.method" with its arguments.
 */
class FakeReactContext(base: Context) : ReactApplicationContext(base) {
    data class Event(val name: String, val payload: Any?)

    val events: MutableList<Event> = mutableListOf()

    override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T {
        val proxy = Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { p, method, args ->
            when (method.name) {
                "toString" -> "Fake${jsInterface.simpleName}"
                "hashCode" -> System.identityHashCode(p)
                "equals" -> p === args?.get(0)
                else -> {
                    events.add(when (method.name) {
                        "emit" -> Event(args[0] as String, args.getOrNull(1))
                        "receiveEvent" -> Event(args[1] as String, args[2])
                        else -> Event("${jsInterface.simpleName}.${method.name}", args?.toList())
                    })
                    null
                }
            }
        }
        return jsInterface.cast(proxy)
    }
}
