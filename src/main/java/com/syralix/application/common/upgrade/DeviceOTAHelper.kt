/*
 * Supports firmware update checks by packing version strings into comparable integers and
 * extracting a file name from a download URL. It also drops EP1 and EP2 device entries unless both
 * have versions that parse above zero. A parse result of 0 is treated as unusable by the
 * comparison and filter helpers.
 */
package com.syralix.application.common.upgrade

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import java.net.URLDecoder

object DeviceOTAHelper {

    const val OTA_FILE_PATH_ROOT = "ota"

    /**
     * 将包含字母的字符串版本号解析为整数，主版本、次版本、修订号和构建号依次各占8位
     * @param input 输入的字符串，格式如 "v1.0" 或 "v2.1.0"
     * @param defaultValue 当转换失败时返回的默认值
     * @return 解析后的整数，计算方式为：(major << 24) | (minor << 16) | (patch << 8) | revision
     */
    fun removeLettersAndDotsToInt(input: String?, defaultValue: Int = 0): Int {
        // 1. 去除所有字母，只保留数字和点号
        val cleanedString = input?.replace(Regex("[^0-9.]"), "") ?: ""

        // 如果处理后字符串为空，直接返回默认值
        return if (cleanedString.isBlank()) {
            defaultValue
        } else {
            // 2. 按点号分割成各部分
            val parts = cleanedString.split(".").mapNotNull { it.toIntOrNull() }

            // Empty segments are dropped, so "1..2" becomes [1, 2] and the 2 lands in the minor
            // field; parts after the fourth are ignored.
            if (parts.isEmpty()) {
                defaultValue
            } else {
                // 获取各版本号部分，默认为0
                val major = parts.getOrNull(0) ?: 0
                val minor = parts.getOrNull(1) ?: 0
                val patch = parts.getOrNull(2) ?: 0
                val revision = parts.getOrNull(3) ?: 0

                // 3. 合并: (major << 24) | (minor << 16) | (patch << 8) | revision
                (major shl 24) or (minor shl 16) or (patch shl 8) or revision
            }
        }
    }

    /**
     * Any version2 that parses to 0, such as blank or letters-only text, makes the result false
     * whatever version1Value is.
     */
    fun isVersionGreater(version1Value: Int, version2: String): Boolean {
        val version2Int = removeLettersAndDotsToInt(version2, 0)
        if (version2Int == 0) return false
        return version1Value > version2Int
    }


    /**
     * Example: "/fw/dev%20a.bin?t=1" loses its query, decodes to "/fw/dev a.bin" and returns "dev
     * a.bin". A last non-blank segment without a dot, or a decoding error, gives an empty string.
     */
    fun getFileNameFromUrl(url: String): String {
        if (url.isBlank()) return ""
        return try {
            // 1. URL解码 (处理编码，如 %20 -> 空格)
            val decodedUrl = URLDecoder.decode(url.split("?")[0], "UTF-8")

            // 2. 按 / 分割
            val parts = decodedUrl.split("/")

            // 3. 提取文件名
            val nameWithExtension = parts.lastOrNull { it.isNotBlank() } ?: ""

            // 4. 检查是否像文件名（包含后缀）
            if (nameWithExtension.contains(".")) nameWithExtension else ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    /**
     * EP1 and EP2 entries pass or fail together: both must be present with versions parsing above
     * zero, otherwise both are removed. Other keys always pass, and the pairs follow the map's
     * iteration order.
     */
    fun filterVersionListForCheck(deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity>): List<Pair<Int, HLSoundDeviceInfoEntity>> {
        return deviceInfoMap.filter { (key, _) ->
            if (key == DeviceControlConstant.DeviceType.EP1.value || key == DeviceControlConstant.DeviceType.EP2.value) {
                // 检查是否存在EP1和EP2的版本值
                val ep1Info = deviceInfoMap[DeviceControlConstant.DeviceType.EP1.value]
                val ep2Info = deviceInfoMap[DeviceControlConstant.DeviceType.EP2.value]

                // 如果EP1或EP2的版本值不存在，则过滤掉
                if (ep1Info == null || ep2Info == null) {
                    return@filter false
                }
                val ep1VersionInt = removeLettersAndDotsToInt(ep1Info.swVersion, 0)
                val ep2VersionInt = removeLettersAndDotsToInt(ep2Info.swVersion, 0)
                if (ep1VersionInt <= 0 || ep2VersionInt <= 0 ) {
                    return@filter false
                }
            }

            // 保留其他项
            true
        }.map { it.key to it.value }
    }
}
