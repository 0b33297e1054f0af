/*
 * Process-wide helpers for the account module: two coroutine scopes bound to Main and IO, launch
 * shortcuts over them, Java-friendly accessors for app resources, the application and the options,
 * and small String and Date extensions. The scopes belong to no lifecycle, so work launched
 * through runOnMain or runOnIO continues until it finishes or its returned Job is cancelled.
 */
package com.syralix.account.base

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.syralix.account.AccountManager
import com.syralix.account.data.Options
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal val mainCoroutine = CoroutineScope(Dispatchers.Main)

internal val ioCoroutine = CoroutineScope(Dispatchers.IO)

/**
 * JvmName makes the Kotlin getter appear to Java as resource(); the value is read from
 * Utils.getApp() once, when this file's class is first loaded.
 */
@get:JvmName("resource")
internal val resource = Utils.getApp().resources

internal fun getResource() = resource

@get:JvmName("application")
internal val application = AccountManager.application

internal fun getApplication() = application

@get:JvmName("options")
internal val options: Options = AccountManager.options

internal fun getOptions() = options

internal fun runOnMain(block: suspend () -> Unit): Job = mainCoroutine.launch { block.invoke() }

internal fun runOnIO(block: suspend () -> Unit): Job = ioCoroutine.launch { block.invoke() }

/**
 * The block runs in mainCoroutine, that is on Dispatchers.Main; runCatching catches any exception
 * it throws and prints it, so the Job completes normally instead of failing.
 */
internal fun runOnDefault(
    block: suspend () -> Any?,
): Job = mainCoroutine.launch {
    runCatching {
        block.invoke()
    }.onSuccess {
        mainCoroutine.launch {
        }
    }.onFailure {
        it.printStackTrace()
        mainCoroutine.launch {

        }
    }
}

// Invokes the block directly on the calling thread.
internal fun runOnUIThread(block: () -> Unit) {
    Looper.getMainLooper()
    block.invoke()
}

/**
 * Any exception from Pattern.compile, such as a syntax error, yields false; "[a-z]+" gives true
 * and "(" gives false.
 */
internal fun String.isRegexValid(): Boolean {
    return try {
        Pattern.compile(this)
        true
    } catch (e: Exception) {
        false
    }
}

internal fun Date.toCalendar(): Calendar {
    // Uses the default time zone and locale, then sets the instant to this Date.
    return Calendar.getInstance().apply {
        time = this@toCalendar
    }
}

class Global {
}
