/*
 * Reads a JSON file from disk on the IO dispatcher and parses it with Gson into HLMusicCoreInfo.
 * It returns a MusicStyleResult and applies filterTrackListIfNameIsEmpty before Success.
 */
package com.syralix.larkc1.c6201.data.mapper

import com.blankj.utilcode.util.GsonUtils
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

private const val TAG = "MusicStyleRequestManage"

internal suspend fun readLocalAudioFile(filePath: String): MusicStyleMapper.MusicStyleResult<HLMusicCoreInfo> {
    return withContext(Dispatchers.IO) {
        try {
            val file = File(filePath)
            // A missing path gives an Error without any log. Read and parse failures below are
            // logged and caught instead.
            if (file.exists()) {
                val json = file.readText()
                LogUtil.d(TAG) { "Reading local file: $filePath" }

                val entities = GsonUtils.fromJson(json, HLMusicCoreInfo::class.java)
                MusicStyleMapper.filterTrackListIfNameIsEmpty(entities)
                MusicStyleMapper.MusicStyleResult.Success(entities)
            } else {
                MusicStyleMapper.MusicStyleResult.Error(code = null, message = "Local file does not exist: $filePath")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Error parsing local file: $filePath, error: ${e.message}" }, { e })
            // The missing-file and exception cases both use a null code, so callers can tell them
            // apart only by the message.
            MusicStyleMapper.MusicStyleResult.Error(code = null, message = e.message ?: "Parse local file failed")
        }
    }
}
