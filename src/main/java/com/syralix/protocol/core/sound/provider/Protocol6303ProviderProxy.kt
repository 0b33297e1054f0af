/*
 * Supplies the 6303 protocol provider with its command executors by overriding one method of
 * Protocol6303Provider. getSupportedCommands builds a list holding one new, no-argument instance
 * of each 6303 command class imported above. The class adds no fields or state of its own, so
 * everything it contributes comes through that returned list. Each import from the device6303
 * package appears once in the list, in the same alphabetical order. Adding or removing a command
 * therefore means changing both the import and the list entry, or the build fails on an unresolved
 * name or warns about an unused import.
 */
package com.syralix.protocol.core.sound.provider

import com.syralix.protocol.core.command.CommandExecutor
import com.syralix.protocol.core.sound.command.device6303.CmdAppEnterBelPage6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioAppUpdataBelDfEx6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioBelSetPageHeart6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioEnterBelPage6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioGetBelAll6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioGetBelDF6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioGetBelEX6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioGetBelUI6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioSetBelAll6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioSetBelDF6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioSetBelEX6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioSetBelParam6303
import com.syralix.protocol.core.sound.command.device6303.CmdAudioSetBelUI6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtAvrcpSetVol6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtAvrcpVolRpt6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtConnect6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtConnectEvt6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtDeletePdl6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtDisconnect6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtDisconnectEvt6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtGetCdl6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtGetPdName6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtGetPdl6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtInqCancel6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtInqComplete6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtInqReport6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtInquiry6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtStatusClearInquiryResult6303
import com.syralix.protocol.core.sound.command.device6303.CmdBtStatusForHeart6303
import com.syralix.protocol.core.sound.command.device6303.CmdCheckStatusVersion6303
import com.syralix.protocol.core.sound.command.device6303.CmdCheckUpgradeFinish6303
import com.syralix.protocol.core.sound.command.device6303.CmdClearPairDevice6303
import com.syralix.protocol.core.sound.command.device6303.CmdFirmwareTranSuspend6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetAudioMute6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetAutoPowerOff6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetDeviceInfo6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetFirmwareVer6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetGainLevel6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetGainLevelDetail6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetHeart6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetHomeInfo6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetKeyLock6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetMicLedOff6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetMicLinkKnowLed6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetMixEnable6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetNoiseStatus6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetRXIndex6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetRXType6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetSampling6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetSettingInfo6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetSoundMode6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetSoundOut6303
import com.syralix.protocol.core.sound.command.device6303.CmdGetWorkMode6303
import com.syralix.protocol.core.sound.command.device6303.CmdNotifyDownloadHotShopState6303
import com.syralix.protocol.core.sound.command.device6303.CmdNotifyDownloadRemoteState6303
import com.syralix.protocol.core.sound.command.device6303.CmdNotifyHotShopOtaDevice6303
import com.syralix.protocol.core.sound.command.device6303.CmdNotifyOtaNotify6303
import com.syralix.protocol.core.sound.command.device6303.CmdOtaDownloadRx6303
import com.syralix.protocol.core.sound.command.device6303.CmdOtaDownloadTx6303
import com.syralix.protocol.core.sound.command.device6303.CmdOtaSendType6303
import com.syralix.protocol.core.sound.command.device6303.CmdRestoreFactory6303
import com.syralix.protocol.core.sound.command.device6303.CmdSendFirmwarePackage6303
import com.syralix.protocol.core.sound.command.device6303.CmdSendHotShopFirmwarePackage6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetAutoPowerOff6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetBelAppUpdate6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetBelTemplateName6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetBtEarSoundMode6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetGainDetailAll6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetGainLevel6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetGainLevelDetail6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetKeyLock6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetMicLedOff6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetMicLinkKnowLed6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetMixEnable6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetMute6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetNoiseStatus6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetRxMaster6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetSampling6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetSoundMode6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetSoundOut6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetSyncHotshoe6303
import com.syralix.protocol.core.sound.command.device6303.CmdSetWorkMode6303
import com.syralix.protocol.core.sound.command.device6303.CmdStartFirmwareTran6303
import com.syralix.protocol.core.sound.command.device6303.CmdStartPairDevice6303
import com.syralix.protocol.core.sound.command.device6303.CmdStopPairDevice6303
import com.syralix.protocol.core.sound.command.device6303.CmdUiConnectLedCtrl6303

/**
 * Subclasses Protocol6303Provider and overrides only getSupportedCommands, so whatever the parent
 * does with the list is decided in the parent, and this class stays a plain registry of executors.
 * It declares no fields and no constructor parameters, so any two instances of it return
 * equivalent lists.
 */
