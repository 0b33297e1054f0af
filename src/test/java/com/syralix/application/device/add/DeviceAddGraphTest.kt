package com.syralix.application.device.add

import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The add-device screen opens as the app starts it: its navigation host inflates nav_graph_moma_main
 * and shows the Bluetooth search first.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceAddGraphTest {

    @Test
    fun opensOnTheBluetoothSearchOfItsGraph() {
        val activity = Robolectric.buildActivity(DeviceMomaAddActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment

        assertEquals(R.id.nav_graph_main, host.navController.graph.id)
        assertEquals(R.id.fragment_ble_add_searching, host.navController.currentDestination?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is BleMomaSearchWithResultFragment)
    }
}
