/*
 * Requests one page of up to 100 of the user's preset styles for a scenario and pairs that
 * scenario with the returned rows.
 */
package com.syralix.larkc1.c6201.ui.share.viewmodel

import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState

internal suspend fun MusicStyleShareReceiveViewModel.resolveSavedPresetScenario(
    wanted: String
): Pair<String, List<MusicStyleAssetsListRows>>? {
    // Any exception becomes null, as does a missing data or rows field; an empty list still yields
    // a pair.
    return runCatching {
        val req = C6201FileListRequest(
            page = 1,
            size = 100,
            scenario = wanted,
            isNewStructure = Protocol6201SessionState.isNewStructure(),
        )
        musicStyleManage.getMyPresetStyles(req).data?.rows
    }.getOrNull()?.let { wanted to it }
}
