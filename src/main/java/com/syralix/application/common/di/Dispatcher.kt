package com.syralix.application.common.di

import javax.inject.Qualifier

/**
 * A qualifier annotation for injecting a coroutine dispatcher.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Dispatcher(val workDispatcher: WorkDispatchers)
