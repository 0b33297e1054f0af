/*
 * Defines UI-state messages for mic model data, one locally loaded list entry and two flags.
 */
package com.syralix.larkc1.c6303.viewmodel.uistate

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6303.ui.canto.entity.CantoListEntity
import unnamed.ModAlgBelTProtocol

/**
 * Nested classes implement IUiState without extending this sealed class, which only groups them by
 * name.
 */
sealed class CantoUIState {

    class CantoBelUIState(val micModelDataList: List<ModAlgBelTProtocol>) : IUiState

    /**
     * uiInfo may be null, so consumers must handle a missing entry at position.
     */
    class GetLocalDataUIState(val position: Int, val uiInfo: CantoListEntity?) : IUiState

    class GetBelDfExState(val df: Boolean, val ex: Boolean) : IUiState

}
