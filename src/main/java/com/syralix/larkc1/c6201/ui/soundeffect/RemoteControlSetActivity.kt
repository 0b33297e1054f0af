/*
 * Hosts RemoteControlSetFragment full-screen under a toolbar whose left view closes the activity.
 * It is opened through ARouter by path, and start navigates to that same path. initView draws
 * behind transparent system bars, then adds the fragment only when the container is empty;
 * initData and initFlow stay empty.
 */
package com.syralix.larkc1.c6201.ui.soundeffect

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ActivityRemoteControlSetBinding
import com.syralix.larkc1.c6201.ui.base.Default6201ViewModel
import com.syralix.larkc1.c6201.ui.soundeffect.fragment.RemoteControlSetFragment
import com.syralix.mic_usb.base.BaseUSBActivity

/**
 * This path must stay identical to the one built in start, or navigation finds no destination.
 */
@Route(path = "/c6201/soundeffect/remote-control-set")
class RemoteControlSetActivity :
    BaseUSBActivity<ActivityRemoteControlSetBinding, Default6201ViewModel>(
        ActivityRemoteControlSetBinding::inflate
    ) {

    companion object {
        const val TAG = "RemoteControlSetActivity"

        fun start(context: Context) {
            ARouter.getInstance().build("/c6201/soundeffect/remote-control-set")
                .navigation(context)
        }
    }

    override fun initView() {
        initEdgeToEdge()
        // 首次创建时添加默认 Fragment
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, RemoteControlSetFragment())
                .commit()
        }
        
        // Activity 层封装返回点击事件
        binding.tbKeySet.leftView.setOnClickListener {
            finish()
        }
    }

    private fun initEdgeToEdge() {
        // 启用 Edge-to-Edge
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )

        // 适配刘海屏和异形屏（28+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // SHORT_EDGES lets the window lay out into the display cutout area along the short
            // screen edges.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // 状态栏适配：标题栏适配状态栏，内容区适配导航栏
        WindowInsetsHelper.setStatusBarInsets(binding.tbKeySet)
        // Because both bars are transparent, these paddings keep the toolbar below the status bar
        // and the fragment content above the navigation bar.
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.fragmentContainer)
    }

    override fun initData() {
        // Activity 层无需加载数据
    }

    override fun initFlow() {
        // Activity 层无需观察数据
    }
}
