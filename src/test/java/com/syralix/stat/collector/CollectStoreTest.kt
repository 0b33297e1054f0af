package com.syralix.stat.collector

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.syralix.stat.StatHelper
import com.syralix.stat.collector.db.DataBaseHelper
import com.syralix.stat.collector.entity.AppElement
import com.syralix.stat.collector.entity.DeviceElement
import com.syralix.stat.collector.entity.EventElement
import com.syralix.stat.collector.entity.TimeData
import com.syralix.stat.collector.helper.CollectElementHelper
import com.syralix.stat.collector.util.getWeeOfToday
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The collector keeps elements it does not upload at once in its Room database (CollectElementDataBase),
 * one row per key and element, and prunes them by age.
 */
@RunWith(RobolectricTestRunner::class)
class CollectStoreTest {

    private val db get() = DataBaseHelper.instance

    /** Room refuses the main thread, as in the app, where the collector's tasks run on a pool. */
    private fun <T> onWorker(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { block() }).get()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        CollectManager.instance.setContext(app)
        onWorker {
            db.deleteCollectElementsByType("usageEvt")
            db.deleteCollectElementsByType("usageDev")
            db.deleteCollectElementsByType("usageApp")
        }
    }

    private fun event(key: String) = EventElement(key, "", "pkg", 1, "1.0", "app", 1L, 2L)

    @Test
    fun storedElementsAreKeptPerKeyAndPrunedByAge() = onWorker {
        db.insertCollectElement("usageEvt", event("open"))
        db.insertCollectElement("usageEvt", event("close"))
        db.insertCollectElement("usageDev", DeviceElement(arrayListOf(TimeData(1L, 2L))))

        val events = db.queryCollectElementsByType("usageEvt")
        assertEquals(2, events.size)
        assertEquals(event("open"), GsonUtils.fromJson(events[0].body, EventElement::class.java))
        assertEquals(2, db.queryEventCountByKey("usageEvt"))

        // validityHours 0: everything stored up to now is out of date; other keys stay.
        Thread.sleep(2)
        db.deleteCollectElementsByValidTime("usageEvt", 0)
        assertEquals(0, db.queryCollectElementsByType("usageEvt").size)
        assertEquals(1, db.queryCollectElementsByType("usageDev").size)
    }

    @Test
    fun deviceElementIsStoredOneRowPerTimeSpan() = onWorker {
        db.insertCollectElement("usageDev", DeviceElement(arrayListOf(TimeData(1L, 2L), TimeData(3L, 4L))))

        val rows = db.queryCollectElementsByType("usageDev")
        assertEquals(listOf(TimeData(1L, 2L), TimeData(3L, 4L)), rows.map { GsonUtils.fromJson(it.body, TimeData::class.java) })
    }

    @Test
    fun appUsageIsDroppedWhenInvalidAndSplitPerDayWhenItCrossesMidnight() {
        val midnight = getWeeOfToday()
        // Not a configured upload-at-once key, so both go to the database (on the collector's thread).
        CollectElementHelper.instance.uploadCollectElement("usageApp", AppElement("", 1, "1.0", "app", midnight, midnight + 1000))
        CollectElementHelper.instance.uploadCollectElement("usageApp", AppElement("pkg", 1, "1.0", "app", midnight - 3_600_000L, midnight + 60_000L))

        val deadline = System.currentTimeMillis() + 10_000
        while (onWorker { db.queryCollectElementsByType("usageApp") }.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        Thread.sleep(300)
        val rows = onWorker { db.queryCollectElementsByType("usageApp") }.map { GsonUtils.fromJson(it.body, AppElement::class.java) }
        assertEquals(2, rows.size)
        assertTrue(rows.all { it.appPkgCode == "pkg" })
        assertEquals(setOf(midnight to midnight + 60_000L, midnight - 3_600_000L to midnight - 1000), rows.map { it.startTime to it.endTime }.toSet())
    }

    @Test
    fun collectionGoesOnAfterAPageEnds() {
        val app = RuntimeEnvironment.getApplication()
        // As the device pages report (the application made the pre-init).
        StatHelper.init(app)
        StatHelper.onPageEnd("HLConnectActivity")

        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is CollectManager.TimingUploadBroadcastReceiver })
    }
}
