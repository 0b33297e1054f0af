package com.syralix.usbmic.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils

/**
 * Base of the device pages: inflates the binding, sets it as content and then runs initView,
 * initData and initObserver in that order. With [fitSystemBars] the page goes edge to edge and the
 * root is padded by the system bars; pages that pass false place their own insets.
 */
abstract class BaseActivity<VB : ViewBinding>(
    private val inflate: (LayoutInflater) -> VB,
    private val fitSystemBars: Boolean = true
) : FragmentActivity() {

    lateinit var binding: VB
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        if (fitSystemBars) fitSystemBars()
        initView()
        initData()
        initObserver()
    }

    private fun fitSystemBars() {
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT))
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(binding.root)
    }

    /** True while this page is the one in front. */
    fun isActivityOnTop(): Boolean = ActivityUtils.getTopActivity() === this

    abstract fun initView()

    abstract fun initData()

    abstract fun initObserver()
}
