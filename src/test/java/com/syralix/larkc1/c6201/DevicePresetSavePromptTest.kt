package com.syralix.larkc1.c6201

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.syralix.account.AccountManager
import com.syralix.account.AccountTestServer
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.account.utils.AcStore
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListFragment
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListV2Fragment
import com.syralix.larkc1.c6201.ui.recording.OnlineNetworkUtils
import com.syralix.larkc1.c6201.ui.remote.LiveControlActivity
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The home's preset strip, signed in, while the mixer holds a preset the account has not saved (its device
 * card): picking another preset asks whether to save the device's settings, and "OK" saves them as a preset
 * of the account; a preset just applied from the strip counts as saved (no device card).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [StandInUsbConnection::class, StandInGatt::class, OnlineNetworkUtils::class],
    instrumentedPackages = ["com.blankj.utilcode.util"],
)
class DevicePresetSavePromptTest : MixerOverUsb() {

    @After
    fun clearDeviceAndAccountState() {
        PresetRuntimeCoordinator.clearDeviceRuntimeCache()
        // The next test's app start would check a stored token, and that check could land after its own sign-in.
        AcStore.remove("token")
    }

    @Test
    fun pickingAnotherPresetAsksAndSaveSavesTheMixersPreset() {
        // A number of its own (the stand-in server registers it): its presets are only what this test saves.
        val phone = "13700000008"
        runBlocking {
            AccountManager.proxy.getSmsVerifyCode(SmsVerifyCodeRequest(phone, "c", "l", "o", "p", "0", "LOGIN"))
            AccountManager.proxy.login(LoginRequest.LoginByVerifyCode(phone, AccountTestServer.server.sentCode(phone)))
        }
        PresetRuntimeCoordinator.updateDeviceRuntimeSnapshot(
            MusicStyleRuntimeData(HLMusicStyleEntity(HLMusicInfo(musicId = "9003", musicName = "Pop vocal")))
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val strip = MyPresetHomeListV2Fragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, strip).commitNow()
        idleUntil { strip.myPresetUiState.value.items.any { it.isDeviceItem } }

        strip.viewModel.onPresetItemClicked(PresetDisplayItem("1002", "Warm vocal", ""), true)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals(
            activity.getString(com.syralix.larkc1.shared_resource.R.string.preset_device_modified_save_prompt),
            prompt.findViewById<TextView>(com.syralix.sound.ui_component.R.id.tv_dialog_title).text.toString(),
        )

        prompt.findViewById<View>(com.syralix.sound.ui_component.R.id.btn_positive).performClick()
        // Saved: the account's presets, read back from the server, now hold the mixer's preset.
        idleUntil { strip.myPresetUiState.value.items.any { !it.isDeviceItem && it.name == "Pop vocal" } }
    }

    @Test
    fun aPresetJustAppliedFromTheStripCountsAsSaved() {
        // The stand-in server gives this number the presets Warm vocal and Bright stage; the live panel syncs them.
        AccountTestServer.signIn("13800000000")
        val activity = Robolectric.buildActivity(LiveControlActivity::class.java).setup().visible().get()
        val area = activity.supportFragmentManager.fragments.filterIsInstance<MyPresetHomeListFragment>().single()
        idleUntil { area.myPresetUiState.value.items.any { it.name == "Warm vocal" } }

        val warm = area.myPresetUiState.value.items.first { it.name == "Warm vocal" }
        area.viewModel.onPresetItemClicked(warm, true)
        // Applied: the strip selects it, the mixer's preset now Warm vocal.
        idleUntil { area.myPresetUiState.value.selectedId == warm.id }
        // No device card for the mixer's unchanged preset, so a switch to another preset has nothing to ask about.
        assertEquals(listOf("Warm vocal", "Bright stage"), area.myPresetUiState.value.items.map { it.name })
    }
}
