/*
 * Binds Dispatchers.IO and Dispatchers.Default as CoroutineDispatcher, told apart by the
 * Dispatcher qualifier, so each injection site must carry the matching annotation.
 */
package com.syralix.application.common.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
object DispatchersModule {

    @Dispatcher(workDispatcher = WorkDispatchers.IO)
    @Provides
    fun providesIODispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Dispatcher(workDispatcher = WorkDispatchers.Default)
    @Provides
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
}
