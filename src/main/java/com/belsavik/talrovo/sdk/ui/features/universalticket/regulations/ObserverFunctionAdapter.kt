/*
 * Wraps a Kotlin function as a lifecycle Observer that passes each onChanged value to it; equality
 * and hash code come from the wrapped function, so adapters around one function compare equal.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.regulations

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter
                && functionDelegate == other.functionDelegate

    override fun hashCode() = functionDelegate.hashCode()
    override fun getFunctionDelegate(): Function<*> = function
}
