package com.telsator.mobileapp.example

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.telsator.backend.Backend
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Plays React Native's JavaScript side under Robolectric: creates the packages' native modules and
 * view managers on a [FakeReactContext], keeps a host activity as the current one, starts the
 * replacement backend and makes this JVM trust it. [call] invokes a @ReactMethod by name with JSON
 * arguments; [run] runs one calls-file line and prints what came of it.
 */
class JsHost(val app: Application, packages: List<ReactPackage>) : AutoCloseable {
    /** What a call came to; [result] and [value] fill in when the promise settles, later for a pending one. */
    class Outcome(val method: String) {
        /** "resolve <json>" or "reject <code> <message>" ("done" for a method without a promise); null while pending. */
        @Volatile var result: String? = null
        /** The resolved value as plain maps, lists and values. */
        @Volatile var value: Any? = null
        /** The events the code emitted while the call ran. */
        val events = mutableListOf<FakeReactContext.Event>()
    }

    val context = FakeReactContext(app)
    val modules: List<NativeModule> = packages.flatMap { it.createNativeModules(context) }
    val viewManagers: List<ViewManager<*, *>> = packages.flatMap { it.createViewManagers(context) }
    val backend = Backend().start().also { it.trust() }
    val activity: Activity = Robolectric.buildActivity(HostActivity::class.java)
        .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        .also { it.reactContext = context }
    val views = mutableListOf<View>()
    /** The screen the code started, once [screen] opened it. */
    var screen: Activity? = null
        private set
    private var screenController: ActivityController<out Activity>? = null
    private var screenRequestCode = 0
    private val pending = mutableListOf<Outcome>()
    private var eventsPrinted = 0
    /** The string fields of the values calls resolved with (the latest of each name); a calls-file line's `$name` stands for one. */
    private val resolved = mutableMapOf<String, String>()

    init {
        modules.forEach { it.initialize() }
        context.onHostResume(activity)
    }

    /** Writes the UAT config: the bundled prod config with "hostname" pointing at the backend. */
    fun writeUatConfig() {
        val config = app.assets.open("prod.justrideconfig").reader().use { JsonParser.parseReader(it).asJsonObject }
        config.addProperty("hostname", "127.0.0.1:${backend.port}")
        File(app.filesDir, "uat.justrideconfig").writeText(config.toString())
    }

    /** Calls the @ReactMethod [method] ("name" or "Module.name") with [args] and waits (bounded) for its promise. */
    fun call(method: String, args: JsonArray = JsonArray()): Outcome {
        val module = method.substringBefore('.', "")
        val name = method.substringAfter('.')
        val found = modules.filter { module.isEmpty() || it.name == module }.flatMap { m ->
            m.javaClass.methods.filter { it.name == name && it.isAnnotationPresent(ReactMethod::class.java) }.map { m to it }
        }
        val (target, function) = found.singleOrNull() ?: error("${found.size} @ReactMethods match $method")
        val types = function.parameterTypes.toList()
        val takesPromise = types.lastOrNull() == Promise::class.java
        val params = if (takesPromise) types.dropLast(1) else types
        require(args.size() <= params.size) { "$method takes ${params.size} arguments" }
        val outcome = Outcome(method)
        val values = params.mapIndexed { i, type -> argument(type, if (i < args.size()) args[i] else null) }
        val promise = PromiseImpl({ a ->
            outcome.value = plain(a.getOrNull(0))
            outcome.result = "resolve ${json(a.getOrNull(0))}"
        }, { a ->
            val error = a[0] as ReadableMap
            outcome.result = "reject ${error.getString("code")} ${error.getString("message")}"
        })
        val from = context.events.size
        try {
            function.invoke(target, *(if (takesPromise) values + promise else values).toTypedArray())
        } catch (e: InvocationTargetException) {
            throw e.cause ?: e
        }
        if (!takesPromise) outcome.result = "done"
        // Waits until the promise settles or the call has asked for a screen (which settles it later).
        idleUntil(10_000) { outcome.result != null || shadowOf(activity).peekNextStartedActivityForResult() != null }
        outcome.events += context.events.drop(from)
        return outcome
    }

