package com.syralix.larkc1.c6118.data.runtime

import com.syralix.protocol.core.sound.command.device6118.parseLegacyHeartInfo
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The C6118 receiver's heartbeat, made byte by byte as the legacy USB reply body carries it, through
 * parseLegacyHeartInfo into C6118DeviceRuntimeManager and the runtime data the screens read.
 */
@RunWith(RobolectricTestRunner::class)
class C6118DeviceRuntimeManagerTest {

    /** Body: tx1/tx2 online, tx1/tx2 battery, noise, volume, mode, auto-off, light, beauty, flags, camera battery. */
    private fun heartbeat(tx1Online: Boolean, tx2Online: Boolean, tx1Battery: Int, tx2Battery: Int, flags: Int, camBattery: Int) =
        parseLegacyHeartInfo(
            byteArrayOf(
                if (tx1Online) 1 else 0, if (tx2Online) 1 else 0, tx1Battery.toByte(), tx2Battery.toByte(),
                0x82.toByte(), 3, 1, 1, 0, 0x05, flags.toByte(), camBattery.toByte(),
            )
        )

    @Before
    @After
    fun release() = C6118DeviceRuntimeManager.release()

    @Test
    fun heartbeatBecomesTheRuntimeState() {
        // TX1 charging (0x04), camera charging (0x10); TX2 offline with an empty battery.
        val heart = heartbeat(tx1Online = true, tx2Online = false, tx1Battery = 8, tx2Battery = 5, flags = 0x14, camBattery = 60)
        C6118DeviceRuntimeManager.updateHeartInfo(heart)

        assertEquals(heart, C6118DeviceRuntimeManager.heartBeatData)
        assertEquals(2, heart.noiseLevel)
        assertEquals(3, heart.voiceLevel)
        assertTrue(heart.lightOpen)
        assertTrue(heart.beautyAudioOpen)
        assertEquals(2, heart.beautyAudioMode)
        with(C6118DeviceInfoRuntimeData) {
            assertTrue(isTx1Online)
            assertFalse(isTx2Online)
            assertEquals(8, tx1Battery)
            assertTrue(isTx1Charging)
            assertFalse(isTx2Charging)
            assertTrue(isTx1LowBat)
            // Low battery on a TX counts only while it is online.
            assertFalse(isTx2LowBat)
            assertEquals(60, rxCamBattery)
            assertTrue(isRxCamCharging)
            assertFalse(isRxCamLowBat)
        }
    }

    @Test
    fun offlineMicLosesItsInfoAndIsNotAsked() {
        C6118DeviceRuntimeManager.updateHeartInfo(heartbeat(true, true, 50, 50, 0, 50))
        C6118DeviceRuntimeManager.updateDeviceSn(C6118RuntimeDevice.TX2.deviceType, "SN-TX2")
        C6118DeviceRuntimeManager.updateDeviceVersion(C6118RuntimeDevice.TX2.deviceType, "1.2.3")
        assertNull(C6118DeviceRuntimeManager.prepareDeviceInfoRequest(C6118RuntimeDevice.TX2))

        C6118DeviceRuntimeManager.updateHeartInfo(heartbeat(true, false, 50, 0, 0, 50))

        assertEquals(C6118RuntimeDeviceInfo(deviceType = 2), C6118DeviceInfoRuntimeData.currentDeviceInfoMap()[2])
        assertNull(C6118DeviceRuntimeManager.prepareDeviceInfoRequest(C6118RuntimeDevice.TX2))
        assertEquals(
            C6118DeviceInfoRequest(C6118RuntimeDevice.TX2, requestVersion = true, requestSn = true),
            C6118DeviceRuntimeManager.prepareDeviceInfoRequest(C6118RuntimeDevice.TX2, force = true),
        )
    }

    @Test
    fun missingInfoIsAskedFourTimesUntilAReplyResetsTheCount() {
        repeat(4) { assertTrue(C6118DeviceRuntimeManager.prepareDeviceInfoRequest(C6118RuntimeDevice.RX)!!.requestSn) }
        assertNull(C6118DeviceRuntimeManager.prepareDeviceInfoRequest(C6118RuntimeDevice.RX))

        // A version that parses to 0 is no reply; a real one stops that field being asked for.
        C6118DeviceRuntimeManager.updateDeviceVersion(C6118RuntimeDevice.RX.deviceType, "0.0")
        assertNull(C6118DeviceRuntimeManager.prepareDeviceInfoRequest(C6118RuntimeDevice.RX))
        C6118DeviceRuntimeManager.updateDeviceVersion(C6118RuntimeDevice.RX.deviceType, "2.0.1")
        assertEquals(
            C6118DeviceInfoRequest(C6118RuntimeDevice.RX, requestVersion = false, requestSn = true),
            C6118DeviceRuntimeManager.prepareDeviceInfoRequest(C6118RuntimeDevice.RX, force = true),
        )
    }
}
