/*
 * A DialogFragment base whose dialog has no title bar and a transparent window. In onStart it is
 * sized to the screen width minus a margin on each side, with wrap-content height. Back and
 * outside touches cannot cancel it, so subclasses must dismiss it themselves. Lifecycle and
 * visibility callbacks go to Sensors Data fragment tracking after the framework handles them.
 * resultListener, with its RESULT_OK and RESULT_CANCEL codes, is only stored here; nothing in this
 * class calls onResult.
 */
package com.syralix.account.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.DialogFragment
import com.syralix.account.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

open class BaseDialogFragment : DialogFragment() {
    var resultListener: ResultListener? = null
    interface ResultListener {
        /**
         * 定义常量表示返回的结果
         */
        companion object {
            const val RESULT_OK = 0
            const val RESULT_CANCEL = 1
        }

        fun onResult(result: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            // A window feature must be requested before content is set, and onCreateView runs
            // before the dialog gets its content view.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            val horizontalMargin = resources.getDimensionPixelSize(R.dimen.ac_dialog_horizontal_margin)
            // For example, a 1080px display with a 48px margin gives 984px.
            val width = resources.displayMetrics.widthPixels - horizontalMargin * 2
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /* ---------------------------------------- Fragment Lifecycle ----------------------------------------*/
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
