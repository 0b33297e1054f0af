package com.syralix.blemic.setting

import android.view.View
import com.syralix.blemic.databinding.ActivitySignalModeBinding
import com.syralix.usbmic.base.BaseActivity

/**
 * Signal mode, opened from the settings: the enhanced or the normal signal, the chosen one
 * marked. The code holds no device command for the mode, so the choice stays on this screen.
 */
class SignalModeActivity : BaseActivity<ActivitySignalModeBinding>(ActivitySignalModeBinding::inflate) {

    override fun initView() {
        binding.titleBarSignal.getLeftView().setOnClickListener { finish() }
        binding.clEnhanceSignal.setOnClickListener { showMode(true) }
        binding.clNormalSignal.setOnClickListener { showMode(false) }
        showMode(false)
    }

    override fun initData() {
    }

    override fun initObserver() {
    }

    private fun showMode(enhance: Boolean) {
        binding.icEnhanceSignal.visibility = if (enhance) View.VISIBLE else View.INVISIBLE
        binding.icNormalSignal.visibility = if (enhance) View.INVISIBLE else View.VISIBLE
    }
}