    /** Creates a view with the view manager named [manager]; returns its index in [views]. */
    fun view(manager: String, props: JsonObject = JsonObject()): Int {
        val themed = object : ThemedReactContext(context, activity) {
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T = context.getJSModule(jsInterface)
        }
        val viewManager = viewManagers.single { it.name == manager }
        views += viewManager.createView(views.size + 1, themed, ReactStylesDiffMap(readable(props) as JavaOnlyMap), null, null)
        return views.size - 1
    }

    fun type(view: Int, text: String) {
        (views[view] as EditText).setText(text)
        settle()
    }

    /** Clicks the view, or the first view inside it that listens for clicks. */
    fun click(view: Int) {
        (tree(views[view]).firstOrNull { it.hasOnClickListeners() } ?: views[view]).performClick()
        settle()
    }

    /** Starts the activity the code asked for with startActivityForResult, as Android would; returns its visible texts. */
    fun screen(): List<String> {
        val next = shadowOf(activity).nextStartedActivityForResult ?: error("no screen was asked for")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.intent.component!!.className) as Class<Activity>
        screenController = Robolectric.buildActivity(type, next.intent).setup()
        screen = screenController!!.get()
        screenRequestCode = next.requestCode
        idleUntil(1_000) { false }
        return texts()
    }

    /** The texts the open screen shows. */
    fun texts(): List<String> =
        tree(screen!!.window.decorView).mapNotNull { (it as? TextView)?.takeIf { v -> v.isShown }?.text?.toString() }
            .filter { it.isNotEmpty() }.toList()

    /** Clicks the view showing [text] on the open screen (or its clickable parent). */
    fun press(text: String) {
        val view = tree(screen!!.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            ?: error("no \"$text\" on the screen")
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view).performClick()
        idleUntil(1_000) { screen!!.isFinishing }
        closeScreenIfFinished()
    }

    /** Presses back on the open screen; when it finishes, its result goes to the React context. */
    fun back() {
        @Suppress("DEPRECATION")
        screen!!.onBackPressed()
        closeScreenIfFinished()
    }

    private fun closeScreenIfFinished() {
        val finished = screen?.takeIf { it.isFinishing } ?: return
        screenController!!.pause().stop().destroy()
        screen = null
        context.onActivityResult(activity, screenRequestCode, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
        settle()
    }

    /**
     * Runs one calls-file line: `method [json args]` (or `Module.method ...`; `$orderId` and the like stand for
     * that string field of the latest value a call resolved with, or of its first item when it is a list), or a
     * host command (`view <ViewManager> <props>`, `type <view> <text>`, `click <view>`, `screen`, `press <text>`,
     * `back`), and prints what came of it: the call's result, the open screen's texts after a press that left it
     * open, promises that settled since, events the code emitted.
     */
    fun run(line: String) {
        val text = resolved.entries.fold(line.trim()) { t, (name, value) -> t.replace("\$$name", value) }
        if (text.isEmpty() || text.startsWith("#")) return
        println("> $text")
        val command = text.substringBefore(' ')
        val rest = text.substringAfter(' ', "").trim()
        when (command) {
            "view" -> println("view ${view(rest.substringBefore(' '), JsonParser.parseString(rest.substringAfter(' ', "{}")).asJsonObject)}")
            "type" -> type(rest.substringBefore(' ').toInt(), rest.substringAfter(' ', ""))
            "click" -> click(rest.toInt())
            "screen" -> screen().forEach { println("text $it") }
            "press" -> {
                press(rest)
                if (screen != null) texts().forEach { println("text $it") }
            }
            "back" -> back()
            else -> {
                val outcome = call(command, if (rest.isEmpty()) JsonArray() else JsonParser.parseString(rest).asJsonArray)
                if (outcome.result == null) pending += outcome
                (outcome.value as? Map<*, *> ?: (outcome.value as? List<*>)?.firstOrNull() as? Map<*, *>)
                    ?.forEach { (name, value) -> if (value is String) resolved[name.toString()] = value }
                println(outcome.result ?: "pending")
            }
        }
        pending.filter { it.result != null }.forEach { println("${it.method} ${it.result}") }
        pending.removeAll { it.result != null }
        context.events.drop(eventsPrinted).forEach { println("event ${it.name} ${json(it.payload)}") }
        eventsPrinted = context.events.size
    }

    override fun close() = backend.stop()

    /** Runs the main looper until [done] or [timeoutMs] passed, letting background work (IO, the backend) run between. */
    private fun idleUntil(timeoutMs: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() >= end) return
            Thread.sleep(10)
        }
    }

    /** Gives pending promises up to a second to settle. */
    private fun settle() = idleUntil(1_000) { pending.all { it.result != null } }

    private fun tree(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(tree(root.getChildAt(i)))
    }

    /** The host activity; like React Native's ReactActivity it hands the results it gets to the React context. */
    class HostActivity : AppCompatActivity() {
        var reactContext: FakeReactContext? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            reactContext?.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    companion object {
        /** The host as README's example runs it: the app Robolectric started, MainApplication's packages, the UAT config. */
        fun ofApp(): JsHost {
            val app = RuntimeEnvironment.getApplication()
            val getPackages = ReactNativeHost::class.java.getDeclaredMethod("getPackages").apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            val packages = getPackages.invoke((app as ReactApplication).reactNativeHost) as List<ReactPackage>
            return JsHost(app, packages).apply { writeUatConfig() }
        }

        /** Call arguments as the calls file writes them, e.g. args("a@x.com", "pw", false). */
        fun args(vararg values: Any?): JsonArray = gson.toJsonTree(values).asJsonArray

        private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping()
            .registerTypeAdapter(Double::class.javaObjectType, JsonSerializer<Double> { d, _, _ ->
                if (d % 1.0 == 0.0 && Math.abs(d) < 1e15) JsonPrimitive(d.toLong()) else JsonPrimitive(d)
            }).create()

        /** [value] as JS would print it (maps in their keys' order, whole numbers without ".0"). */
        fun json(value: Any?): String = gson.toJson(plain(value))

        fun plain(value: Any?): Any? = when (value) {
            is ReadableMap -> value.entryIterator.asSequence().associate { it.key to plain(it.value) }
            is ReadableArray -> value.toArrayList().map { plain(it) }
            is Map<*, *> -> value.mapValues { plain(it.value) }
            is List<*> -> value.map { plain(it) }
            else -> value
        }

        /** JSON as React Native hands it to native code: JavaOnlyMap/JavaOnlyArray, numbers as Double. */
        fun readable(json: JsonElement?): Any? = when {
            json == null || json.isJsonNull -> null
            json.isJsonObject -> JavaOnlyMap.of(*json.asJsonObject.entrySet().flatMap { listOf(it.key, readable(it.value)) }.toTypedArray())
            json.isJsonArray -> JavaOnlyArray.from(json.asJsonArray.map { readable(it) })
            json.asJsonPrimitive.isBoolean -> json.asBoolean
            json.asJsonPrimitive.isNumber -> json.asDouble
            else -> json.asString
        }

        private fun argument(type: Class<*>, json: JsonElement?): Any? = when {
            json == null || json.isJsonNull -> null
            type.kotlin == String::class -> json.asString
            type.kotlin == Int::class -> json.asInt
            type.kotlin == Double::class -> json.asDouble
            type.kotlin == Boolean::class -> json.asBoolean
            ReadableMap::class.java.isAssignableFrom(type) || ReadableArray::class.java.isAssignableFrom(type) -> readable(json)
            else -> error("no JSON argument for a ${type.name}")
        }
    }
}
