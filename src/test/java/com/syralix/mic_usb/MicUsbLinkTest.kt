package com.syralix.mic_usb

import android.app.Application
import android.content.Context
import android.hardware.usb.UsbManager
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.listener.IDeviceDataCallback
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.standin.C6201StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import com.syralix.usbmic.events.SelectDeviceEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The USB link as the app runs it: USBHIDService (bound by the device pages) connects to the C6201 mixer
 * stand-in when it is plugged in, MicUsbServiceImpl's 6201 sender writes a noise-reduction setting through
 * the command queue and the HID endpoints, and the setting reads back through the same path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class MicUsbLinkTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val usb = ServiceManager.usbService()
    private val answers = CopyOnWriteArrayList<IProtocolData>()
    private val listener = object : IDeviceDataCallback {
        override fun onDeviceResponse(result: IProtocolData, dataType: DeviceDataType) {
            answers += result
        }
    }
    private lateinit var service: ServiceController<USBHIDService>

    @Before
    fun setUp() {
        // As UsbConnectActivity does for the device it opens.
        HlDevice.productId = 1032
        usb.registerDataChangeListener(listener)
        service = Robolectric.buildService(USBHIDService::class.java).create()
    }

    @After
    fun tearDown() {
        usb.unregisterDataChangeListener(listener)
        service.destroy()
    }

    @Test
    fun mixerPluggedIn_connects_andANoiseSettingReadsBack() {
        val mixer = StandInDevices.select(app, "c6201") as C6201StandIn
        idleUntil { usb.isConnected() }
        assertEquals(mixer.serial, usb.connectDevice()?.sn)
        assertEquals(64, usb.singlePackSize())

        val sender = usb.obtainUsbSender6201() as ProtocolSender6201
        sender.setNoiseLevelStatus(true, 2)
        idleUntil { ProtocolData.SetResponseData(true) in answers }
        sender.getNoiseLevelStatus()
        idleUntil { answers.any { it is ProtocolData.NoiseLevelData } }

        assertEquals(ProtocolData.NoiseLevelData(true, 2), answers.last { it is ProtocolData.NoiseLevelData })
    }

    @Test
    fun secondMixerPickedWhileOneIsLinked_takesTheSettings() {
        val first = StandInDevices.select(app, "c6201") as C6201StandIn
        idleUntil { usb.isConnected() }
        val second = C6201StandIn().also { it.attach(app) }
        // As the device picker does: the chosen device's place in the system's list.
        val devices = (app.getSystemService(Context.USB_SERVICE) as UsbManager).deviceList.values
        EventBus.getDefault().post(SelectDeviceEvent(devices.indexOf(second.usbDevice)))
        idleUntil { usb.isConnected() }

        (usb.obtainUsbSender6201() as ProtocolSender6201).setNoiseLevelStatus(true, 2)
        idleUntil { ProtocolData.SetResponseData(true) in answers }

        assertNotNull(second.device.register(Command6201.CMD_APP_RX_NOISE_LEVEL_GET))
        assertNull(first.device.register(Command6201.CMD_APP_RX_NOISE_LEVEL_GET))
    }
}
