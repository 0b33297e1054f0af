package com.syralix.larkc1.shell

import android.widget.TextView
import com.syralix.larkc1.R
import com.syralix.larkc1.ui.me.AboutAppActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Mine's "about" page opens on the app's own version, the one its update check compares against.
 */
@RunWith(RobolectricTestRunner::class)
class AboutAppTest {

    @Test
    fun showsTheInstalledVersion() {
        val about = Robolectric.buildActivity(AboutAppActivity::class.java).setup().get()

        assertEquals("V3.2.2", about.findViewById<TextView>(R.id.tv_version)!!.text.toString())
    }
}
