/*
 * Defines the closed set of payload records for this protocol, each implementing IProtocolData, so
 * a when over Protocol6118Data can be exhaustive. The records only hold values and do no parsing
 * or encoding. Device-scoped records pair a deviceType Int with their value.
 */
package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData

sealed interface Protocol6118Data : IProtocolData {
    /**
     * Parameters without defaults must be supplied by every constructor call; the defaulted flags
     * and levels fall back to false or 0 when omitted.
     */
    data class HeartInfo(
        val tx1Online: Boolean,
        val tx2Online: Boolean,
        val tx1Battery: Int,
        val tx2Battery: Int,
        val noiseLevel: Int,
        val voiceLevel: Int,
        val voiceMode: Int,
        val autoPowerOffOpen: Boolean = false,
        val lightOpen: Boolean,
        val beautyAudioOpen: Boolean = false,
        val beautyAudioMode: Int = 0,
        val tx1Muted: Boolean = false,
        val tx2Muted: Boolean = false,
        val tx1Charging: Boolean = false,
        val tx2Charging: Boolean = false,
        val rxCamBattery: Int = 0,
        val rxCamCharging: Boolean = false
    ) : Protocol6118Data

    /**
     * IntInfo and IntSetting have the same shape but are distinct types, so a when branch tells
     * them apart only by class.
     */
    data class IntInfo(val value: Int) : Protocol6118Data
    data class IntSetting(val value: Int) : Protocol6118Data
    data class BtnCustomInfo(val tx1LightColor: Int, val tx2LightColor: Int) : Protocol6118Data
    data class NoiseSwitchInfo(val isOpen: Boolean) : Protocol6118Data
    data class NoiseLevelInfo(val level: Int) : Protocol6118Data
    data class SmartBatteryInfo(val isOpen: Boolean) : Protocol6118Data
    data class TxIdentifyInfo(val isOpen: Boolean) : Protocol6118Data
    data class SpeakerInfo(val isOpen: Boolean) : Protocol6118Data
    data class BeautyVoiceSetting(
        val enable: Int,
        val mode: Int
    ) : Protocol6118Data

    data class DeletePairSetting(val txIndex: Int) : Protocol6118Data
    data class DeviceVersionInfo(
        val deviceType: Int,
        val version: String
    ) : Protocol6118Data

    data class DeviceSnInfo(
        val deviceType: Int,
        val sn: String
    ) : Protocol6118Data

    /**
     * The generated equals and hashCode compare devId by array reference, so two instances with
     * the same bytes are not equal; the Suppress only silences that warning.
     */
    data class DeviceIdInfo(
        val deviceType: Int,
        @Suppress("ArrayInDataClass") val devId: ByteArray
    ) : Protocol6118Data

    data class DeviceRequest(val deviceType: Int) : Protocol6118Data
    data class OtaTxEnterUpgradeResult(val isSuc: Boolean) : Protocol6118Data
    data class OtaRxEnterUpgradeResult(val isSuc: Boolean) : Protocol6118Data
    /**
     * needCount is 0 unless the creator passes a value.
     */
    data class OtaPacketResult(
        val isSuc: Boolean,
        val needCount: Int = 0
    ) : Protocol6118Data

    data class OtaUpgradeResult(
        val deviceType: Int,
        val result: Int
    ) : Protocol6118Data

    data class SetResponseData(val isSuc: Boolean) : Protocol6118Data
    /**
     * The payload equality follows the same array-reference rule as DeviceIdInfo.
     */
    data class RawPayload(@Suppress("ArrayInDataClass") val payload: ByteArray) : Protocol6118Data
}
