/*
 * Shared coroutine scopes, one per dispatcher: the runOn functions launch a block there and return
 * its Job without waiting, while the dispatchOn functions suspend the caller, run the block on
 * that dispatcher and return its result.
 */
@file:JvmName("CoroutineGlobalKt")

package com.syralix.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each scope gets its own SupervisorJob, so one failing child does not cancel the others launched
 * in that scope.
 */
val mainDispatcher: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
/**
 * Main.immediate starts a block at once, without posting, when already on the main thread.
 */
val mainImdDispatcher: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
val ioDispatcher: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
val defaultDispatcher: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)


fun runOnMain(block: suspend CoroutineScope.() -> Unit): Job =
    mainDispatcher.launch(block = block)

fun runOnMainImd(block: suspend CoroutineScope.() -> Unit): Job =
    mainImdDispatcher.launch(block = block)

fun runOnIo(block: suspend CoroutineScope.() -> Unit): Job =
    ioDispatcher.launch(block = block)

fun runOnDefault(block: suspend CoroutineScope.() -> Unit): Job =
    defaultDispatcher.launch(block = block)

suspend fun <T> dispatchOnMain(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Main) {
        block.invoke(this)
    }

suspend fun <T> dispatchOnMainImd(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Main.immediate) {
        block.invoke(this)
    }

suspend fun <T> dispatchOnIo(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.IO) {
        block.invoke(this)
    }

suspend fun <T> dispatchOnDefault(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Default) {
        block.invoke(this)
    }
