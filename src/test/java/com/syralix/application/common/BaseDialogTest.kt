package com.syralix.application.common

import android.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import com.syralix.application.common.base.BaseDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The common confirm dialog takes the style its caller names.
 */
@RunWith(RobolectricTestRunner::class)
class BaseDialogTest {

    @Test
    fun aStyleGivenByTheCaller_isTheDialogsTheme() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = BaseDialog(activity, R.style.DefaultDialogStyle)

        assertEquals(R.style.DefaultDialogStyle, (dialog.context as ContextThemeWrapper).themeResId)
    }
}
