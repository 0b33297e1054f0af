package com.syralix.application.device.add

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.service.ServiceManager
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.texts
import com.syralix.standin.BleMicStandIn
import com.syralix.standin.C6201BleStandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Adding a device over Bluetooth: DeviceBlueAddActivity's search screen scans through the BLE service
 * (FastBle over Robolectric's Bluetooth shadows) and lists the devices advertising nearby (the C6201 and the
 * 6701 wireless mic stand-ins, found in the same moment), by name, in its one result dialog; DeviceAddActivity's
 * older search (comm's 6701 scan) lists the wireless mic in its result grid. A picked row keeps its mark on its
 * device when a scan update reorders the list, and the tick of a tapped result row stays through a rebind.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class DeviceBlueAddScanTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        ServiceManager.bleService().stopBleScan()
        ServiceManager.bleService().clearDiscoveredDevices()
    }

    @Test
    fun search_listsTheDevicesAdvertisingNearby() {
        val mixer = StandInDevices.select(app, "c6201-ble") as C6201BleStandIn
        val mic = StandInDevices.select(app, "blemic") as BleMicStandIn

        val activity = Robolectric.buildActivity(
            DeviceBlueAddActivity::class.java,
            Intent(app, DeviceBlueAddActivity::class.java).putExtra(DeviceBlueAddActivity.DEVICE_TYPE, 1032)
        ).setup().get()
        // Through the 30-second scan (BleCommunicator's scan rule) and the list's update after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))

        val found = ServiceManager.bleService().getDiscoveredDevices().associateBy { it.deviceMac }
        assertEquals(mixer.sn, found.getValue(mixer.mac).deviceSN)
        assertEquals(1032, found.getValue(mixer.mac).productId)
        assertTrue(found.containsKey(mic.mac))
        val dialog = dialogs(activity).single { it.tag == "bleSearchResultDialog" }
        val list = findList(dialog.dialog!!.window!!.decorView)!!
        val adapter = list.adapter!!
        val names = (0 until adapter.itemCount).flatMap { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            texts(holder.itemView)
        }
        assertTrue(names.toString(), names.containsAll(listOf(mixer.name, mic.name)))
    }

    @Test
    fun search_aRowPickedThenAReorderedList_keepsTheMarkOnThePickedDevice() {
        StandInDevices.select(app, "c6201-ble")
        StandInDevices.select(app, "blemic")
        val activity = Robolectric.buildActivity(
            DeviceBlueAddActivity::class.java,
            Intent(app, DeviceBlueAddActivity::class.java).putExtra(DeviceBlueAddActivity.DEVICE_TYPE, 1032)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        val dialog = dialogs(activity).single { it.tag == "bleSearchResultDialog" } as BleSearchListDialog
        val list = findList(dialog.dialog!!.window!!.decorView)!!
        val adapter = list.adapter as BleSearchDevItemAdapter
        fun row(position: Int) = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView

        assertEquals(2, adapter.itemCount)
        row(0).performClick()
        val picked = dialog.currentSelectDevice!!
        // The next scan update lists the same devices in the other order.
        dialog.setBleDeviceList(adapter.dataList.reversed())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        val marked = (0 until adapter.itemCount).filter { row(it).findViewById<View>(R.id.img_select).isSelected }
        assertEquals(listOf(adapter.dataList.indexOf(picked)), marked)
    }

    @Test
    fun resultRows_aTappedRow_staysTickedWhenTheListRebinds() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = CleanAdapter(activity).registerHolders(DeviceSearchResult2Holder::class.java)
        list.adapter = adapter
        adapter.setData(List(3) { DeviceShowInfo() })
        fun layOut() = list.run { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        fun ticked() = (0 until 3).filter {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.img_select).isSelected
        }
        layOut()

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        adapter.notifyDataSetChanged()
        layOut()

        assertEquals(listOf(1), ticked())
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    @Test
    fun deviceAddActivity_listsTheMicAdvertisingNearby() {
        val mic = StandInDevices.select(app, "blemic") as BleMicStandIn

        val activity = Robolectric.buildActivity(DeviceAddActivity::class.java).setup().get()
        // The scan starts on the IO pool; its results reach the list through the main looper.
        idleUntil {
            findList(activity.window.decorView)?.let { it.visibility == View.VISIBLE && mic.name in texts(it) } == true
        }

        val list = findList(activity.window.decorView)!!
        assertEquals(View.VISIBLE, list.visibility)
        assertTrue(texts(list).toString(), mic.name in texts(list))
    }

    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    private fun dialogs(activity: FragmentActivity): List<DialogFragment> =
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>()
}
