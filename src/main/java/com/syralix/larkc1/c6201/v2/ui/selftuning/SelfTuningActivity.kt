/*
 * Runs a multi-step self-tuning flow in a ViewPager2 whose page list starts with only the type
 * choice and is rebuilt once a type is picked. Pages call back through SelfTuningHost: a type
 * choice derives the following pages from that type and the device's online state, and advancing
 * past the last page opens the panel route and closes. Swiping is off, so pages change only
 * through these callbacks and the back handler. The top bar shows a close icon on the mic page and
 * a skip label elsewhere.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import android.graphics.Color
import android.os.Build
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.base.LifecycleIntent
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.larkc1.c6201.databinding.ActivitySelfTuningBinding
import com.syralix.larkc1.c6201.ui.base.Default6201ViewModel
import com.syralix.larkc1.c6201.ui.guide.adapter.GuidePagerAdapter
import com.syralix.larkc1.c6201.v2.ui.guide.viewmodel.WearGuideV2ViewModel
import com.syralix.larkc1.c6201.v2.ui.selftuning.fragment.SelfTuningBluetoothFragment
import com.syralix.larkc1.c6201.v2.ui.selftuning.fragment.SelfTuningInstrumentFragment
import com.syralix.larkc1.c6201.v2.ui.selftuning.fragment.SelfTuningMicFragment
import com.syralix.larkc1.c6201.v2.ui.selftuning.fragment.SelfTuningMonitorFragment
import com.syralix.larkc1.c6201.v2.ui.selftuning.fragment.SelfTuningTypeFragment
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.util.LogUtil

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/selftuning/main")
class SelfTuningActivity :
    BaseUSBActivity<ActivitySelfTuningBinding, Default6201ViewModel>(ActivitySelfTuningBinding::inflate, false),
    SelfTuningHost {

    private val soundViewModel: WearGuideV2ViewModel by viewModels()
    /**
     * Kept so that a rebuilt TYPE page is created with the choice already made.
     */
    private var selectedType: SelfTuningType? = null
    /**
     * Pager positions index into this list, so updateTopBar and goNextPage read the same order the
     * adapter was built from.
     */
    private var pages: List<SelfTuningPage> = listOf(SelfTuningPage.TYPE)

    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )

        // The display cutout mode exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        WindowInsetsHelper.setStatusBarInsetsMargin(binding.ctTopBar)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.viewPager)
    }

    override fun initData() {}

    override fun initFlow() {}

    override fun initView() {
        LogUtil.i(TAG) { "initView" }
        initEdgeToEdgeAdapter()
        soundViewModel.dispatch(LifecycleIntent.OnCreateIntent())
        setupViewPager()
        binding.tvSkip.setOnClickListener { finishSelfTuning() }
        binding.ivClose.setOnClickListener { finishSelfTuning() }

        // On any page after the first, back moves one page back; on the first page it ends the
        // flow.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val index = binding.viewPager.currentItem
                if (index > 0) {
                    binding.viewPager.setCurrentItem(index - 1, true)
                } else {
                    finishSelfTuning()
                }
            }
        })
    }

    private fun setupViewPager() {
        // With user input off, pages change only through code.
        binding.viewPager.isUserInputEnabled = false
        rebuildPages()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTopBar(position)
            }
        })
        // Sets the bar for the first page directly, without relying on the callback.
        updateTopBar(0)
    }

    private fun rebuildPages() {
        // Replaces the whole adapter with new fragments, so every rebuild recreates all pages,
        // including TYPE.
        binding.viewPager.adapter = GuidePagerAdapter(this, pages.map { createPageFragment(it) })
    }

    private fun createPageFragment(page: SelfTuningPage): Fragment = when (page) {
        SelfTuningPage.TYPE -> SelfTuningTypeFragment.newInstance(selectedType)
        SelfTuningPage.INSTRUMENT -> SelfTuningInstrumentFragment()
        SelfTuningPage.BLUETOOTH -> SelfTuningBluetoothFragment()
        SelfTuningPage.MIC -> SelfTuningMicFragment()
        SelfTuningPage.MONITOR -> SelfTuningMonitorFragment()
    }

    private fun updateTopBar(position: Int) {
        // With getOrNull, a position outside the list counts as not MIC.
        val isMic = pages.getOrNull(position) == SelfTuningPage.MIC
        binding.ivClose.isVisible = isMic
        binding.tvSkip.isVisible = !isMic
    }

    override fun onTuningTypeSelected(type: SelfTuningType) {
        LogUtil.i(TAG) { "onTuningTypeSelected: $type" }
        selectedType = type
        // BOTH sets both flags, so it can add both the instrument and the Bluetooth pages.
        val needInstrument = type == SelfTuningType.BOTH || type == SelfTuningType.INSTRUMENT
        val needBluetooth = type == SelfTuningType.BOTH || type == SelfTuningType.ACCOMPANIMENT
        if (needInstrument) {
            soundViewModel.ensure35PortDirectionInputIfNeeded()
        }
        // A null heartInfo counts as offline.
        val owsOnline = soundViewModel.guideSoundUiState.value.heartInfo?.owsOnline == true

        // The Bluetooth page is only needed while the OWS device is not yet online
        pages = buildList {
            add(SelfTuningPage.TYPE)
            if (needInstrument) {
                add(SelfTuningPage.INSTRUMENT)
            }
            if (needBluetooth) {
                if (!owsOnline) {
                    add(SelfTuningPage.BLUETOOTH)
                }
            }
            add(SelfTuningPage.MONITOR)
            add(SelfTuningPage.MIC)
        }
        rebuildPages()
        // Index 1 is always the first step after TYPE, because every list built above has at least
        // three pages.
        binding.viewPager.setCurrentItem(1, true)
    }

    override fun goNextPage() {
        // For example, with four pages on index 3, next is 4, so the panel opens and the flow
        // ends.
        val next = binding.viewPager.currentItem + 1
        if (next < pages.size) {
            binding.viewPager.setCurrentItem(next, true)
        } else {
            ARouter.getInstance().build("/c6201/selftuning/panel").navigation()
            finishSelfTuning()
        }
    }

    /**
     * Skip, close, back on the first page and the end of the flow all exit here.
     */
    override fun finishSelfTuning() {
        finish()
    }

    companion object {
        private const val TAG = "SelfTuningActivity"
    }
}
