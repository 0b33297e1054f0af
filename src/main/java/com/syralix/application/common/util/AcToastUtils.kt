/*
 * Shows short custom toasts that carry text and an optional icon, and can be called from any
 * thread. Each public entry point checks whether it is already on the main looper. If it is, the
 * toast is shown at once; if not, the work is posted to a shared main-thread Handler, so views are
 * only built on the UI thread. All display goes through one private builder. Its default gravity
 * and vertical offset are centered on sw600 screens and bottom-centered elsewhere.
 * Utils.getContext() must be non-null whenever a toast is built.
 */
package com.syralix.application.common.util

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.ConvertUtils
import com.syralix.application.common.databinding.AcToastLayoutBinding

class AcToastUtils {
    companion object {
        /**
         * Bound to the main looper, so every posted block runs where creating and showing views is
         * allowed.
         */
        private val handler = Handler(Looper.getMainLooper())
        /**
         * Offsets are in dp and become pixels through ConvertUtils.dp2px at show time; with bottom
         * gravity this lifts the phone toast 353 dp above the bottom edge.
         */
        private const val DEFAULT_SHORT_TOAST_Y_OFFSET_DP = 353f
        /**
         * Used with CENTER gravity, both by the explicit centered toast and as the default offset
         * on sw600 layouts.
         */
        private const val CENTER_SHORT_TOAST_Y_OFFSET_DP = -16f
        private const val DEFAULT_SHORT_TOAST_X_OFFSET = 0

        fun showShortToast(msg: Int) {
            // On the main thread the string resource is resolved and shown at once; otherwise both
            // the lookup and the display happen inside the posted block.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showSystemToast(Utils.getContext()!!.getString(msg))
            } else {
                handler.post { showSystemToast(Utils.getContext()!!.getString(msg)) }
            }
        }

        fun showShortToast(msg: String) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showSystemToast(msg)
            } else {
                handler.post { showSystemToast(msg) }
            }
        }

        /**
         * iconID is a drawable resource id, and 0 means no icon, as handled in showSystemToast.
         */
        fun showShortToast(msg: String, iconID: Int) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showSystemToast(msg, iconID)
            } else {
                handler.post { showSystemToast(msg, iconID) }
            }
        }

        /**
         * 显示居中短 Toast。
         */
        fun showShortCenterToast(msg: String) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Gravity and offset are passed explicitly, so the toast is centered even on phone
                // layouts where the defaults would place it at the bottom.
                showSystemToast(
                    msg = msg,
                    iconID = 0,
                    gravity = Gravity.CENTER,
                    xOffset = DEFAULT_SHORT_TOAST_X_OFFSET,
                    yOffset = ConvertUtils.dp2px(CENTER_SHORT_TOAST_Y_OFFSET_DP)
                )
            } else {
                handler.post {
                    showSystemToast(
                        msg = msg,
                        iconID = 0,
                        gravity = Gravity.CENTER,
                        xOffset = DEFAULT_SHORT_TOAST_X_OFFSET,
                        yOffset = ConvertUtils.dp2px(CENTER_SHORT_TOAST_Y_OFFSET_DP)
                    )
                }
            }
        }

        private fun postToMainThread(action: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.invoke()
            } else {
                handler.post { action.invoke() }
            }
        }

        /**
         * Default arguments are evaluated on every call, so the sw600 check runs each time a toast
         * is shown.
         */
        private fun showSystemToast(
            msg: String,
            iconID: Int = 0,
            gravity: Int = defaultShortToastGravity(),
            xOffset: Int = DEFAULT_SHORT_TOAST_X_OFFSET,
            yOffset: Int = defaultShortToastYOffset(),
        ) {
            val toast = Toast(Utils.getContext()!!)
            // A new layout binding is inflated for each toast and becomes the toast's view below.
            val binding:AcToastLayoutBinding = AcToastLayoutBinding.inflate(LayoutInflater.from(Utils.getContext()!!))
            binding.tvToast.text = msg
            // An id of zero hides the icon view entirely instead of leaving an empty image slot.
            if (iconID == 0)
                binding.imgIcon.visibility = View.GONE
            else {
                binding.imgIcon.visibility = View.VISIBLE
                val icon:Drawable? = ContextCompat.getDrawable(Utils.getContext()!!, iconID)
                ViewCompat.setBackground(binding.imgIcon, icon)
                binding.imgIcon.setImageDrawable(icon)
            }
            toast.view = binding.root
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(gravity, xOffset, yOffset)
            toast.show()
        }

        private fun defaultShortToastGravity(): Int {
            return if (isPadLayout()) Gravity.CENTER else Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }

        private fun defaultShortToastYOffset(): Int {
            // Example: on an sw600 screen the result is dp2px(-16f) with CENTER gravity; on a
            // phone it is dp2px(353f) measured from the bottom.
            return ConvertUtils.dp2px(if (isPadLayout()) CENTER_SHORT_TOAST_Y_OFFSET_DP else DEFAULT_SHORT_TOAST_Y_OFFSET_DP)
        }

        private fun isPadLayout(): Boolean {
            return ScreenUtil.isSw600(Utils.getContext()!!)
        }
    }
}
