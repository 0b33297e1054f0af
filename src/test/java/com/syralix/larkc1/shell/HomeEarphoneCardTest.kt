package com.syralix.larkc1.shell

import android.app.Application
import android.os.Looper
import android.view.View
import com.syralix.blemic.earphone.HLBleEarActivity
import com.syralix.larkc1.R
import com.syralix.larkc1.ui.connect.HLMainActivity
import com.syralix.standin.StandInDevices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Earphones the phone has over A2DP: the home lists them as a card (its holder inflates with the card's spinner),
 * and the card's click links their SPP socket and opens their page, as a user would.
 */
@RunWith(RobolectricTestRunner::class)
class HomeEarphoneCardTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun earphonesOverA2dp_cardOnTheHome_opensTheirPage() {
        StandInDevices.select(app, "earphone")
        val home = Robolectric.buildActivity(HLMainActivity::class.java).setup().get()
        var card: View? = null
        repeat(100) { if (card == null) { idle(1); card = home.findViewById(R.id.cl_root) } }
        assertNotNull("no device card on the home", card)
        card!!.performClick()
        var started: String? = null
        repeat(100) {
            if (started == null) {
                idle(1)
                started = (shadowOf(home).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.component?.className
            }
        }
        assertEquals(HLBleEarActivity::class.java.name, started)
    }

    private fun idle(slices: Int) = repeat(slices) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}
