package com.syralix.application.common.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * DialogFragment with a view binding made by [inflate] (usually `YourBinding::inflate`).
 * [initView] runs once the view exists; [initWindow] runs after the dialog is shown, so the window
 * size and background set there are not overridden by show().
 */
abstract class BaseDialogFragment<VB : ViewBinding?>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: VB? = null

    val binding: VB
        get() = requireNotNull(_binding) { "Binding is only valid between onCreateView and onDestroyView" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBinding = inflate(inflater, container, false)
        _binding = viewBinding
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        initWindow(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** Sets the dialog's window (size, gravity, background); the dialog is already shown. */
    open fun initWindow(dialog: Dialog?) {}

    /** Binds the views; called from onViewCreated. */
    open fun initView() {}
}
