/*
 * Dialog that counts down in one-second steps on the main thread and then closes both itself and
 * its host activity. initView shows the starting value and posts the first tick. Each tick
 * decrements the counter and either reschedules itself or ends the countdown, and onDestroy
 * removes any tick still pending.
 */
package com.syralix.application.common.widget

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseDialogFragment
import com.syralix.application.common.databinding.CountDialogViewBinding
import com.syralix.larkc1.shared_resource.R

class CountDownDialog :
    BaseDialogFragment<CountDialogViewBinding?>(CountDialogViewBinding::inflate) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starting at 3, the text shows 3, then 2 and 1 a second apart, and the third tick closes
     * everything.
     */
    private var countdownTime = 3
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            countdownTime--
            if (countdownTime <= 0) {
                // The countdown also ends while the screen is in the background, after its state
                // was saved, where a plain dismiss() would throw.
                dismissAllowingStateLoss()
                // Finishing the host also closes the screen behind the dialog; when the fragment
                // is already detached, activity is null and nothing is finished.
                val activity = activity
                activity?.finish()
            } else {
                binding!!.tvCountMsg.text =
                    getString(R.string.device_restart_success_msg, countdownTime)
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun initWindow(dialog: Dialog?) {
        if (dialog != null) {
            // The window spans the screen width minus 28dp on each side and has a transparent
            // background, so only the layout's own drawn content shows.
            val padding = SizeUtils.dp2px(28f)
            val width: Int = resources.displayMetrics.widthPixels - 2 * padding
            val window = dialog.window
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            val dialogWindow = dialog.window
            dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    override fun initView() {
        binding!!.tvCountMsg.text = getString(R.string.device_restart_success_msg, countdownTime)
        handler.postDelayed(runnable, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 在fragment销毁时移除回调
        handler.removeCallbacks(runnable)
    }
}
