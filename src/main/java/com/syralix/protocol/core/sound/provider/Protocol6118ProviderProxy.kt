/*
 * Concrete 6118 provider that gives Protocol6118Provider its list of command executors. It covers
 * pairing removal, factory reset, device identity and version queries, heartbeat, noise, speaker,
 * voice, light, battery and shutdown settings, restarting the receiver, and the OTA upgrade steps.
 * All framing, packet building, parsing and USB settings are inherited unchanged, so this class
 * only decides which commands the provider reports as supported.
 */
package com.syralix.protocol.core.sound.provider

import com.syralix.protocol.core.command.CommandExecutor
import com.syralix.protocol.core.sound.command.device6118.CmdDeletePair6118
import com.syralix.protocol.core.sound.command.device6118.CmdFactoryReset6118
import com.syralix.protocol.core.sound.command.device6118.CmdGetDeviceId6118
import com.syralix.protocol.core.sound.command.device6118.CmdGetDeviceSn6118
import com.syralix.protocol.core.sound.command.device6118.CmdGetDeviceVersion6118
import com.syralix.protocol.core.sound.command.device6118.CmdGetHeart6118
import com.syralix.protocol.core.sound.command.device6118.CmdGetNoiseLevel6118
import com.syralix.protocol.core.sound.command.device6118.CmdGetRuleVersion6118
import com.syralix.protocol.core.sound.command.device6118.CmdGetSmartBattery6118
import com.syralix.protocol.core.sound.command.device6118.CmdGetSpeaker6118
import com.syralix.protocol.core.sound.command.device6118.CmdGetTxIdentify6118
import com.syralix.protocol.core.sound.command.device6118.CmdGetVoiceLevel6118
import com.syralix.protocol.core.sound.command.device6118.CmdGetVoiceLock6118
import com.syralix.protocol.core.sound.command.device6118.CmdOtaPacketAck6118
import com.syralix.protocol.core.sound.command.device6118.CmdOtaRxUpgrade6118
import com.syralix.protocol.core.sound.command.device6118.CmdOtaTxUpgrade6118
import com.syralix.protocol.core.sound.command.device6118.CmdOtaUpgradeResult6118
import com.syralix.protocol.core.sound.command.device6118.CmdRestartRx6118
import com.syralix.protocol.core.sound.command.device6118.CmdSetBeautyVoice6118
import com.syralix.protocol.core.sound.command.device6118.CmdSetLight6118
import com.syralix.protocol.core.sound.command.device6118.CmdSetNoiseLevel6118
import com.syralix.protocol.core.sound.command.device6118.CmdSetNoiseSwitch6118
import com.syralix.protocol.core.sound.command.device6118.CmdSetShutdownTime6118
import com.syralix.protocol.core.sound.command.device6118.CmdSetSmartBattery6118
import com.syralix.protocol.core.sound.command.device6118.CmdSetSpeaker6118
import com.syralix.protocol.core.sound.command.device6118.CmdSetTxIdentify6118
import com.syralix.protocol.core.sound.command.device6118.CmdSetVoiceLevel6118
import com.syralix.protocol.core.sound.command.device6118.CmdSetVoiceLock6118
import com.syralix.protocol.core.sound.command.device6118.CmdSetVoiceMode6118

/**
 * Adds no state of its own, so any number of instances behave the same way.
 */
class Protocol6118ProviderProxy : Protocol6118Provider() {
    /**
     * Creates a fresh executor for each of the 29 commands on every call; nothing is cached here.
     * Each call therefore returns new objects, and callers that compare executors by identity
     * across calls will not find matches. A new 6118 command class has to be added to this list to
     * be among the commands this provider reports.
     */
    override fun getSupportedCommands(): List<CommandExecutor> {
        return listOf(
            CmdDeletePair6118(),
            CmdFactoryReset6118(),
            CmdGetDeviceId6118(),
            CmdGetDeviceSn6118(),
            CmdGetDeviceVersion6118(),
            CmdGetHeart6118(),
            CmdGetNoiseLevel6118(),
            CmdGetRuleVersion6118(),
            CmdGetSmartBattery6118(),
            CmdGetSpeaker6118(),
            CmdGetTxIdentify6118(),
            CmdGetVoiceLevel6118(),
            CmdGetVoiceLock6118(),
            CmdOtaPacketAck6118(),
            CmdOtaRxUpgrade6118(),
            CmdOtaTxUpgrade6118(),
            CmdOtaUpgradeResult6118(),
            CmdRestartRx6118(),
            CmdSetBeautyVoice6118(),
            CmdSetLight6118(),
            CmdSetNoiseLevel6118(),
            CmdSetNoiseSwitch6118(),
            CmdSetShutdownTime6118(),
            CmdSetSmartBattery6118(),
            CmdSetSpeaker6118(),
            CmdSetTxIdentify6118(),
            CmdSetVoiceLevel6118(),
            CmdSetVoiceLock6118(),
            CmdSetVoiceMode6118(),
        )
    }
}
