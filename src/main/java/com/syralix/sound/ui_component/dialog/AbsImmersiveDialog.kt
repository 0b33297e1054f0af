/*
 * A generic Dialog base that inflates its ViewBinding through the supplied inflater lambda and
 * sets the binding root as the content view. Unless config.immersiveMode is NONE, it applies the
 * ImmersiveDialogHelper window calls at four points: in the constructor, before super.show(), in a
 * post after it, and in the show listener. Subclass hooks run in a fixed order. beforeInit runs
 * during construction, setupWindow runs at the start of every show() and again in the show
 * listener, and initView, initData and setupListeners run once from onCreate.
 */
package com.syralix.sound.ui_component.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.syralix.util.ImmersiveDialogHelper
import com.syralix.util.ImmersiveMode

/**
 * 沉浸式对话框基类
 * 统一处理沉浸式模式的设置逻辑
 */
abstract class AbsImmersiveDialog<V : ViewBinding>(
    context: Context,
    private val inflater: (LayoutInflater) -> V,
    private val config: DialogConfig = DialogConfig()
) : Dialog(context, config.styleResId) {

    /**
     * Assigned in init before any subclass hook runs, so subclasses can use it from beforeInit
     * onward.
     */
    protected var binding: V

    init {
        // 初始化 View
        val layoutInflater = LayoutInflater.from(context)
        // beforeInit below runs inside this base constructor, so subclass properties that have
        // initializers are not yet assigned when it is called.
        binding = inflater(layoutInflater)

        // 子类需要在 setContentView 之前做的事情
        beforeInit()

        setContentView(binding.root)

        // 在 setContentView 之后设置窗口属性
        if (config.immersiveMode != ImmersiveMode.NONE) {
            // The same two helper calls are repeated in show(). Running them here puts the window
            // settings in place as soon as the dialog is constructed.
            window?.let { 
                ImmersiveDialogHelper.setBasicWindowProperties(it, config.immersiveMode)
            }
            window?.let { win ->
                ImmersiveDialogHelper.trySetImmersiveMode(win, config.immersiveMode)
            }

            // 设置 show 监听器
            setOnShowListener { _ ->
                window?.let { win ->
                    ImmersiveDialogHelper.setupOnShow(win, config.immersiveMode)
                    // Dialog keeps a single show listener, so a later setOnShowListener call
                    // replaces this one and these steps stop running. The listener is only
                    // registered when the mode is not NONE.
                    setupWindow()
                }
            }

            // 标记根视图已应用沉浸式模式
            applyImmersiveModeToView(binding.root)
        }
    }

    /**
     * Dialog calls onCreate on the first show, so these three hooks run once, after the
     * setupWindow call at the start of show().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        setupListeners()
    }

    /**
     * 标记视图已应用沉浸式模式（已标记则跳过）
     */
    @Suppress("DEPRECATION")
    private fun applyImmersiveModeToView(view: View) {
        // Every view shares the same key, which is derived from the string's hash.
        val tag = "immersive_mode_applied".hashCode()
        // The mark is written in a post, so a second call made before that message runs still
        // passes this check.
        if (view.getTag(tag) == true) {
            return
        }
        view.post {
            view.setTag(tag, true)
        }
    }

    /**
     * setupWindow runs on every show, whatever the immersive mode.
     */
    override fun show() {
        // 1. 在 show() 之前设置窗口属性和沉浸式模式
        setupWindow()

        if (config.immersiveMode != ImmersiveMode.NONE) {
            window?.let { 
                ImmersiveDialogHelper.setBasicWindowProperties(it, config.immersiveMode)
            }
            window?.let { win ->
                ImmersiveDialogHelper.trySetImmersiveMode(win, config.immersiveMode)
            }
        }

        // 2. 显示对话框
        super.show()

        // The helper calls are applied again after super.show(), because showing the dialog
        // attaches the window anew.
        if (config.immersiveMode != ImmersiveMode.NONE) {
            // 3. 在 show() 之后立即再次应用沉浸式模式（使用post确保在窗口attached后调用）
            @Suppress("DEPRECATION")
            window?.decorView?.post {
                window?.let { win ->
                    ImmersiveDialogHelper.setBasicWindowProperties(win, config.immersiveMode)
                    ImmersiveDialogHelper.setImmersiveMode(win, config.immersiveMode)

                    // 确保窗口标志正确
                    win.attributes = win.attributes.apply {
                        @Suppress("DEPRECATION")
                        flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                              WindowManager.LayoutParams.FLAG_FULLSCREEN
                    }
                }
            }
        }
    }

    /**
     * 子类在调用 setContentView 之前的初始化
     * 通常在这里进行初始化
     */
    abstract fun beforeInit()

    /**
     * 初始化 View
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 设置监听器
     */
    abstract fun setupListeners()

    /**
     * 设置对话框窗口属性
     * 子类实现此方法以自定义窗口属性（如宽度、gravity等）
     * 注意：沉浸式模式的设置由基类自动处理，子类只需设置窗口大小等其他属性
     */
    abstract fun setupWindow()
}
