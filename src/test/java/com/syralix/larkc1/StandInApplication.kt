package com.syralix.larkc1

import android.provider.Settings
import com.syralix.account.AccountTestServer

/**
 * The app as the tests and the start command start it (robolectric.properties): the settings the
 * Application reads point the main, feedback and account servers at the stand-in for the app's
 * servers (UrlManager's special mode) before the modules are set up, as the account module keeps the
 * first options it is given for the whole process.
 */
class StandInApplication : HollyApplication() {

    override fun onCreate() {
        Settings.System.putInt(contentResolver, "holly_debug_mode", 4)
        Settings.System.putString(contentResolver, "holly_specific_url", AccountTestServer.url)
        Settings.System.putString(contentResolver, "holly_specific_url_user", AccountTestServer.url)
        super.onCreate()
    }
}
