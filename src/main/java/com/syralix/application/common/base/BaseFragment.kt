package com.syralix.application.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Fragment with a view binding made by [inflate] (usually `YourBinding::inflate`). [initView] and then
 * [initObserver] run once the view exists.
 */
abstract class BaseFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: VB? = null

    val binding: VB
        get() = requireNotNull(_binding) { "Binding is only valid between onCreateView and onDestroyView" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBinding = inflate(inflater, container, false)
        _binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** Binds the views; called from onViewCreated. */
    open fun initView() {}

    /** Starts observing the view models; called after [initView]. */
    open fun initObserver() {}
}
