/*
 * Supplies the command objects that a provider for the 6201 sound protocol reports as supported,
 * by overriding a single hook from its base provider. The one method builds a fresh list on every
 * call, so no command instance is shared between calls and the class keeps no state of its own.
 * Going by the imported packages, the list mixes three groups: charging-box battery queries,
 * firmware upgrade steps, and device6201 get, set and tone-file commands. To add or drop support
 * for a command, change both the import block and the list literal below; a command class that is
 * not listed is not returned here.
 */
package com.syralix.protocol.core.sound.provider

import com.syralix.protocol.core.command.CommandExecutor
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.box.CmdBoxBatteryInfo
import com.syralix.protocol.core.sound.command.box.CmdBoxBatteryLevel
import com.syralix.protocol.core.sound.command.box.CmdBoxBatteryRecords
import com.syralix.protocol.core.sound.command.box.CmdBoxBatteryTemperature
import com.syralix.protocol.core.sound.command.device6201.CmdGet35PortDirection6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetAllChainInputAndOutputVu6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetAllChainLevel6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetAudioNoiseGateParam6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetAudioNotifyCurrentMusicStyle6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetAudioNovice6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetAudioNoviceAndProfessionalMusicStyle6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetAudioProfessionalMusicStyle6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetAudioSideCompressInputSel6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetAudioStreamIn6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetAudioStreamOut6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetChainInputVu6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetChainOutputVu6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetDeviceInfo6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetDistortion6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetDodgeSwitch6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetDodgeVolume6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetEffectCompress6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetEffectDeEsser6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetEffectEq6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetEffectMsEq6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetEffectMtbdCompress6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetEffectSideCompress6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetHeart6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetHpf6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetIndependentTxGain6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetInputDelay6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetLed6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetLufsAgc6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetMicGainSup6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetMixVoiceIns6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetMonitorControl6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetMusicStyleType6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetMuteType6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetNoiseLevel6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetNotPlugPlay6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetOpenAndClose6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetOwsVolume6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetRemoteKeyMusicStyleInfo6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetReverbDargonverbParam6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetReverbDelayParam6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetReverbRoomParam6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetRxUACStream6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetSampleDepth6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetSmartCarving6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetSwitchAllChain6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetVirtualRemoteControl6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetVuChainAcc6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetVuChainBus6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetVuChainInst6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetVuChainPreBus6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetVuChainSpacial6201
import com.syralix.protocol.core.sound.command.device6201.CmdGetVuChainVocal16201
import com.syralix.protocol.core.sound.command.device6201.CmdGetVuChainVocal26201
import com.syralix.protocol.core.sound.command.device6201.CmdGetWorkMode6201
import com.syralix.protocol.core.sound.command.device6201.CmdSet35PortDirection6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetAllChainLevel6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetAudioAlgoShowEn6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetAudioEffectSimpleModeParam6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetAudioNoiseGateParam6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetAudioNovice6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetAudioNoviceAndProfessionalMusicStyle6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetAudioProfessionalMusicStyle6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetAudioSideCompressInputSel6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetAudioStreamIn6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetAudioStreamOut6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetBeginnerGuideTts6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetChainVuType6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetDistortion6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetDodgeSwitch6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetDodgeVolume6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetEarphoneClearPair6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetEffectCompress6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetEffectDeEsser6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetEffectEq6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetEffectMsEq6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetEffectMtbdCompress6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetEffectSideCompress6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetHpf6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetIndependentTxGain6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetInputDelay6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetLed6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetLufsAgc6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetMicClearPair6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetMicGainSup6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetMixVoiceIns6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetMonitorControl6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetMusicStyleHeadInfo6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetMusicStyleType6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetMuteType6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetNoiseLevel6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetNotPlugPlay6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetNotifyStart6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetNotifyStop6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetOpenAndClose6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetOwsVolume6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetProductSn6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetRemoteCtrlClearPair6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetRemoteKeyMusicStyleType6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetRestoreFactory6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetReverbDatverbParam6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetReverbDelayParam6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetReverbRoomParam6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetRxUACStream6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetSampleDepth6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetSingingRecordPlay6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetSmartCarving6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetSwitchAllChain6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetVirtualRemoteControl6201
import com.syralix.protocol.core.sound.command.device6201.CmdSetWorkMode6201
import com.syralix.protocol.core.sound.command.device6201.CmdToneFileState6201
import com.syralix.protocol.core.sound.command.device6201.CmdToneFileWrite6201
import com.syralix.protocol.core.sound.command.device6201.CmdToneFileWriteDone6201
import com.syralix.protocol.core.sound.command.device6201.CmdToneFileWriteInit6201
import com.syralix.protocol.core.sound.command.upgrade.CmdAppointOtaDevice
import com.syralix.protocol.core.sound.command.upgrade.CmdCheckBoxUpgradeState
import com.syralix.protocol.core.sound.command.upgrade.CmdEndFirmwareTran
import com.syralix.protocol.core.sound.command.upgrade.CmdNotifyOtaFinish
import com.syralix.protocol.core.sound.command.upgrade.CmdNotifyOtaStart
import com.syralix.protocol.core.sound.command.upgrade.CmdRelocationFirmwarePackage
import com.syralix.protocol.core.sound.command.upgrade.CmdSendFirmwarePackage
import com.syralix.protocol.core.sound.command.upgrade.CmdStartFirmwareTran

