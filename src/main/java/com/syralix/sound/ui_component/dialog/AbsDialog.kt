package com.syralix.sound.ui_component.dialog

import android.app.Dialog
import android.content.Context

/**
 * 对话框基类：子类在构造时 inflate 自己的 binding 并 setContentView，show() 之后再调整窗口。
 */
abstract class AbsDialog(context: Context) : Dialog(context)
