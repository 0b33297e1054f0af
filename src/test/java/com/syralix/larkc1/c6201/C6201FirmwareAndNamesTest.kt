package com.syralix.larkc1.c6201

import com.syralix.application.httpcommon.entities.FirmwareInfo
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6201.domain.preset.MyPresetListSorter
import com.syralix.larkc1.c6201.state.DeviceInfoRuntimeData
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.larkc1.c6201.util.share.MusicStyleShareParser
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.DeviceType
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules behind the C6201 firmware check, the preset names shown and their order, and the share code
 * read from a pasted text.
 */
@RunWith(RobolectricTestRunner::class)
class C6201FirmwareAndNamesTest {

    @After
    fun clear() = DeviceInfoRuntimeData.release()

    private fun device(type: DeviceType, version: String, sn: String = "sn-${type.value}") =
        type.value to HLSoundDeviceInfoEntity(type.value, sn, version)

    private fun server(code: String, version: Int) = DownloadResponse(
        code, "v$version", "notes", version, "https://files.example.com/$code.bin", 10, "md5", 0, 0
    )

    @Test
    fun onePackageRequestPerPartWithTheLowerVersionOfSharedPackages() {
        val requests = FirmwareUpgradeCoordinator.generateUpgradeRequests(
            listOf(
                device(DeviceType.SOUND_CARD_MASTER, "V1.0.8"),
                device(DeviceType.TX1, "1.0.6"),
                device(DeviceType.TX2, "1.0.4"),
                device(DeviceType.EP1, ""),
                device(DeviceType.MIC1, "1.0.6")
            )
        )
        assertEquals(listOf("6201RX" to 0x01000800, "6201TX" to 0x01000400), requests.map { it.packageCode to it.versionValue })
        assertEquals("sn-6", requests[1].deviceSn)
    }

    @Test
    fun newerServerFirmwareIsOfferedUnlessThePartIsLowOnBattery() {
        val serverMap = FirmwareUpgradeCoordinator.generateServerVersionMap(
            listOf(
                FirmwareInfo(0, server("6201rx", 0x01000900)), FirmwareInfo(0, server("6201RXSLAVE", 0x01000900)),
                FirmwareInfo(0, server("6201TX", 0x01000400))
            )
        )
        assertEquals(setOf(DeviceType.SOUND_CARD_MASTER, DeviceType.SOUND_CARD_SLAVE, DeviceType.TX1, DeviceType.TX2), serverMap.keys)
        // The upgrade page downloads each entry by its URL: the two sound cards must not share one.
        assertEquals("6201RXSLAVE", serverMap.getValue(DeviceType.SOUND_CARD_SLAVE).packageCode)

        val devices = mapOf(device(DeviceType.SOUND_CARD_MASTER, "1.0.8"), device(DeviceType.TX1, "1.0.4"))
        val offered = FirmwareUpgradeCoordinator.buildUpgradeableOtaList(serverMap, devices)
        assertEquals(listOf(DeviceType.SOUND_CARD_MASTER), offered.map { it.deviceType })
        assertEquals(0x01000900, offered.single().versionValue)

        DeviceInfoRuntimeData.isRxLowBat = true
        assertTrue(FirmwareUpgradeCoordinator.hasAnyLowBatteryDevice())
        assertTrue(FirmwareUpgradeCoordinator.buildUpgradeableOtaList(serverMap, devices).isEmpty())
        assertEquals(1, FirmwareUpgradeCoordinator.buildUpgradeableOtaList(serverMap, devices, skipLowBattery = false).size)
    }

    @Test
    fun presetNamesFromTheDeviceLoseTheirPaddingAndLineBreaks() {
        assertEquals("Warm Vocal", PresetNameFormatter.normalizeBuiltInDevicePresetName("Warm\u0000 Vocal\u0000\u0000"))
        assertEquals("My set", PresetNameFormatter.normalizePresetName(" My\n set "))
        assertEquals("", PresetNameFormatter.normalizeCurrentRuntimePresetName("\u0000"))
    }

    @Test
    fun myPresetsAreListedBySortIndexThenNewestFirst() {
        fun preset(id: String, sortIndex: Int, serverTime: Long) =
            HLMusicStyleEntity(HLMusicInfo(serverTime = serverTime, musicId = id, sortIndex = sortIndex))
        val listed = MyPresetListSorter.sort(listOf(preset("older", 1, 100), preset("newer", 1, 200), preset("top", 0, 50)))
        assertEquals(listOf("top", "newer", "older"), listed.map { it.info.musicId })
    }

    @Test
    fun shareTextGivesTheStyleNameAndTheCodeOfItsLink() {
        val ok = MusicStyleShareParser.parseShareContent("【Lark】shared a style【Night Jazz】 https://share.example.com/s?code=AB12&x=1")
        assertTrue(ok.isSuccess)
        assertEquals("Night Jazz", ok.styleName)
        assertEquals("AB12", ok.shareId)

        val noLink = MusicStyleShareParser.parseShareContent("【Lark】【Night Jazz】")
        assertFalse(noLink.isSuccess)
        assertNull(noLink.shareId)
        assertFalse(MusicStyleShareParser.parseShareContent("https://share.example.com/s?code=").isSuccess)
    }
}
