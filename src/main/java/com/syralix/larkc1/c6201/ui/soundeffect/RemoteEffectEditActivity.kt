/*
 * Shows up to six remote keys as tabs over a ViewPager2, one RemoteEffectTabFragment per key.
 * initView reads keys from a fresh RemoteControlRepository and feeds the same trimmed list to
 * RemoteEffectPagerAdapter and to the TabLayoutMediator, so tab positions and page positions index
 * the same keys. Each tab uses a custom TextView styled by selector resources, and the screen
 * draws edge-to-edge behind transparent bars.
 */
package com.syralix.larkc1.c6201.ui.soundeffect

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ActivityRemoteEffectEditBinding
import com.syralix.larkc1.c6201.ui.base.Default6201ViewModel
import com.syralix.larkc1.c6201.ui.remote.RemoteControlRepository
import com.syralix.mic_usb.base.BaseUSBActivity

@Route(path = "/c6201/soundeffect/remote-effect-edit")
class RemoteEffectEditActivity :
    BaseUSBActivity<ActivityRemoteEffectEditBinding, Default6201ViewModel>(
        ActivityRemoteEffectEditBinding::inflate
    ) {

    companion object {
        private const val EFFECT_TAB_TEXT_SIZE_SP = 14f
        /**
         * Caps the tabs shown: with eight keys only the first six appear, and with three keys all
         * three appear.
         */
        private const val EFFECT_TAB_COUNT = 6

        fun start(context: Context) {
            ARouter.getInstance().build("/c6201/soundeffect/remote-effect-edit")
                .navigation(context)
        }
    }

    override fun initData() {
    }

    override fun initFlow() {
    }

    override fun initView() {
        initEdgeToEdge()
        binding.tbRemoteEffectEdit.leftView.setOnClickListener { finish() }
        val uiKeys = RemoteControlRepository().getRemoteKeyData().take(EFFECT_TAB_COUNT)
        binding.vpRemoteEffect.adapter = RemoteEffectPagerAdapter(this, uiKeys)
        if (uiKeys.isNotEmpty()) {
            // Keeps every page alive once created; the guard is needed because ViewPager2 rejects
            // a limit of zero, which an empty list would give.
            binding.vpRemoteEffect.offscreenPageLimit = uiKeys.size
        }
        // attach must come after the adapter is set, since the mediator requires one;
        // uiKeys[position] stays in range because the adapter counts the same list.
        TabLayoutMediator(binding.tlRemoteEffect, binding.vpRemoteEffect) { tab, position ->
            tab.customView = createEffectTabView(uiKeys[position].name)
        }.attach()
    }

    /**
     * textSize here is in sp. Zero minWidth and minHeight let the 30dp-tall, wrap-width tab fit
     * its text plus 18dp side padding, and the color and background selectors change its look with
     * the tab's selected state.
     */
    private fun createEffectTabView(title: String): TextView = TextView(this).apply {
        text = title
        gravity = Gravity.CENTER
        includeFontPadding = false
        textSize = EFFECT_TAB_TEXT_SIZE_SP
        minWidth = 0
        minHeight = 0
        setPadding(SizeUtils.dp2px(18f), 0, SizeUtils.dp2px(18f), 0)
        setTextColor(ContextCompat.getColorStateList(context, R.color.remote_effect_tab_text_selector))
        background = ContextCompat.getDrawable(context, R.drawable.bg_remote_effect_tab_selector)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(30f))
    }

    private fun initEdgeToEdge() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.tbRemoteEffectEdit)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.vpRemoteEffect)
    }
}
