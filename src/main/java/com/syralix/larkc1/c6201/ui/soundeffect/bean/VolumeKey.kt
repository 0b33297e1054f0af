/*
 * Holds one volume-key row: its number, display name, category label and optional channel id.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.bean

/**
 * 音量键标识键实体对象
 */
interface VolumeKey {
    data class VolumeKeyItem(
        val num: Int,
        var name: String,
        val category: String,
        var channelId: String? = null,
    )
}
