/*
 * Sets the JVM class name and defines mic status codes and a lookup from mic id to status icon.
 */
@file:JvmName("CantoMicApplicationEntityKt")

package com.syralix.larkc1.c6303.ui.canto.entity

import com.syralix.larkc1.c6303.R

const val MIC_STATUS_OFFLINE = 0
const val MIC_STATUS_ONLINE = 1
const val MIC_STATUS_IN_APPLICATION = 2
const val MIC_OFFLINE_LIGHT = -1

/**
 * Ids 0 to 3 get purple, yellow, green and blue; every other id gets grey.
 */
fun getMicLight(micId: Int): Int {
    return when(micId) {
        0-> R.mipmap.ic_mic_status_purple
        1-> R.mipmap.ic_mic_status_yellow
        2-> R.mipmap.ic_mic_status_green
        3-> R.mipmap.ic_mic_status_blue
        else-> R.mipmap.ic_mic_status_grey
    }
}

fun getMicId(micId: Int): Int {
    return micId
}
