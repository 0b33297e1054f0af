/*
 * A base DialogFragment that removes the dialog's title and background before its view is created.
 * In onStart it sizes the dialog to the display width minus a margin on each side and makes it
 * non-cancelable. Lifecycle and visibility callbacks are forwarded to the analytics tracker after
 * the superclass has handled them.
 */
package com.syralix.feedback.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.syralix.business.feedback.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

open class BaseDialogFragment : DialogFragment(){

    var resultListener: ResultListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.let {
            // requestWindowFeature only takes effect before the dialog's content is set, so the
            // no-title feature and the transparent background are applied here rather than in
            // onStart.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window: Window = it.window ?: return@let
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return super.onCreateView(inflater, container, savedInstanceState)

    }

    override fun onStart() {
        super.onStart()
        // super.onStart shows the dialog, so the layout is applied after it. Example: a 1080 px
        // display with a 48 px margin gives a 984 px wide window with wrapped height. Neither the
        // back key nor an outside tap cancels it.
        dialog?.let {
            val dialogWindowMarginPx: Int = resources.getDimensionPixelSize(R.dimen.ac_dialog_horizontal_margin)
            val dialogWidth = resources.displayMetrics.widthPixels - (dialogWindowMarginPx * 2)

            val window: Window = it.window ?: return@let
            window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * This is the callback held in resultListener; onResult receives one of the companion
     * constants.
     */
    interface ResultListener{
        companion object{
            const val RESULT_OK =0

            const val RESULT_CANCEL =1
        }

        fun onResult(result: Int)
    }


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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
