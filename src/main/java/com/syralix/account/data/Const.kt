/*
 * Constants shared by the account code: a tag prefix, a scene name, timeout and interval values,
 * two date formats and two calendar bounds.
 */
package com.syralix.account.data

import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar

class Const {

    companion object {

        const val TAG_PREFIX = "HollyAccount_"

        const val VERIFY_IDENTITY_SCENE = "VERIFY_IDENTITY_SCENE"

        const val DEFAULT_TIMEOUT = 60000L
        const val DEFAULT_INTERVAL = 1000L

        val DEFAULT_DATE_FORMAT = SimpleDateFormat("yyyy/MM/dd")
        val DEFAULT_DATE_FORMAT2 = SimpleDateFormat("yyyy-MM-dd")

        /**
         * Computed once: January 1 of the year 100 years before now, keeping the current time of
         * day.
         */
        val DEFAULT_START_DATE: Calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, get(Calendar.YEAR) - 100)
            set(Calendar.MONTH, Calendar.JANUARY)
            set(Calendar.DAY_OF_MONTH, 1)
        }

        /**
         * Also set once, so it does not move forward later.
         */
        val TODAY: Calendar = Calendar.getInstance().apply {
            time = TimeUtils.getNowDate()
        }

        const val ACTION_OPEN_URL = "com.syralix.account.action.WEB"

    }
}
