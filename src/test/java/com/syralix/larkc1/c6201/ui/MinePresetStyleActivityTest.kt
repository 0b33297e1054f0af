package com.syralix.larkc1.c6201.ui

import android.content.ComponentName
import android.os.Binder
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.syralix.account.AccountManager
import com.syralix.account.AccountTestServer
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.home.preset.my.MinePresetStyleActivity
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetListFragment
import com.syralix.larkc1.c6201.ui.recording.OnlineNetworkUtils
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.networkValidated
import com.syralix.usbmic.core.USBHIDService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * "My presets" for a signed-in account: the page reads the presets the phone keeps for the account and,
 * while it keeps none, syncs them from the server once (the stand-in server's two for 13800000000); a row's swipe
 * menu renames a preset on the server through the name dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OnlineNetworkUtils::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class MinePresetStyleActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aSignedInAccountsPresetsAreSyncedAndListed() {
        val list = signedInPresetList()

        assertEquals(setOf("Warm vocal", "Bright stage"), list.mAdapter!!.bindData.map { it.name }.toSet())
    }

    @Test
    fun aPresetIsRenamedFromItsSwipeMenu() {
        // the menu's actions need a validated network
        networkValidated()
        val list = signedInPresetList()
        val first = list.mAdapter!!.bindData[0]

        // the row's right menu: share, rename, delete
        val row = list.requireView().findViewById<RecyclerView>(R.id.rv_my_styles).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<ViewGroup>(com.syralix.application.common.R.id.swipe_right).getChildAt(1).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(com.syralix.sound.ui_component.R.id.et_input).setText("Lead")
        dialog.findViewById<View>(com.syralix.sound.ui_component.R.id.btn_positive).performClick()

        idleUntil { list.mAdapter!!.bindData.any { it.id == first.id && it.name == "Lead" } }
    }

    /** Signs 13800000000 in and opens the page once its two presets are listed. */
    private fun signedInPresetList(): MyPresetListFragment {
        AccountTestServer.signIn("13800000000")
        val userId = runBlocking { AccountManager.getAccountId() }

        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, USBHIDService::class.java), Binder())
        val activity = Robolectric.buildActivity(MinePresetStyleActivity::class.java).setup().visible().get()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<MyPresetListFragment>().single()
        idleUntil { list.viewModel.accountIdFlow.value == userId }
        idleUntil { list.mAdapter?.bindData?.size == 2 }
        return list
    }
}
