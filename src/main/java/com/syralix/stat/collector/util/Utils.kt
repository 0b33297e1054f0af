/*
 * Time and encryption helpers. getWeeOfToday gives today's local midnight. splitAppElement uses
 * that midnight to cut an AppElement whose span began before today into pieces, each labelled with
 * its day. resEncrypt RSA-encrypts a string to Base64 text.
 */
package com.syralix.stat.collector.util

import com.blankj.utilcode.util.EncryptUtils
import com.syralix.stat.collector.entity.AppElement
import java.util.Calendar

const val SYSTEM_PACKAGE_NAME_PROPERTY: String = "sys.syralix.release"
const val SYSTEM_VERSION_CODE: String = "sys.syralix.version.sdk"

/**
 * Zeroes the time-of-day fields of the current Calendar. The result is the epoch milliseconds of
 * 00:00:00.000 today in the default time zone.
 */
fun getWeeOfToday(): Long {
    val cal: Calendar = Calendar.getInstance()
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return cal.timeInMillis
}


/**
 * 将跨天的软件安装数据 根据天度进行分割 上传
 */
fun splitAppElement(element: AppElement): ArrayList<AppElement> {
    var todayMills = getWeeOfToday()
    val splitList = ArrayList<AppElement>()
    // Only spans that start before today's midnight are split. Otherwise the element comes back
    // alone in a one-item list.
    if (todayMills > element.startTime) {
        //跨天了 自动分割
        splitList.add(
            AppElement(
                element.appPkgCode, element.appVersionValue, element.appVersionName,
                element.appName, todayMills, element.endTime
            )
        )
        // Counts the whole days between the start and today's midnight, rounding down.
        val duration = ((todayMills - element.startTime) / (24 * 60 * 60 * 1000)).toInt()
        if (duration == 0) {
            //表示跨了一天 因为 duration不足1天
            splitList.add(
                AppElement(
                    element.appPkgCode, element.appVersionValue, element.appVersionName,
                    element.appName, element.startTime, todayMills - 1000
                )
            )
            return splitList
        }
        // The list is ordered newest first. Each day piece ends one second before the next
        // midnight. Example with T as today's midnight and start = T−30h: first [T, end], then at
        // index 1 [T−24h, T−1s], then at index 0 [start, T−24h−1s].
        for (index in duration downTo 0) {
            if (index == 0) {
                splitList.add(
                    AppElement(
                        element.appPkgCode, element.appVersionValue, element.appVersionName,
                        element.appName, element.startTime, todayMills - 1000
                    )
                )
                continue
            }
            val beforeOneDayMill = todayMills - 24 * 60 * 60 * 1000
            splitList.add(
                AppElement(
                    element.appPkgCode, element.appVersionValue, element.appVersionName,
                    element.appName, beforeOneDayMill, todayMills - 1000
                )
            )
            todayMills = beforeOneDayMill
        }
        return splitList
    } else {
        splitList.add(element)
        return splitList
    }
}

//rsa encrypt
fun resEncrypt(data: String, key: ByteArray): String {
    // Encrypts the string's UTF-8 bytes with 2048-bit RSA/ECB/PKCS1Padding. On any exception,
    // callers get the literal text "key error" instead of an exception.
    try {
        val encryptStr = EncryptUtils.encryptRSA2Base64(
            data.toByteArray(), key,
            2048, "RSA/ECB/PKCS1Padding"
        )
        return String(encryptStr)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "key error"
}
