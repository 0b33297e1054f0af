/*
 * Implements java.lang.reflect.InvocationHandler, so an instance can serve as the handler behind a
 * dynamic proxy.
 */
package com.syralix.account.ui.invocation

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class ToastInvocationHandler : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any {
        TODO("Not yet implemented")
    }
}
