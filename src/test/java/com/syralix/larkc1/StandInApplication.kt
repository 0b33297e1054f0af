package com.syralix.larkc1

import android.provider.Settings
import com.syralix.account.AccountTestServer

/**
 * The app as the tests start it (robolectric.properties): the setting the Application reads for
 * the account server points at the tests' stand-in before the modules are set up, as the account
 * module keeps the first options it is given for the whole process.
 */
class StandInApplication : HollyApplication() {

    override fun onCreate() {
        Settings.System.putString(contentResolver, "holly_specific_url_user", AccountTestServer.url)
        super.onCreate()
    }
}
