/*
 * Stands in for React Native's JNI part (libreactnativejni.so, an Android/bionic library that cannot
 * load on the JVM): Robolectric shadows of the native methods behind WritableNativeMap,
 * WritableNativeArray (which Arguments.createMap()/createArray() build), their readable bases and
 * ReactBridge.staticInit.
 *
 * Only the native methods are replaced; RN's own Java code (getters, toHashMap, equals, ...) runs
 * unchanged on top of them. Written against react-android 0.74.x.
 *
 * Registered for every test in src/test/resources/robolectric.properties (shadows=...).
 */
package com.telsator.mobileapp.testing

import com.facebook.jni.HybridData
import com.facebook.react.bridge.ReactBridge
import com.facebook.react.bridge.ReadableNativeArray
import com.facebook.react.bridge.ReadableNativeMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

object ReactNativeShadows {
    internal fun typeOf(value: Any?): ReadableType = when (value) {
        null -> ReadableType.Null
        is Boolean -> ReadableType.Boolean
        is Number -> ReadableType.Number
        is String -> ReadableType.String
        is ReadableNativeMap -> ReadableType.Map
        is ReadableNativeArray -> ReadableType.Array
        else -> throw IllegalArgumentException("unsupported value $value")
    }
}

/** NativeMap/NativeArray's static initialisers call ReactBridge.staticInit(), which loads the .so. */
@Implements(ReactBridge::class)
class ShadowReactBridge {
    companion object {
        @JvmStatic
        @Implementation
        fun staticInit() {}
    }
}

@Implements(ReadableNativeMap::class)
open class ShadowReadableNativeMap {
    /** Insertion-ordered contents; numbers are kept as Double, as the JNI layer does. */
    val entries: LinkedHashMap<String, Any?> = LinkedHashMap()

    @Implementation
    protected fun importKeys(): Array<String> = entries.keys.toTypedArray()

    @Implementation
    protected fun importValues(): Array<Any?> = entries.values.toTypedArray()

    @Implementation
    protected fun importTypes(): Array<Any?> = entries.values.map { ReactNativeShadows.typeOf(it) }.toTypedArray()
}

@Implements(WritableNativeMap::class)
class ShadowWritableNativeMap : ShadowReadableNativeMap() {
    companion object {
        @JvmStatic
        @Implementation
        fun initHybrid(): HybridData? = null
    }

    @Implementation fun putBoolean(key: String, value: Boolean) { entries[key] = value }
    @Implementation fun putDouble(key: String, value: Double) { entries[key] = value }
    @Implementation fun putInt(key: String, value: Int) { entries[key] = value.toDouble() }
    @Implementation fun putNull(key: String) { entries[key] = null }
    @Implementation fun putString(key: String, value: String?) { entries[key] = value }
    @Implementation protected fun putNativeMap(key: String, value: ReadableNativeMap?) { entries[key] = value }
    @Implementation protected fun putNativeArray(key: String, value: ReadableNativeArray?) { entries[key] = value }
    @Implementation protected fun mergeNativeMap(source: ReadableNativeMap) { entries.putAll(source.toHashMap()) }
}

@Implements(ReadableNativeArray::class)
open class ShadowReadableNativeArray {
    val items: ArrayList<Any?> = ArrayList()

    @Implementation
    protected fun importArray(): Array<Any?> = items.toTypedArray()

    @Implementation
    protected fun importTypeArray(): Array<Any?> = items.map { ReactNativeShadows.typeOf(it) }.toTypedArray()
}

@Implements(WritableNativeArray::class)
class ShadowWritableNativeArray : ShadowReadableNativeArray() {
    companion object {
        @JvmStatic
        @Implementation
        fun initHybrid(): HybridData? = null
    }

    @Implementation fun pushNull() { items.add(null) }
    @Implementation fun pushBoolean(value: Boolean) { items.add(value) }
    @Implementation fun pushDouble(value: Double) { items.add(value) }
    @Implementation fun pushInt(value: Int) { items.add(value.toDouble()) }
    @Implementation fun pushString(value: String?) { items.add(value) }
    @Implementation protected fun pushNativeArray(value: ReadableNativeArray?) { items.add(value) }
    @Implementation protected fun pushNativeMap(value: ReadableNativeMap?) { items.add(value) }
}
