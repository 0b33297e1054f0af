/*
 * Models the third-party platforms an account can use as a closed set of singleton objects, each
 * with a numeric type code and a display title; fromInt turns a server code back into its object.
 */
package com.syralix.account.data

import com.syralix.account.R
import com.syralix.account.base.getApplication

/**
 * 第三方app
 */
sealed class ThirdPartyApp private constructor(val type: Int) {

    companion object {
        /**
         * Only codes 1, 6 and 7 have their own objects. Any other code, including 2 to 5, returns
         * UNKNOWN, so a new platform needs both an object and a branch here.
         */
        fun fromInt(type: Int): ThirdPartyApp {
            return when (type) {
                1 -> WECHAT
                6 -> GOOGLE
                7 -> FACEBOOK
                else -> UNKNOWN
            }
        }
    }

    /**
     * 此app在ui显示的标题
     */
    abstract val title: String

    /**
     * wechat
     */
    object WECHAT : ThirdPartyApp(type = 1) {
        /**
         * The title is read from string resources on every access, which needs the application
         * returned by getApplication to be available.
         */
        override val title: String
            get() = getApplication().getString(R.string.ac_wechat)
    }

    /**
     * google
     */
    object GOOGLE : ThirdPartyApp(type = 6){
        override val title: String
            get() = "Google"
    }

    /**
     * facebook
     */
    object FACEBOOK : ThirdPartyApp(type = 7){
        override val title: String
            get() = "Facebook"
    }

    /**
     * 未知
     */
    object UNKNOWN: ThirdPartyApp(type = -1){
        override val title: String
            get() = "Unknown"
    }

}
