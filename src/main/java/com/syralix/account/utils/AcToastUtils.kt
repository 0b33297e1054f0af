/*
 * Shows short custom toasts built from AcToastLayoutBinding and styled with the current
 * AccountThemeUtils tokens. Both showShortToast overloads first check whether the caller is on the
 * main looper. If so, they build and show the toast at once; otherwise they post that work to a
 * handler bound to the main looper, so the view is always created and shown on the main thread.
 * The resource overload resolves its text through the application context.
 */
package com.syralix.account.utils

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ConvertUtils
import com.syralix.account.base.getApplication
import com.syralix.account.databinding.AcToastLayoutBinding

class AcToastUtils {
    companion object {
        /**
         * Created once on the main looper; posting to it moves toast work from background threads
         * onto the UI thread.
         */
        private val handler = Handler(Looper.getMainLooper())

        fun showShortToast(@StringRes msg: Int){
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showSystemToast(getApplication().getString(msg))
            } else {
                handler.post {
                    // The string is resolved inside the posted block, so it is read on the main
                    // thread when the block runs.
                    showSystemToast(getApplication().getString(msg))

                }
            }
        }
        fun showShortToast(msg: String) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showSystemToast(msg)
            } else {
                handler.post {
                    showSystemToast(msg)

                }
            }
        }

        private fun showSystemToast(msg: String) {
            val accountTokens = AccountThemeUtils.currentTokens()

            val toast = Toast(getApplication())
            val binding = AcToastLayoutBinding.inflate(
                LayoutInflater.from(getApplication())
            )
            binding.root.background=AccountThemeUtils.roundedRect(accountTokens.toastBackground,12f)
            binding.tvToast.setTextColor(accountTokens.toastText)
            binding.tvToast.text = msg
            toast.view = binding.root
            toast.duration = Toast.LENGTH_SHORT
            // Anchors the toast at the top, centred horizontally, 54 dp below the top edge in
            // pixels.
            toast.setGravity(Gravity.TOP or Gravity.CENTER, 0, ConvertUtils.dp2px(54f))
            toast.show()

        }

    }
}
