package com.syralix.mic_ble.parser

import com.syralix.ble.core.model.ProductDeviceID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A made v2 advertisement (flags, name, service data with product line, device id, SN and Wi-Fi)
 * read back by ScanRecordParser, and the product it names.
 */
class ScanRecordParserTest {

    @Test
    fun advertisement_givesNameFlagsProductSnAndWifi() {
        val record = advertisement("MIC-01", productLine = 4, deviceId = 1, sn = "SN123456789", wifi = "home:secret")

        val result = ScanRecordParser.parse(record)!!

        assertEquals("MIC-01", result.deviceName)
        assertTrue(result.flags.isLeGeneralDiscoverableMode())
        assertEquals(4, result.responseData.product)
        assertEquals(1, result.responseData.deviceId)
        assertEquals("SN123456789", result.deviceSN)
        assertEquals("home", result.responseData.wifiSsid)
        assertEquals("secret", result.responseData.wifiPassword)
        assertEquals(
            ProductDeviceID.SOUND.C6201_INLAND,
            ProductDeviceID.fromBytes(result.responseData.product, result.responseData.deviceId)
        )
    }

    @Test
    fun advertisementWithoutSnOrWifi_stillGivesTheProduct() {
        val result = ScanRecordParser.parse(advertisement("MIC", productLine = 4, deviceId = 2, sn = null, wifi = null))!!

        assertEquals("", result.deviceSN)
        assertNull(result.responseData.wifiSsid)
        assertEquals(ProductDeviceID.SOUND.C6201_OVERSEA, ProductDeviceID.fromBytes(4, 2))
    }

    @Test
    fun otherAdvertisements_areRejected() {
        val good = advertisement("MIC", productLine = 4, deviceId = 1, sn = "SN123456789", wifi = null)

        // Other flags, a cut-off service data block, and service data of another maker.
        assertNull(ScanRecordParser.parse(good.copyOf().also { it[2] = 0x06 }))
        assertNull(ScanRecordParser.parse(good.copyOfRange(0, good.size - 3)))
        val otherMaker = good.copyOf().also { it[3 + 1 + 1 + "MIC".length + 2] = 0x00 }
        assertNull(ScanRecordParser.parse(otherMaker))
        assertNull(ScanRecordParser.parse(ByteArray(0)))
    }

    /** Flags (LE general discoverable), complete local name, then the service data block. */
    private fun advertisement(name: String, productLine: Int, deviceId: Int, sn: String?, wifi: String?): ByteArray {
        val flags = byteArrayOf(0x02, 0x01, 0x02)
        val nameBytes = name.toByteArray()
        val nameBlock = byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
        val data = byteArrayOf(0xBB.toByte(), 0xBB.toByte(), productLine.toByte(), deviceId.toByte()) +
                (sn?.toByteArray() ?: ByteArray(0)) + (wifi?.toByteArray() ?: ByteArray(0))
        val serviceBlock = byteArrayOf((data.size + 1).toByte(), 0x16) + data
        return flags + nameBlock + serviceBlock
    }
}
