/*
 * Checks at startup that at least one stat listener was registered, warning when the list is
 * empty, and reports error events by wrapping one code and value in a map for the held UmengStat.
 */
package com.syralix.stat.collector.errorCheck

import android.content.Context
import com.syralix.hlog.loggable.LogUtil
import com.syralix.stat.IStatListener
import com.syralix.stat.UmengStat

object ErrorCheckManager {
    const val TAG = "SM-ErrorCheck"

    private var mUmengStat: UmengStat? = null

    fun init(statList: MutableList<IStatListener>, context: Context) {
        checkInit(context, statList)
    }

    private fun checkInit(context: Context, statList: MutableList<IStatListener>) {
        // Only emptiness is checked; the entries of a non-empty list are not inspected.
        if (statList.size == 0) {
            LogUtil.w("InitError", "NoStateInit!")
            reStartUmengStat(context)
        }
    }

    private fun reStartUmengStat(context: Context) {
    }

    /**
     * When mUmengStat is null, the event is only logged and nothing is forwarded.
     */
    fun onError(context: Context, eventId: String, errorCode: String, value: String) {
        LogUtil.d(TAG, "onError: $eventId $errorCode $value")
        val map = mutableMapOf<String, String>()
        map[errorCode] = value
        mUmengStat?.onError(context, eventId, map)
    }
}
