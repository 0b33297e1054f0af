/*
 * Base for view-binding dialogs that inflate their content in onCreate: doInflate builds the
 * binding, it becomes the content view, the cancel flags from the constructor are applied and
 * configWindow receives the window. initView runs in onStart, so it runs again each time the
 * dialog starts.
 */
package com.syralix.application.common.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import com.syralix.application.common.R

abstract class BaseLackDialog<ViewBinding : androidx.viewbinding.ViewBinding>(
    context: Context,
    private val doInflate: (
        inflater: LayoutInflater
    ) -> ViewBinding,
    private val cancelable: Boolean = true,
    private val canceledOnTouchOutside: Boolean = false,
    themeResId: Int = R.style.DefaultDialogStyle
) : Dialog(context, themeResId) {

    /**
     * Null until onCreate runs, so subclasses can use it only from onCreate onward, such as in
     * initView.
     */
    protected var binding: ViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 关联 VB
        binding = doInflate(layoutInflater)
        // 绑定界面
        setContentView(binding!!.root)
        // 设置是否可取消
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        // 初始化窗口
        window?.apply { configWindow(this) }
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, after onCreate has set the binding.
        initView()
    }

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * 处理窗口（在此设置宽度等）
     */
    abstract fun configWindow(window: Window)
}
