/*
 * Holds one process-wide Activity reference that any caller may read or overwrite.
 */
package com.syralix.feedback.manager

import android.app.Activity

object InitHandler {
    var currentActivity: Activity? = null
}
