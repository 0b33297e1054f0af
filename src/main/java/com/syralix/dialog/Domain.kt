/*
 * Exposes the application context, fetched from Utils.getApp() only on first access.
 */
package com.syralix.dialog

import android.content.Context
import com.blankj.utilcode.util.Utils

val globalContext: Context by lazy { Utils.getApp() }
