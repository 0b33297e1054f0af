/*
 * Route path constants naming the main, connect, 6302 device and web view screens for router
 * navigation.
 */
package com.syralix.application.common.widget

class RouterConstance {

    companion object {
        const val ACTIVITY_HLMAIN_ACTIVITY = "/app/HLMainActivity"
        const val ACTIVITY_CONNECT_ACTIVITY = "/app/HLConnectActivity"
        const val ACTIVITY_6302_ACTIVITY = "/app/HLDevice6302Activity"
        const val ACTIVITY_WEB_VIEW = "/ui/web"
    }
}
