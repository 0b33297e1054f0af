package com.syralix.larkc1.c6201

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.standin.C6201StandIn
import com.syralix.standin.StandInDevices
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration

/**
 * Test helper, the set-up the C6201 job tests share: the USB service created and bound as the app binds it,
 * and the C6201 mixer stand-in plugged in until the service has connected to it (the stand-in named, c6201 unless
 * told). Tests extend it and name the stand-in's shadows (StandInDevices.SHADOWS) in their @Config.
 */
abstract class MixerOverUsb(private val standIn: String = "c6201") {

    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var service: ServiceController<USBHIDService>
    protected lateinit var mixer: C6201StandIn

    @Before
    fun setUp() {
        HlDevice.productId = 1032
        service = Robolectric.buildService(USBHIDService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, USBHIDService::class.java), Binder())
        mixer = StandInDevices.select(app, standIn) as C6201StandIn
        idleUntil { ServiceManager.usbService().isConnected() }
    }

    @After
    fun tearDown() {
        service.destroy()
    }
}

/**
 * The link works on the IO pool; main-looper posts run here meanwhile: 15 s of the looper's time, and 12 s or more of
 * real time for the threads (a loaded machine needs it).
 */
fun idleUntil(done: () -> Boolean) = idleUntil(600, stepMillis = 25, done = done)

/** idleUntil for longer runs: each try is stepMillis (50 unless told) of the main looper's time. */
fun idleUntil(tries: Int, stepMillis: Long = 50, done: () -> Boolean) {
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** The shown views with this id under view (the rows a list or panel shows). */
fun shown(view: View, id: Int): List<View> = when {
    !view.isShown -> emptyList()
    view.id == id -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it), id) }
    else -> emptyList()
}

/** The mixer home's scene tab with this title. */
fun tab(activity: Activity, title: String): TextView {
    fun find(view: View): TextView? = when {
        view is TextView && view.text == title -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    return find(activity.findViewById(R.id.tabTagBar))!!
}
