package com.syralix.larkc1

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceRuntimeManager
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.standin.StandInDevices
import com.syralix.standin.UsbStandIn
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Test helper, the set-up the C6118 and C6303 receiver tests share: the named receiver stand-in plugged in and the
 * USB service created; connect() binds the service as the app binds it, waits until it has connected the receiver
 * and hands the pages the receiver's product id, as the home does; open() starts a page. After the test the pages
 * are closed, the receiver unplugged and the device state released. Tests extend it and name the stand-in's
 * shadows (StandInUsbConnection, StandInGatt) in their @Config.
 */
abstract class ReceiverOverUsb<D : UsbStandIn>(name: String) {

    protected val app: Application = RuntimeEnvironment.getApplication()
    @Suppress("UNCHECKED_CAST")
    protected val receiver = StandInDevices.select(app, name) as D
    private val service = Robolectric.buildService(USBHIDService::class.java).create()
    private val pages = mutableListOf<ActivityController<*>>()

    protected fun connect() {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, USBHIDService::class.java), service.get().onBind(null)
        )
        // The service connects the attached receiver a second after it starts.
        idleUntil { ServiceManager.usbService().isConnected() }
        HlDevice.productId = receiver.productId
    }

    protected fun <A : Activity> open(page: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(page, intent).also { pages += it }.setup().get()

    @After
    fun tearDown() {
        pages.asReversed().forEach { it.pause().stop().destroy() }
        service.destroy()
        receiver.detach(app)
        C6118DeviceRuntimeManager.release()
        HlDevice.release()
    }
}

/** Runs the main looper for [ms] of its time, giving the link's IO threads time meanwhile. */
fun idle(ms: Long) {
    repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(25)
    }
}

/** The texts shown under [view], in order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The phone's network validated, as the pages that download, upload or apply ask for. */
fun networkValidated() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}
