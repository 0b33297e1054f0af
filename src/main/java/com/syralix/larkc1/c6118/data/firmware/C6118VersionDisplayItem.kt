package com.syralix.larkc1.c6118.data.firmware

import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice
import java.io.Serializable

/**
 * 版本列表展示项。
 *
 * Upgrade 页头部只需要展示：
 * 1. 设备名
 * 2. 版本文本
 * 3. 是否需要升级
 * 4. 当前设备是否在线
 *
 * 因此这里保留“已经格式化好的展示字符串”，页面只负责刷列表。
 */
data class C6118VersionDisplayItem(
    val device: C6118RuntimeDevice,
    val displayName: String,
    val versionText: String,
    val needsUpgrade: Boolean,
    val isOnline: Boolean
) : Serializable
