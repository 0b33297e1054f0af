package com.syralix.larkc1.c6201.data.repository

/** Deletes a preset and decreases the sort values that followed it. */
class CompactingPresetDeletion(
    private val repository: RoomPresetV2Repository,
    private val userId: String,
    private val musicId: String,
) {
    suspend operator fun invoke() {
        // The sort value is read before deleting, since it is needed to shift the later rows.
        val entity = repository.presetV2Dao().getPresetById(userId, musicId) ?: return
        repository.presetV2Dao().deletePresetById(musicId, userId)
        repository.presetV2Dao().decreaseSortAfter(userId, entity.sort)
    }
}
