/*
 * Base dialog that inflates a view binding, applies cancel rules and lets subclasses style the
 * window and fill the views. onCreate inflates and sets content, then calls configWindow; onStart
 * then calls initView, so views exist before either hook runs.
 */
package com.syralix.dialog.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import com.syralix.dialog.R

abstract class AbstractDialog<ViewBinding : androidx.viewbinding.ViewBinding>(
    context: Context,
    private val doInflate: (LayoutInflater) -> ViewBinding,
    private val cancelable: Boolean,
    private val canceledOnTouchOutside: Boolean,
    themeResId: Int = R.style.dialogFullScreen,
) : Dialog(context, themeResId) {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: ViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = doInflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        // Runs only when the dialog has a window, after the content and cancel flags are set.
        window?.let(::configWindow)
    }

    override fun onStart() {
        super.onStart()
        // Dialog.onStart runs on every show, so initView can run several times per instance and
        // should be repeatable.
        initView()
    }

    abstract fun configWindow(window: Window)

    abstract fun initView()
}
