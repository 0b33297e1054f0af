/*
 * Adapts a Kotlin lambda into a LiveData Observer that forwards each new value to it. Equality and
 * hash code come from the wrapped lambda, so two adapters around the same function compare equal.
 */
package com.syralix.blemic.setting

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/** @suppress */
internal class VersionInfoChangeObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    /**
     * @param value New value
     */
    override fun onChanged(value: Any?): Unit = function(value)

    override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*> || other !is FunctionAdapter) false else getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
