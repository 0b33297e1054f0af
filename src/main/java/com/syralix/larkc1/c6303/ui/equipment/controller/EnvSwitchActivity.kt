package com.syralix.larkc1.c6303.ui.equipment.controller

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.http.ServiceCreator
import com.syralix.larkc1.c6303.databinding.ActivityEnvSwitchBinding

/**
 * 环境切换调试页。
 *
 * 选中环境后写入 [ServiceCreator.httpModeOverride]，并重启 App。
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/equipment/env-switch")
class EnvSwitchActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEnvSwitchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEnvSwitchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initEdgeToEdgeAdapter()
        initView()
    }

    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsetsMargin(binding.titleBarView)
        WindowInsetsHelper.setNavigationBarInsets(binding.btnEnvReset)
    }

    private fun initView() {
        updateCurrentEnvDisplay()
        binding.titleBarView.leftView.setOnClickListener { finish() }

        binding.btnEnvTest.setOnClickListener {
            ServiceCreator.httpModeOverride = ServiceCreator.HttpModeOverride.TEST
            restartApp()
        }
        binding.btnEnvPre.setOnClickListener {
            ServiceCreator.httpModeOverride = ServiceCreator.HttpModeOverride.PRE
            restartApp()
        }
        binding.btnEnvProduct.setOnClickListener {
            ServiceCreator.httpModeOverride = ServiceCreator.HttpModeOverride.RELEASE
            restartApp()
        }
        binding.btnEnvReset.setOnClickListener {
            // Setting null clears the override, and the display then reads "default (follows build
            // config)".
            ServiceCreator.httpModeOverride = null
            restartApp()
        }
    }

    private fun updateCurrentEnvDisplay() {
        // Any value other than the three named modes, null included, falls through to the default
        // label.
        val baseText = when (ServiceCreator.httpModeOverride) {
            ServiceCreator.HttpModeOverride.TEST -> "测试环境 (TEST)"
            ServiceCreator.HttpModeOverride.PRE -> "预发布环境 (PRE)"
            ServiceCreator.HttpModeOverride.RELEASE -> "正式环境 (PRODUCT)"
            else -> "默认（跟随编译配置）"
        }
        binding.tvCurrentEnv.text = baseText
    }

    /**
     * The override needs a fresh process before it takes effect, so the launcher task is rebuilt
     * and the current process is then killed.
     */
    private fun restartApp() {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        // If there is no launch intent, the component is null and the restart intent has no
        // target.
        startActivity(Intent.makeRestartActivityTask(intent?.component))
        // This kills the process right away, so nothing after it runs. The override must already
        // be stored by the time this line is reached.
        Process.killProcess(Process.myPid())
    }
}
