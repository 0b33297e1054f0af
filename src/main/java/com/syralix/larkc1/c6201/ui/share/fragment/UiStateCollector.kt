/*
 * Receives every UI state from the share-receive view model and matches it against six known state
 * types. emit performs no action for any of them. As a stateless singleton, one instance serves
 * every collection.
 */
package com.syralix.larkc1.c6201.ui.share.fragment

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.share.contract.MusicStyleShareReceiveUiState

import kotlinx.coroutines.flow.FlowCollector

/**
 * UiState的统一事件监听器
 */
internal object UiStateCollector : FlowCollector<IUiState> {
    override suspend fun emit(value: IUiState) {
        // The when is a statement with no else branch, so an IUiState of any other type passes
        // through without error.
        when (value) {
            is MusicStyleShareReceiveUiState.MusicStyleShareDetailState -> {
                // 不做处理
            }

            is MusicStyleShareReceiveUiState.MusicStyleShareErrorState -> {
            }

            is MusicStyleShareReceiveUiState.MusicStyleShareAddState -> {
            }

            is MusicStyleShareReceiveUiState.SetMusicStyleResponseState -> {
            }

            is MusicStyleShareReceiveUiState.MusicStyleApplyState -> {
            }

            is MusicStyleShareReceiveUiState.ErrorStatus -> {
            }
        }
    }
}
