/*
 * Interface with two parameterless, Unit-returning methods that an implementer supplies, one to
 * show and one to hide.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.fragment

interface EasyAdjustResetLoadingHost {
    fun showEasyAdjustResetLoading()
    fun hideEasyAdjustResetLoading()
}
