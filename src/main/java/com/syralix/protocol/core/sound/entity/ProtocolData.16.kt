package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioUACStream
import com.syralix.protocol.core.sound.data.HLSnSettingEntity
import com.syralix.protocol.core.sound.data.HLWorkModeEntity
import com.syralix.protocol.core.sound.data.HlToneFileStateResponse
import unnamed.HLSetSyncHotshoeEntity

/**
 * Sealed, so a when over ProtocolData can be exhaustive without an else branch; every new subtype
 * must be declared in this file.
 */
sealed class ProtocolData : IProtocolData {

    /**
     * SetSoundOutResponse
     * */
    data class SetSoundOutResponse(val isSuc: Boolean) : ProtocolData()
    /**
     * Set Hotshoe Sync
     * */
    data class SetSyncHotshoeData(val value: HLSetSyncHotshoeEntity) : ProtocolData()
    data class SetSyncHotshoeResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * Set Work Mode Response Data
     * */
    data class SetWorkModeResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * Set Work Mode
     * */
    data class WorkModeSet(val value: HLWorkModeEntity) : ProtocolData()

    data class SnSettingData(val snData: HLSnSettingEntity) : ProtocolData()
    /**
     * Holds only the firmware file path; the file is read later.
     */
    data class StartOtaTransferData(val fwFilePath: String) : ProtocolData()

    data class ToneWriteInitResponseData(val isSuc: Boolean) : ProtocolData()
    /**
     * seq identifies which tone write chunk this reply answers, and code is that chunk's result.
     */
    data class ToneWriteResponseData(val seq: Int, val code: Int) : ProtocolData()
    data class ToneWriteDoneResponseData(val code: Int) : ProtocolData()

    /**
     * Tone State Response Data
     * */
    data class ToneStateResponseData(var data: HlToneFileStateResponse) : ProtocolData()

    data class UACStreamData(val value: HLAudioUACStream) : ProtocolData()
    /**
     * Fallback when data matches no known type; error carries the failing code.
     */
    data class UnKnowData(var error: Int) : ProtocolData()
}
