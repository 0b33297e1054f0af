package com.syralix.larkc1

import android.app.Application

/** The app's Application: makes the init calls the modules need before their first screen. */
class HollyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
    }
}
