/*
 * Moves the mapper's parsing call onto the IO dispatcher, so callers can await it from the main
 * thread and get its MusicStyleResult as is.
 */
package com.syralix.larkc1.c6201.data.mapper

import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun convertFileRawUrl(rawUrl: String): MusicStyleMapper.MusicStyleResult<HLMusicCoreInfo> {
    // rawUrl 作为本地文件路径读取并解析
    return withContext(Dispatchers.IO) {
        MusicStyleMapper.parseLocalFileAudioEntity(rawUrl)
    }
}
