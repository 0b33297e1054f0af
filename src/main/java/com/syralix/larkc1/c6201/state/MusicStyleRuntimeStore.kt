/*
 * Holds the current music style in a process-wide StateFlow, so collectors see each replacement;
 * writers swap the whole value, and currentRuntimeData reads the latest entity synchronously.
 */
package com.syralix.larkc1.c6201.state

import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 音效风格运行时内存态容器。
 */
object MusicStyleRuntimeStore {

    /**
     * Built from no-argument info objects, this is both the initial value and what
     * clearRuntimeData restores unless the caller passes another value.
     */
    private val emptyRuntimeData = MusicStyleRuntimeData(musicStyle = HLMusicStyleEntity(HLMusicInfo(), HLMusicCoreInfo()))

    val mutableRuntimeData = MutableStateFlow<MusicStyleRuntimeData>(emptyRuntimeData)
    
    val runtimeData: StateFlow<MusicStyleRuntimeData> = mutableRuntimeData.asStateFlow()

    fun setRuntimeData(runtimeData: MusicStyleRuntimeData) {
        mutableRuntimeData.value = runtimeData
    }

    fun clearRuntimeData(emptyRuntime: MusicStyleRuntimeData = emptyRuntimeData) {
        mutableRuntimeData.value = emptyRuntime
    }
    
    fun currentRuntimeData(): HLMusicStyleEntity = mutableRuntimeData.value.musicStyle
}
