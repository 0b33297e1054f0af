package com.syralix.larkc1.shell

import android.app.Application
import android.view.View
import com.syralix.application.common.R as CommonR
import com.syralix.blemic.db.BleMicDb
import com.syralix.blemic.db.DeviceConnectEntity
import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.larkc1.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.ui.connect.HLMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * Deleting a wireless mic from the home: its stored record shows as a card; a long press opens delete mode, a tap
 * checks the card, Delete asks, and Confirm removes the device from the stored devices.
 */
@RunWith(RobolectricTestRunner::class)
class HomeDeviceDeleteTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val mac = "67:01:00:00:00:01"

    @Test
    fun confirmedDelete_removesTheStoredDevice() {
        val dao = BleMicDb.getInstance(app).deviceConnectDao()
        runBlocking(Dispatchers.IO) {
            dao.insert(DeviceConnectEntity(mac, "67010000000001", "C6701", ProductDeviceID.SOUND.C6701_INLAND.deviceType))
        }
        val home = Robolectric.buildActivity(HLMainActivity::class.java).setup().get()
        var card: View? = null
        idleUntil { card = home.findViewById(R.id.cl_root); card != null }
        card!!.performLongClick()
        val delete = home.findViewById<View>(R.id.iv_device_delete)
        idleUntil { delete.isShown }
        home.findViewById<View>(R.id.cl_root).performClick()
        idleUntil { delete.isClickable }
        delete.performClick()
        var confirm: View? = null
        idleUntil { confirm = ShadowDialog.getLatestDialog()?.findViewById(CommonR.id.btn_dialog_confirm); confirm?.isShown == true }
        confirm!!.performClick()
        val stored = { runBlocking(Dispatchers.IO) { dao.queryById(mac) } }
        idleUntil { stored() == null }
        assertNull(stored())
    }
}
