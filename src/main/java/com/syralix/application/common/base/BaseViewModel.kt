/*
 * Base ViewModel that turns dispatched intents into calls on suspend handlers that subclasses
 * implement, and holds the screen state. dispatch emits user intents and lifecycle intents into
 * two separate shared flows. Coroutines started in init collect each flow and call
 * processUserIntent or the matching lifecycle hook, so each kind of intent is handled one at a
 * time, in emission order. Every coroutine runs in vmScope on the main thread and is cancelled in
 * onCleared.
 */
package com.syralix.application.common.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel 基类
 */
@Suppress("PropertyName")
abstract class BaseViewModel<V : IUiIntent> : ViewModel() {
    /**
     * SupervisorJob keeps a failing child coroutine from cancelling its siblings, and
     * Main.immediate runs work at once when the caller is already on the main thread.
     */
    protected val vmScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)


    /**
     * lazy defers the open initUiState call until the first access, which comes after subclass
     * construction.
     */
    val uiStateFlow: MutableStateFlow<IUiState> by lazy {
        MutableStateFlow(initUiState())
    }

    /**
     * With no replay or buffer, emit suspends until the collector takes the intent.
     */
    private val _userIntent = MutableSharedFlow<V>()
    private val userIntent = _userIntent.asSharedFlow()

    private val _lifecycleIntent = MutableSharedFlow<LifecycleIntent>()
    private val lifecycleIntent = _lifecycleIntent.asSharedFlow()

    init {
        vmScope.launch {
            userIntent.collect {
                processUserIntent(it)
            }
        }
        vmScope.launch {
            lifecycleIntent.collect {
                handleLifeIntent(it)
            }
        }
    }

    private suspend fun handleLifeIntent(intent: LifecycleIntent) {
        when (intent) {
            is LifecycleIntent.OnCreateIntent -> onCreate()
            is LifecycleIntent.OnStartIntent -> onStart()
            is LifecycleIntent.OnResumeIntent -> onResume()
            is LifecycleIntent.OnPauseIntent -> onPause()
            is LifecycleIntent.OnStopIntent -> onStop()
        }
    }

    protected open fun initUiState(): IUiState = LoadingState(isShow = true)

    /**
     * 发送UiState
     * */
    fun sendUiState(block: (IUiState) -> IUiState) {
        // The block gets the current state and returns the next one; StateFlow does not re-emit a
        // value equal to the current one.
        uiStateFlow.update { block(uiStateFlow.value) }
    }

    /**
     * 处理用户意图
     */
    protected abstract suspend fun processUserIntent(intent: V)

    /**
     * 用户触发 Event
     */
    open fun dispatch(intent: V) {
        vmScope.launch {
            _userIntent.emit(intent)
        }
    }

    /**
     * 生命周期 Event
     * */
    open fun dispatch(intent: LifecycleIntent) {
        vmScope.launch {
            _lifecycleIntent.emit(intent)
        }
    }

    protected abstract suspend fun onCreate()

    protected abstract suspend fun onStart()

    protected abstract suspend fun onResume()

    protected abstract suspend fun onPause()

    protected abstract suspend fun onStop()

    override fun onCleared() {
        // Cancelling the scope stops both collectors and any pending dispatch.
        vmScope.cancel()
        super.onCleared()
    }

}
