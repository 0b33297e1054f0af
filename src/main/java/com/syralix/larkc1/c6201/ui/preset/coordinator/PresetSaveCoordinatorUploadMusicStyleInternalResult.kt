/*
 * Writes the style's coreInfo as JSON into the app's files directory, then uploads that file
 * through updater and returns its result. If the write leaves no file or an empty one, it logs,
 * sets the caller's fileCreateFailed flag and returns UploadMusicFileResult(null) without
 * uploading.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import android.content.Context
import com.syralix.application.httpcommon.http.entites.UploadMusicFileResult
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun PresetSaveCoordinator.uploadMusicStyleInternalResult(
    context: Context,
    musicStyles: HLMusicStyleEntity,
    fileCreateFailed: Ref.BooleanRef,
    isCustomizeMusicStyle: Boolean,
    scenario: String
): UploadMusicFileResult {
    val musicFolder = context.filesDir
    if (!musicFolder.exists()) {
        musicFolder.mkdirs()
    }
    // File(...).name keeps only the last path part, so "a/b" gives "b.json", and a null name gives
    // "music_style.json".
    val musicFileName = File(musicStyles.info.musicName ?: "music_style").name + ".json"
    val localFile = File(musicFolder, musicFileName)

    objectMapper.writeValue(localFile, musicStyles.coreInfo)

    if (!localFile.exists() || localFile.length() == 0L) {
        LogUtil.e("PresetSaveCoordinator") {
            "PresetSwitchTrace: save preset aborted: reason=FileCreateFailed, file=${localFile.name}"
        }
        // Set because UploadMusicFileResult(null) alone does not show that the local file was the
        // problem.
        fileCreateFailed.element = true
        return UploadMusicFileResult(null)
    }

    return updater.uploadMusicFileWithResult(
        musicStyle = musicStyles,
        filePath = localFile.absolutePath,
        isCustomizeMusicStyle = isCustomizeMusicStyle,
        scenario = scenario
    )
}