class Protocol6303ProviderProxy : Protocol6303Provider() {
    /**
     * Builds the result afresh on every call. Each invocation constructs a new set of executor
     * objects, so a caller that calls it twice gets distinct instances rather than the same
     * objects. The declared element type is CommandExecutor, so every entry must be a subtype of
     * it for this to compile. Callers that want to keep one set of executors should hold on to the
     * returned list rather than calling again.
     */
    override fun getSupportedCommands(): List<CommandExecutor> {
        // listOf returns a read-only List, so callers cannot add or remove entries through this
        // reference. Entries keep the alphabetical order of their class names, none is repeated,
        // and nothing is filtered or made conditional, so the full set is returned every time. To
        // register a new 6303 command, add its construction here in alphabetical position along
        // with its import.
        return listOf(
            CmdAppEnterBelPage6303(),
            CmdAudioAppUpdataBelDfEx6303(),
            CmdAudioBelSetPageHeart6303(),
            CmdAudioEnterBelPage6303(),
            CmdAudioGetBelAll6303(),
            CmdAudioGetBelDF6303(),
            CmdAudioGetBelEX6303(),
            CmdAudioGetBelUI6303(),
            CmdAudioSetBelAll6303(),
            CmdAudioSetBelDF6303(),
            CmdAudioSetBelEX6303(),
            CmdAudioSetBelParam6303(),
            CmdAudioSetBelUI6303(),
            CmdBtAvrcpSetVol6303(),
            CmdBtAvrcpVolRpt6303(),
            CmdBtConnect6303(),
            CmdBtConnectEvt6303(),
            CmdBtDeletePdl6303(),
            CmdBtDisconnect6303(),
            CmdBtDisconnectEvt6303(),
            CmdBtGetCdl6303(),
            CmdBtGetPdName6303(),
            CmdBtGetPdl6303(),
            CmdBtInqCancel6303(),
            CmdBtInqComplete6303(),
            CmdBtInqReport6303(),
            CmdBtInquiry6303(),
            CmdBtStatusClearInquiryResult6303(),
            CmdBtStatusForHeart6303(),
            CmdCheckStatusVersion6303(),
            CmdCheckUpgradeFinish6303(),
            CmdClearPairDevice6303(),
            CmdFirmwareTranSuspend6303(),
            CmdGetAudioMute6303(),
            CmdGetAutoPowerOff6303(),
            CmdGetDeviceInfo6303(),
            CmdGetFirmwareVer6303(),
            CmdGetGainLevel6303(),
            CmdGetGainLevelDetail6303(),
            CmdGetHeart6303(),
            CmdGetHomeInfo6303(),
            CmdGetKeyLock6303(),
            CmdGetMicLedOff6303(),
            CmdGetMicLinkKnowLed6303(),
            CmdGetMixEnable6303(),
            CmdGetNoiseStatus6303(),
            CmdGetRXIndex6303(),
            CmdGetRXType6303(),
            CmdGetSampling6303(),
            CmdGetSettingInfo6303(),
            CmdGetSoundMode6303(),
            CmdGetSoundOut6303(),
            CmdGetWorkMode6303(),
            CmdNotifyDownloadHotShopState6303(),
            CmdNotifyDownloadRemoteState6303(),
            CmdNotifyHotShopOtaDevice6303(),
            CmdNotifyOtaNotify6303(),
            CmdOtaDownloadRx6303(),
            CmdOtaDownloadTx6303(),
            CmdOtaSendType6303(),
            CmdRestoreFactory6303(),
            CmdSendFirmwarePackage6303(),
            CmdSendHotShopFirmwarePackage6303(),
            CmdSetAutoPowerOff6303(),
            CmdSetBelAppUpdate6303(),
            CmdSetBelTemplateName6303(),
            CmdSetBtEarSoundMode6303(),
            CmdSetGainDetailAll6303(),
            CmdSetGainLevel6303(),
            CmdSetGainLevelDetail6303(),
            CmdSetKeyLock6303(),
            CmdSetMicLedOff6303(),
            CmdSetMicLinkKnowLed6303(),
            CmdSetMixEnable6303(),
            CmdSetMute6303(),
            CmdSetNoiseStatus6303(),
            CmdSetRxMaster6303(),
            CmdSetSampling6303(),
            CmdSetSoundMode6303(),
            CmdSetSoundOut6303(),
            CmdSetSyncHotshoe6303(),
            CmdSetWorkMode6303(),
            CmdStartFirmwareTran6303(),
            CmdStartPairDevice6303(),
            CmdStopPairDevice6303(),
            CmdUiConnectLedCtrl6303()
        )
    }
}
