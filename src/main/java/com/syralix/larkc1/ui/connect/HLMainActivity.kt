package com.syralix.larkc1.ui.connect

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.syralix.application.httpcommon.utils.Util
import com.syralix.larkc1.databinding.ActivityHlMainBinding
import com.syralix.larkc1.router.RouterConstance
import com.syralix.larkc1.ui.CommunityTabLazyHostFragment
import com.syralix.larkc1.ui.MomaSchoolTabLazyHostFragment
import com.syralix.larkc1.ui.me.MineContentInsetsProvider
import com.syralix.larkc1.ui.me.MineFragment
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.core.USBHIDService

/**
 * The main screen that MainActivity opens: the device home, the community tab (Moma school in the
 * overseas build) and Mine, switched by the bottom bar.
 */
@Route(path = RouterConstance.ACTIVITY_HLMAIN_ACTIVITY)
class HLMainActivity : BaseActivity<ActivityHlMainBinding>(ActivityHlMainBinding::inflate, false),
    MineContentInsetsProvider {

    companion object {
        private const val PAGE_MAIN = 0
        private const val PAGE_SCHOOL = 1
        private const val PAGE_ME = 2
    }

    val isMomaSchoolPageSelected: Boolean
        get() = Util.isOverseas() && binding.viewpager.currentItem == PAGE_SCHOOL

    fun isCommunityPageSelected(): Boolean = !Util.isOverseas() && binding.viewpager.currentItem == PAGE_SCHOOL

    override val mineContentTopInset: Int
        get() = BarUtils.getStatusBarHeight()

    override fun initView() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomBar) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bars.bottom)
            insets
        }
        binding.viewpager.isUserInputEnabled = false
        binding.viewpager.offscreenPageLimit = 2
        binding.viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 3

            override fun createFragment(position: Int): Fragment = when (position) {
                PAGE_MAIN -> MainFragment()
                PAGE_SCHOOL -> if (Util.isOverseas()) MomaSchoolTabLazyHostFragment() else CommunityTabLazyHostFragment()
                else -> MineFragment()
            }
        }
        binding.tabMain.setOnClickListener { selectPage(PAGE_MAIN) }
        binding.tabMomaSchool.setOnClickListener { selectPage(PAGE_SCHOOL) }
        binding.tabMe.setOnClickListener { selectPage(PAGE_ME) }
        selectPage(PAGE_MAIN)
    }

    /** Bound for as long as the home lives, as the device pages bind it. */
    private val usbConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    override fun initData() {
        // The home learns of USB devices (attached before or during its run) from USBHIDService's
        // attach and detach events, so it keeps the service alive.
        bindService(Intent(this, USBHIDService::class.java), usbConnection, BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindService(usbConnection)
    }

    override fun initObserver() {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Routes back to the main screen (USB detach, the device pages' exits) land on the home.
        selectPage(PAGE_MAIN)
    }

    private fun selectPage(page: Int) {
        binding.viewpager.setCurrentItem(page, false)
        listOf(binding.tabMain, binding.tabMomaSchool, binding.tabMe).forEachIndexed { index, tab ->
            tab.isSelected = index == page
            (tab as ViewGroup).children.forEach { it.isSelected = index == page }
        }
    }
}
