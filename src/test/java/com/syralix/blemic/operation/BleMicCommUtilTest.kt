package com.syralix.blemic.operation

import com.syralix.blemic.operation.BleMicCommUtil.hexStringToByteArray
import com.syralix.blemic.operation.BleMicCommUtil.parseNotifyResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Notifications of the BLE mic and its box, made byte by byte as the receiver sends them, through
 * BleMicCommUtil.parseNotifyResult into the state the screens read.
 */
@RunWith(RobolectricTestRunner::class)
class BleMicCommUtilTest {

    /** One command block: command (2), count byte, big-endian payload length (2), payload. */
    private fun block(cmd: String, count: Int, vararg payload: Int): ByteArray =
        hexStringToByteArray(cmd) + byteArrayOf(count.toByte(), (payload.size shr 8).toByte(), payload.size.toByte()) +
            ByteArray(payload.size) { payload[it].toByte() }

    /** A forward frame from the master: prefix BB DD, two bytes, status, block count, then the blocks. */
    private fun frame(vararg blocks: ByteArray, status: Int = 0x00, count: Int = blocks.size): ByteArray =
        byteArrayOf(0xBB.toByte(), 0xDD.toByte(), 0, 0, status.toByte(), (count shr 8).toByte(), count.toByte()) +
            blocks.fold(ByteArray(0)) { all, b -> all + b }

    @Test
    fun eachStatusNotificationBecomesItsState() {
        assertEquals(IBoxNotifyResult.MicLockStatusResult(MicDeviceInfo.MicLockStatus(1, true)),
            parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_STATUS_MIC_LOCK, 1, 1))))
        assertEquals(IBoxNotifyResult.BoxBatteryInfoResult(MicDeviceInfo.BoxBatteryInfo(1, 3)),
            parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_STATUS_BOX_BATTERY, 1, 3))))
        assertEquals(IBoxNotifyResult.RxBatteryInfoResult(MicDeviceInfo.RxBatteryInfo(1, 5)),
            parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_STATUS_RX_BATTERY, 1, 5))))
        // TX1 online at level 4, TX2 offline.
        assertEquals(IBoxNotifyResult.TxInfoResult(MicDeviceInfo.TxInfo(2, listOf(
            MicDeviceInfo.TxSingleStatus(true, 4), MicDeviceInfo.TxSingleStatus(false, 0)))),
            parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_STATUS_MIC_BATTERY, 2, 1, 4, 0, 0))))
        assertEquals(IBoxNotifyResult.RxOutSwitchStatusResult(MicDeviceInfo.RxOutSwitchStatus(1, false)),
            parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_STATUS_RX_OUTSWITCH, 1, 0))))
        assertEquals(IBoxNotifyResult.DeviceResetFactory(MicDeviceInfo.ResetFactoryResponse(true)),
            parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_RESET_FACTORY_SETTING, 1, 0))))
    }

    @Test
    fun levelsCarryPerMicValuesOnlyWithThreeChannels() {
        // Count 3: noise on at level 2; gains mix 6 then mics 1..3, and the two added fields.
        assertEquals(IBoxNotifyResult.NoiseLevelStatusResult(MicDeviceInfo.NoiseLevelStatus(3, true, 2)),
            parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_STATUS_NOISE_LEVEL, 3, 1, 2))))
        assertEquals(IBoxNotifyResult.VoiceGainStatusResult(MicDeviceInfo.VoiceGainStatus(3, 6, 1, 2, 3, 4, 5)),
            parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_STATUS_VOICE_GAIN, 3, 6, 1, 2, 3, 4, 5))))
        // Count 1: only the first value is read.
        assertEquals(IBoxNotifyResult.NoiseLevelStatusResult(MicDeviceInfo.NoiseLevelStatus(1, false, 0)),
            parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_STATUS_NOISE_LEVEL, 1, 0, 2))))
    }

    @Test
    fun versionAndFirmwareRepliesAreRead() {
        val sn = "SN0001".toByteArray().copyOf(16)
        val soft = "1.2.3".toByteArray().copyOf(16)
        val hard = "H2".toByteArray().copyOf(16)
        val payload = intArrayOf(1, 1) + sn.map { it.toInt() } + soft.map { it.toInt() } + intArrayOf(80) +
            hard.map { it.toInt() } + intArrayOf(1)
        assertEquals(IBoxNotifyResult.DeviceVersionInfo(MicDeviceInfo.DeviceVersionResponse(
            2, 1, true, "SN0001", "", "1.2.3", 80, "H2", 1)),
            parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_DEVICE_VERSION, 2, *payload))))
        // Status 0 is success; the packet sequence follows, big-endian.
        assertEquals(IBoxNotifyResult.FirmwareSendResult(MicDeviceInfo.DeviceOtaResponse(1, true, 258)),
            parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_FIRMWARE_TRAN_PACKAGE, 1, 0, 0, 0, 1, 2))))
    }

    @Test
    fun boxBatteryRecordPageKeepsOnlyTheRecordsInItsLength() {
        // total 3, packet 1, count says 2 but the length holds one 6-byte record.
        val result = parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_GET_BAT3C_ISSUE_RECORD, 1,
            3, 0, 0, 0, 1, 0, 0, 0, 2, 0x04, 24, 3, 5, 9, 7)))
        assertEquals(IBoxNotifyResult.Bat3cIssueRecordsResult(MicDeviceInfo.Bat3cIssueRecords(3, 1, 2,
            listOf(MicDeviceInfo.Bat3cIssueRecord(0x04, 2024, 3, 5, 9, 7)))), result)
    }

    @Test
    fun severalBlocksFillOneCompositeState() {
        val result = parseNotifyResult(frame(
            block(BleMicCommUtil.CMD_APP_STATUS_BOX_BATTERY, 1, 2),
            block("0x7777", 1, 9, 9),
            block(BleMicCommUtil.CMD_APP_STATUS_MIC_LOCK, 1, 0)
        )) as IBoxNotifyResult.CompositeInfoResult
        assertEquals(MicDeviceInfo.BoxBatteryInfo(1, 2), result.compositeInfo.boxBatteryInfo)
        assertEquals(MicDeviceInfo.MicLockStatus(1, false), result.compositeInfo.micLockStatus)
    }

    @Test
    fun reverseSlaveFramesSkipTheirHeaderAndTwoEntries() {
        // Bits 7 and 6 set: the count includes two non-command entries and blocks start at 12.
        val data = byteArrayOf(0xBB.toByte(), 0xDD.toByte(), 0, 0, 0xC0.toByte(), 0, 3, 0, 0, 0, 0, 0) +
            block(BleMicCommUtil.CMD_APP_STATUS_MIC_LOCK, 1, 1)
        assertEquals(IBoxNotifyResult.MicLockStatusResult(MicDeviceInfo.MicLockStatus(1, true)), parseNotifyResult(data))
    }

    @Test
    fun foreignShortOrUnknownFramesAreUnknown() {
        val unknown = IBoxNotifyResult.UnKnowResult(0)
        assertEquals(unknown, parseNotifyResult(byteArrayOf(0xFF.toByte(), 0xDD.toByte(), 0, 0, 0, 0, 1)))
        assertEquals(unknown, parseNotifyResult(frame(block(BleMicCommUtil.CMD_APP_STATUS_MIC_LOCK, 1, 1)).copyOf(9)))
        assertEquals(unknown, parseNotifyResult(frame(block("0x7777", 1, 1))))
    }
}
