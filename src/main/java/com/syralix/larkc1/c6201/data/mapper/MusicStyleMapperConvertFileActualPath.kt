/*
 * Runs MusicStyleMapper.parseLocalFileAudioEntity for the given path on the IO dispatcher and
 * returns its MusicStyleResult unchanged.
 */
package com.syralix.larkc1.c6201.data.mapper

import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun convertFileActualPath(actualPath: String): MusicStyleMapper.MusicStyleResult<HLMusicCoreInfo> {
    return withContext(Dispatchers.IO) {
        MusicStyleMapper.parseLocalFileAudioEntity(actualPath)
    }
}
