/*
 * Gives a Dialog a view binding and fixed cancel rules. The binding is built by the supplied
 * inflate function in onCreate, then subclasses set up the window through configWindow. initView
 * runs in onStart, so the binding is always ready before it is called.
 */
package com.syralix.account.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import androidx.viewbinding.ViewBinding
import com.syralix.account.R

/**
 * <pre>
 *     desc   : 弹窗基类
 * </pre>
 */
abstract class AbstractDialog<VB : ViewBinding>(
    context: Context,

    private val doInflate: (LayoutInflater) -> VB,
    private val cancelable: Boolean,
    private val canceledOnTouchOutside: Boolean,
    themeResId: Int = R.style.dialogFullScreen
) : Dialog(context, themeResId) {

    /**
     * Can only be read once onCreate has run. Reading it earlier throws, because it is lateinit.
     */
    protected lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates first, so that setContentView has a root view to attach.
        binding = doInflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        // Runs after the content view is set. It is skipped when the dialog has no window.
        window?.let { configWindow(it) }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first. An initView that adds listeners or views should
        // expect to be called again when the dialog is shown again.
        initView()
    }

    abstract fun configWindow(window: Window)

    abstract fun initView()
}
