package com.syralix.larkc1.c6201.data.repository

import com.syralix.larkc1.c6201.data.database.entity.PresetTable
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** 将预设表记录映射为预设实体。 */
internal fun Flow<List<PresetTable>>.toPresetEntities(): Flow<List<HLMusicStyleEntity>> =
    map { records -> records.map { it.toPresetEntity(null) } }
