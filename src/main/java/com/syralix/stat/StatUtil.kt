/*
 * Returns fixed version values, not ones read from the installed package.
 */
package com.syralix.stat

class StatUtil {


    companion object {
        val appVersion: String
            get() = "1.0.0"

        val appVersionCode: Int
            get() = 1
    }


}
