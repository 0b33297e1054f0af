package com.syralix.larkc1.c6303.ui.canto

import android.view.View
import com.syralix.larkc1.ReceiverOverUsb
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.larkc1.c6303.ui.canto.util.CantoLocalModelDataManager
import com.syralix.larkc1.idle
import com.syralix.standin.C6303StandIn
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ModAlgBelTProtocol
import unnamed.cmdSerialize

/** A vocal model the receiver holds (set up on another phone) is synced into the phone's models on the Bel Canto page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class SyncVocalModelTest : ReceiverOverUsb<C6303StandIn>("c6303") {

    @Test
    fun receiversModelIsSyncedToThePhone() {
        receiver.belCanto.slots[0] = ModAlgBelTProtocol().apply {
            belUiH.baseName = "Stage"
            belUiH.templateId = "T42"
            belUiH.algSwitch = true
        }.cmdSerialize()
        connect()
        val home = open(HLDeviceVolTrack6303Activity::class.java)
        idle(2000)
        home.requireViewById<View>(R.id.ct_canto).performClick()
        idle(3000)

        assertTrue(CantoLocalModelDataManager.getLocalModelList().any { it.name == "Stage" })
    }
}
