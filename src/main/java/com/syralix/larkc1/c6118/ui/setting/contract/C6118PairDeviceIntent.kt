/*
 * Intents the pair-device screen sends: refresh its state, or delete a pairing by txIndex.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

import com.syralix.application.common.base.IUiIntent

interface C6118PairDeviceIntent : IUiIntent
{
    object RefreshPageState : C6118PairDeviceIntent
    data class DeletePair(val txIndex: Int) : C6118PairDeviceIntent
}
