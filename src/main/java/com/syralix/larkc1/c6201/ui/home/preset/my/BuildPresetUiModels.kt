/*
 * Turns stored preset entities into list UI models. The order comes from the shared sorter, or
 * from the loaded scene preset ids when a scenario is set.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.application.httpcommon.http.entites.musicstyle.SourceType
import com.syralix.larkc1.c6201.domain.preset.MyPresetListSorter
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

internal fun MyPresetListViewModel.buildPresetUiModels(
    rawEntities: List<HLMusicStyleEntity>,
    loadedScenePresetIds: List<String>,
): List<PresetMineUiModel> {
    // In scenario mode, ids with no matching entity are dropped, and entities sharing a musicId
    // keep only the last one.
    val entities =
        if (presetScenario.isNullOrBlank()) {
            MyPresetListSorter.sort(rawEntities)
        } else {
            // Scenario presets keep the order of the loaded scene ids
            rawEntities.associateBy { it.info.musicId }
                .let { entityMap ->
                    loadedScenePresetIds.mapNotNull { entityMap[it] }
                }
        }
    // Null info fields become empty strings, and every model is typed PERSONAL with no raw data.
    return entities.map { entity ->
        PresetMineUiModel(
            id = entity.info.musicId.orEmpty(),
            name = entity.info.musicName.orEmpty(),
            coverUrl = entity.info.pictureUrl.orEmpty(),
            isFavorite = entity.info.isFrequent,
            type = SourceType.PERSONAL,
            rawData = null,
        )
    }
}