/**
 * Subclasses Protocol6201Provider through a no-argument constructor call, so that base type must
 * be open or abstract and must expose such a constructor. The class takes no parameters and has no
 * fields, so the result of its method never depends on which instance is used. Being internal, it
 * can be named only from inside the same module.
 */
internal class Protocol6201ProviderProxy : Protocol6201Provider() {
    /**
     * Returns the commands as the broader CommandExecutor type even though the list is built with
     * BaseSoundCmd as its element type. This compiles because Kotlin's read-only List is covariant
     * in its element type, which also means BaseSoundCmd is a subtype of CommandExecutor. Callers
     * receive a List rather than a MutableList, so they cannot add or remove entries through the
     * returned type. Each call repeats every construction below, so the instances from two
     * separate calls are distinct objects, and a caller that relies on object identity has to keep
     * the list it got.
     */
    override fun getSupportedCommands(): List<CommandExecutor> {
        // The explicit type argument makes the compiler reject any entry that is not a
        // BaseSoundCmd, even one that does implement CommandExecutor. Arguments are evaluated left
        // to right, so the constructors run in the order written. If any of them throws, the
        // exception leaves this method and no list is returned. The entries are sorted by class
        // name, so the upgrade and box commands are interleaved with the device commands rather
        // than grouped. For example, CmdAppointOtaDevice comes first and CmdStartFirmwareTran sits
        // just after the last CmdSet entry. listOf keeps that order and any duplicates, so a class
        // listed twice would yield two separate instances.
        return listOf<BaseSoundCmd>(
            CmdAppointOtaDevice(), CmdBoxBatteryInfo(), CmdBoxBatteryLevel(),
            CmdBoxBatteryRecords(), CmdBoxBatteryTemperature(), CmdCheckBoxUpgradeState(),
            CmdEndFirmwareTran(), CmdGet35PortDirection6201(), CmdGetAllChainInputAndOutputVu6201(),
            CmdGetAllChainLevel6201(), CmdGetAudioNoiseGateParam6201(), CmdGetAudioNotifyCurrentMusicStyle6201(),
            CmdGetAudioNovice6201(), CmdGetAudioNoviceAndProfessionalMusicStyle6201(),
            CmdGetAudioProfessionalMusicStyle6201(), CmdGetAudioSideCompressInputSel6201(),
            CmdGetAudioStreamIn6201(), CmdGetAudioStreamOut6201(), CmdGetChainInputVu6201(),
            CmdGetChainOutputVu6201(), CmdGetDeviceInfo6201(), CmdGetDistortion6201(),
            CmdGetDodgeSwitch6201(), CmdGetDodgeVolume6201(), CmdGetEffectCompress6201(),
            CmdGetEffectDeEsser6201(), CmdGetEffectEq6201(), CmdGetEffectMsEq6201(),
            CmdGetEffectMtbdCompress6201(), CmdGetEffectSideCompress6201(), CmdGetHeart6201(),
            CmdGetHpf6201(), CmdGetIndependentTxGain6201(), CmdGetInputDelay6201(),
            CmdGetLed6201(), CmdGetLufsAgc6201(), CmdGetMicGainSup6201(), CmdGetMixVoiceIns6201(),
            CmdGetMonitorControl6201(), CmdGetMusicStyleType6201(), CmdGetMuteType6201(),
            CmdGetNoiseLevel6201(), CmdGetNotPlugPlay6201(), CmdGetOpenAndClose6201(),
            CmdGetOwsVolume6201(), CmdGetRemoteKeyMusicStyleInfo6201(), CmdGetReverbDargonverbParam6201(),
            CmdGetReverbDelayParam6201(), CmdGetReverbRoomParam6201(), CmdGetRxUACStream6201(),
            CmdGetSampleDepth6201(), CmdGetSmartCarving6201(), CmdGetSwitchAllChain6201(),
            CmdGetVirtualRemoteControl6201(), CmdGetVuChainAcc6201(), CmdGetVuChainBus6201(),
            CmdGetVuChainInst6201(), CmdGetVuChainPreBus6201(), CmdGetVuChainSpacial6201(),
            CmdGetVuChainVocal16201(), CmdGetVuChainVocal26201(), CmdGetWorkMode6201(),
            CmdNotifyOtaFinish(), CmdNotifyOtaStart(), CmdRelocationFirmwarePackage(),
            CmdSendFirmwarePackage(), CmdSet35PortDirection6201(), CmdSetAllChainLevel6201(),
            CmdSetAudioAlgoShowEn6201(), CmdSetAudioEffectSimpleModeParam6201(), CmdSetAudioNoiseGateParam6201(),
            CmdSetAudioNovice6201(), CmdSetAudioNoviceAndProfessionalMusicStyle6201(), CmdSetAudioProfessionalMusicStyle6201(),
            CmdSetAudioSideCompressInputSel6201(), CmdSetAudioStreamIn6201(), CmdSetAudioStreamOut6201(),
            CmdSetBeginnerGuideTts6201(), CmdSetChainVuType6201(), CmdSetDistortion6201(),
            CmdSetDodgeSwitch6201(), CmdSetDodgeVolume6201(), CmdSetEarphoneClearPair6201(),
            CmdSetEffectCompress6201(), CmdSetEffectDeEsser6201(), CmdSetEffectEq6201(),
            CmdSetEffectMsEq6201(), CmdSetEffectMtbdCompress6201(), CmdSetEffectSideCompress6201(),
            CmdSetHpf6201(), CmdSetIndependentTxGain6201(), CmdSetInputDelay6201(), CmdSetLed6201(),
            CmdSetLufsAgc6201(), CmdSetMicClearPair6201(), CmdSetMicGainSup6201(), CmdSetMixVoiceIns6201(),
            CmdSetMonitorControl6201(), CmdSetMusicStyleHeadInfo6201(), CmdSetMusicStyleType6201(),
            CmdSetMuteType6201(), CmdSetNoiseLevel6201(), CmdSetNotPlugPlay6201(), CmdSetNotifyStart6201(),
            CmdSetNotifyStop6201(), CmdSetOpenAndClose6201(), CmdSetOwsVolume6201(), CmdSetProductSn6201(),
            CmdSetRemoteCtrlClearPair6201(), CmdSetRemoteKeyMusicStyleType6201(), CmdSetRestoreFactory6201(),
            CmdSetReverbDatverbParam6201(), CmdSetReverbDelayParam6201(), CmdSetReverbRoomParam6201(),
            CmdSetRxUACStream6201(), CmdSetSampleDepth6201(), CmdSetSingingRecordPlay6201(),
            CmdSetSmartCarving6201(), CmdSetSwitchAllChain6201(), CmdSetVirtualRemoteControl6201(),
            CmdSetWorkMode6201(), CmdStartFirmwareTran(), CmdToneFileState6201(), CmdToneFileWrite6201(),
            CmdToneFileWriteDone6201(), CmdToneFileWriteInit6201()
        )
    }
}
