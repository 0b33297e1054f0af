/*
 * Application-level BLE hooks: start-up does nothing, and shutdown destroys the shared BleManager
 * instance.
 */
package com.syralix.blemic

import android.app.Application
import com.clj.fastble.BleManager

object BleMicInit {

    fun onCreate(application: Application) {
    }

    fun onDestroy() {
        //静默摧毁
        BleManager.getInstance().destroy()
    }

}
