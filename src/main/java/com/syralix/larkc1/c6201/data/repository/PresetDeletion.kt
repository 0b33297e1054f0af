package com.syralix.larkc1.c6201.data.repository

/** Deletes the preset row only, without touching other sort values. */
class PresetDeletion(
    private val repository: RoomPresetV2Repository,
    private val musicId: String,
    private val userId: String,
) {
    /**
     * Other presets keep their sort values, so gaps in the sort sequence can remain.
     */
    suspend operator fun invoke() {
        repository.presetV2Dao().deletePresetById(musicId, userId)
    }
}
