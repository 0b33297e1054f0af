package com.syralix.larkc1.c6118.ui

import android.content.ComponentName
import android.os.Binder
import android.widget.TextView
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6118.ui.home.C6118DeviceActivity
import com.syralix.larkc1.c6118.ui.setting.MoreSetting6118Activity
import com.syralix.usbmic.core.USBHIDService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The C6118 receiver home: it names the product and its settings entry opens the C6118 settings.
 */
@RunWith(RobolectricTestRunner::class)
class C6118HomeTest {

    @Test
    fun homeShowsTheReceiverAndOpensSettings() {
        // The USB screens bind the USB service when they open; here it answers with a plain binder.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, USBHIDService::class.java), Binder())
        val controller = Robolectric.buildActivity(C6118DeviceActivity::class.java).setup()
        val home = controller.get()
        assertEquals("LARK A2/A2S", home.requireViewById<TextView>(R.id.tv_title).text.toString())
        home.requireViewById<android.view.View>(R.id.iv_setting).performClick()
        assertEquals(MoreSetting6118Activity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
        controller.pause().stop().destroy()
    }
}
