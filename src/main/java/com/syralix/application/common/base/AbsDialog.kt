package com.syralix.application.common.base

import android.app.Dialog
import android.content.Context

/**
 * Base of the app's plain dialogs: each subclass inflates its binding with [getLayoutInflater], sets it
 * as the content and sizes the window after show().
 */
abstract class AbsDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0,
) : Dialog(context, themeResId)
