package com.syralix.larkc1.shell

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.syralix.account.databinding.AcToastLayoutBinding
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.HLDevice6302Activity
import com.syralix.larkc1.HLDevice6902Activity
import com.syralix.larkc1.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.ui.custom.CustomFunctionActivity
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.standin.UsbStandIn
import com.syralix.usbmic.core.USBHIDService
import com.syralix.usbmic.data.CustomBtnBean
import com.syralix.usbmic.data.CustomFunctionBean
import com.syralix.usbmic.data.DeviceBtnCustom.BtnFunction
import com.syralix.usbmic.data.DeviceBtnCustom.BtnOperation
import com.syralix.usbmic.data.DeviceBtnCustom.ClickOperation
import com.syralix.usbmic.protocol.Pro_get_heart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The older mics' pages over their own protocols: the 6902 page reads its mails (DevicePresenter's Messenger) and the
 * C6108 page its V2 frames (UsbMessengerV2, control transfers); each shows the heartbeat the receiver answers. The 6902
 * page takes a newer firmware its presenter finds, and once back from the background still closes when unplugged.
 * The C6108's custom-function page refuses a third function while both buttons hold one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class OlderMicPagesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun page6902_showsTheMicsBatteriesAndNoiseFromItsMails() {
        val page = open(HLDevice6902Activity::class.java, "hidmic", 1)
        idleUntil { page.findViewById<TextView>(R.id.mic1_battery).text.toString() == "Battery 80%" }

        assertEquals("Battery 80%", page.findViewById<TextView>(R.id.mic2_battery).text.toString())
        val noise = page.findViewById<android.view.ViewGroup>(R.id.noise_reduction_btn_group)
        idleUntil { noise.findViewWithTag<View>("2").isSelected }
        // a volume below 0 dB reported by the receiver selects its button (tag "-6")
        page.onGetVolume(-6)
        assertTrue(page.findViewById<View>(R.id.voice_1).isSelected)
    }

    @Test
    fun page6902_takesANewFirmwareVersionFromItsPresenter() {
        val page = open(HLDevice6902Activity::class.java, "hidmic", 1)
        page.onFindNewVersion()

        assertEquals(true, page.findViewById<View>(R.id.device_upgrade).getTag(R.id.device_upgrade))
    }

    @Test
    fun page6902_backFromTheBackground_stillClosesWhenTheReceiverIsUnplugged() {
        val standIn = StandInDevices.select(app, "hidmic") as UsbStandIn
        val page = launch(HLDevice6902Activity::class.java, standIn, 1)
        page.pause().stop().restart().resume()
        standIn.detach(app)

        idleUntil { page.get().isFinishing }
    }

    @Test
    fun pageC6108_showsTheHeartbeatOfItsV2Frames() {
        val page = open(HLDevice6302Activity::class.java, "c6108", 1031)
        idleUntil { page.findViewById<View>(R.id.strong_level).isSelected }

        assertTrue(page.findViewById<CompoundButton>(R.id.noise_level_switch).isChecked)
    }

    @Test
    fun pageC6108_customFunctions_aThirdFunctionWhileBothButtonsAreTaken_isRefused() {
        val page = open(CustomFunctionActivity::class.java, "c6108", 1031)
        // button 1: mute all on the phone power double click; button 2: mute alone on the TX power double click
        page.onResHeartInfo(Pro_get_heart().apply { receiveData(byteArrayOf(1, 1, 80, 80, 0, 0, 0, 0, 0, 0, 0, 0x21, 0x36)) })
        val identify = page.getString(BtnFunction.TX_IDENTIFY.functionName)
        page.onCustomFunctionSwitch(CustomFunctionBean(identify, page.getString(BtnOperation.NOT_SET.btnName), true, false), true)
        page.onBtnOptionClick(CustomBtnBean(identify, BtnOperation.TX_POWER_BTN, false))
        page.onClickOptionClick(ClickOperation.TRIPLE)

        val toast = AcToastLayoutBinding.bind(ShadowToast.getLatestToast().view!!).tvToast.text.toString()
        assertEquals(page.getString(com.syralix.larkc1.shared_resource.R.string.device_set_fail), toast)
    }

    /** The receiver plugged in and linked by the USB service, then its page opened as the home hands it over. */
    private fun <T : android.app.Activity> open(page: Class<T>, device: String, productId: Int): T =
        launch(page, StandInDevices.select(app, device) as UsbStandIn, productId).get()

    private fun <T : android.app.Activity> launch(page: Class<T>, standIn: UsbStandIn, productId: Int): ActivityController<T> {
        Robolectric.buildService(USBHIDService::class.java).create()
        idleUntil { ServiceManager.globalService().deviceInfo().usbDevice?.device?.productId == productId }
        return Robolectric.buildActivity(page, Intent(app, page).putExtra("device", standIn.usbDevice)).setup()
    }
}
