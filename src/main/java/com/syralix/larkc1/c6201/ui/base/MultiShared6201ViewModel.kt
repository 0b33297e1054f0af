/*
 * Adds a child-level intent stream to the base view model: dispatchChild emits into it and
 * childIntent collectors receive each value.
 */
package com.syralix.larkc1.c6201.ui.base

import androidx.lifecycle.viewModelScope
import com.syralix.application.common.base.IUiIntent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

abstract class MultiShared6201ViewModel<uiIntent: IUiIntent, childIntent: IUiIntent>: BaseViewModel6201<uiIntent>() {
    // 子级 Intent 分发总线。
    private val _childIntent = MutableSharedFlow<childIntent>()
    val childIntent: SharedFlow<childIntent> = _childIntent.asSharedFlow()

    fun dispatchChild(fragmentData: childIntent) {
        // With no replay or buffer, emit waits for the current collectors, so it runs in
        // viewModelScope; a value sent while nobody collects is lost.
        viewModelScope.launch {
            _childIntent.emit(fragmentData)
        }
    }
}
