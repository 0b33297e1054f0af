/*
 * Parses a raw BLE advertising payload laid out as three back-to-back AD structures in a fixed
 * order: a flags structure whose three bytes must match exactly, a device-name structure, and a
 * structure of type 0x16 whose data starts with a two-byte marker. parse walks the first two
 * structures with a running index. It then hands the index of the third structure's length byte to
 * parseAdStructure3, which reads the product bytes and an optional serial number and WiFi text.
 * Any mismatch, shortfall or missing third structure makes parse return null rather than a partial
 * result. The object holds only constants, so calls share no mutable state.
 */
package com.syralix.mic_ble.parser

import com.syralix.util.LogUtil

/**
 * BLE广播数据解析器
 *
 * 解析标准AD Structure格式的广播数据，提取设备信息
 * 按照数据结构描述解析
 *
 */
object ScanRecordParser {


    private const val TAG = "ScanRecordParser"

    // AD Structure 1: Length = 2, AD Data = 2
    private const val AD_STRUCTURE1_LENGTH: Byte = 0x02
    private const val AD_STRUCTURE1_AD_TYPE: Byte = 0x01
    private const val AD_STRUCTURE1_AD_DATA: Byte = 0x02

    // AD Structure 2: 设备名称
    private const val AD_STRUCTURE2_AD_TYPE: Byte = 0x09

    // AD Structure 3: Manufacturer Specific Data ad type
    private const val AD_STRUCTURE3_AD_TYPE: Byte = 0x16


    /**
     * Two-byte marker that must open the third structure's data; parseAdStructure3 compares it
     * with contentEquals.
     */
    private val AD_STRUCTURE3_AD_DATA_START = byteArrayOf(0xBB.toByte(), 0xBB.toByte())

    // 产品线信息长度（产品线+产品信息两个字节）
    private const val PRODUCT_LINE_INFO_LENGTH = 2

    // SN长度：11个字节
    private const val SN_LENGTH = 11


    /**
     * 解析广播数据
     *
     * 按照数据结构描述解析BLE广播数据
     * 支持长度动态变化
     *
     * @param scanRecord 广播数据字节数组
     * @return 解析结果，如果数据不完整或格式错误返回null
     */
    fun parse(scanRecord: ByteArray): ScanRecordParseResult? {
        if (scanRecord.isEmpty()) {
            LogUtil.d(TAG) { "Empty scan record" }
            return null
        }

        // Running offset of the current structure's length byte; each structure advances it by 1
        // plus its length byte.
        var index = 0

        // ==================== 解析 AD Structure 1 (Flags) ====================
        // 格式: Length(1) + AD_Type(1) + AD_Data(1)

        // 检查是否有足够数据读取 AD Structure 1
        if (index + 3 > scanRecord.size) {
            LogUtil.d(TAG) { "AD_STRUCTURE1: insufficient data, size=${scanRecord.size}" }
            return null
        }

        val ad1Length = scanRecord[index]
        val ad1Type = scanRecord[index + 1]
        val ad1AdData = scanRecord[index + 2]

        // 验证 AD Structure 1
        if (ad1Length != AD_STRUCTURE1_LENGTH ||
            ad1Type != AD_STRUCTURE1_AD_TYPE ||
            ad1AdData != AD_STRUCTURE1_AD_DATA
        ) {
            LogUtil.d(TAG) {
                "AD_STRUCTURE1 validation failed: " +
                        "length=${ad1Length.toInt()}(expect=${AD_STRUCTURE1_LENGTH.toInt()}), " +
                        "type=${ad1Type.toInt()}(expect=${AD_STRUCTURE1_AD_TYPE.toInt()}), " +
                        "data=${ad1AdData.toInt()}(expect=${AD_STRUCTURE1_AD_DATA.toInt()})"
            }
            return null
        }

        val flags = BleFlags(ad1AdData)
        LogUtil.v(TAG) { "AD_STRUCTURE1: $flags" }
        // AD1 is validated as length 2, so this always moves index to 3, where the name
        // structure's length byte must sit.
        index += 1 + ad1Length.toInt()

        // ==================== 解析 AD Structure 2 (设备名称) ====================
        // 格式: Length(1) + AD_Type(1) + AD_Data(N)

        // 检查是否有足够数据读取 AD Structure 2 头部
        if (index + 2 > scanRecord.size) {
            LogUtil.d(TAG) { "AD_STRUCTURE2: insufficient data at index $index" }
            return null
        }

        // Masked to 0..255 so a length byte above 0x7F does not turn negative and slip past the
        // bounds check below.
        val ad2Length = scanRecord[index].toInt() and 0xFF
        val ad2Type = scanRecord[index + 1]

        // 检查 AD Type 是否匹配
        if (ad2Type != AD_STRUCTURE2_AD_TYPE) {
            LogUtil.d(TAG) {
                "AD_STRUCTURE2 type mismatch: type=${ad2Type.toInt()}(expect=${AD_STRUCTURE2_AD_TYPE.toInt()})"
            }
            return null
        }

        // 检查 AD Structure 2 是否完整（需要 1+ad2Length 字节）
        if (index + 1 + ad2Length > scanRecord.size) {
            LogUtil.d(TAG) {
                "AD_STRUCTURE2: insufficient data, need ${1 + ad2Length} bytes, remaining=${scanRecord.size - index}"
            }
            return null
        }

        // 提取设备名称
        val deviceNameBytes = scanRecord.copyOfRange(index + 2, index + 2 + (ad2Length - 1))
        val deviceName = String(deviceNameBytes, Charsets.UTF_8)
        LogUtil.v(TAG) { "AD_STRUCTURE2: deviceName=$deviceName" }
        index += 1 + ad2Length

        // ==================== 解析 AD Structure 3 (制造商数据) ====================
        // 格式: Length(1) + AD_Type(1) + AD_Data(N)
        // AD Data格式: 常量(0xBB 0xBB) + 主响应数据 + 附加响应数据（WiFi）
        // 注意：制造商数据是必需的，如果没有或者解析失败，则整个解析失败
        val responseData = parseAdStructure3(scanRecord, index)
        if (responseData == null) {
            LogUtil.d(TAG) { "AD_STRUCTURE3 parse failed or not present (required)" }
            return null
        }

        return ScanRecordParseResult(
            flags = flags,
            deviceName = deviceName,
            responseData = responseData
        )
    }

    /**
     * 解析 AD Structure 3 (Manufacturer Specific Data)
     *
     * 此方法仅返回制造商数据对象（ResponseData）。
     * WiFi数据已包含在ResponseData中（WiFi SSID和Password字段），解析后统一返回
     *
     * @param scanRecord 原始广播数据
     * @param startIndex AD Structure 3 的起始索引（Length字节的位置）
     * @return 制造商数据（包含WiFi数据），如果未找到或解析失败返回null
     */
    private fun parseAdStructure3(
        scanRecord: ByteArray,
        startIndex: Int
    ): ResponseData? {
        var index = startIndex

        // 检查是否有足够数据读取 AD Structure 3 头部
        if (index + 2 > scanRecord.size) {
            LogUtil.d(TAG) { "AD_STRUCTURE3: not present (required)" }
            return null
        }

        val ad3Length = scanRecord[index].toInt() and 0xFF
        val ad3Type = scanRecord[index + 1]

        // 检查 AD Type 是否匹配
        if (ad3Type != AD_STRUCTURE3_AD_TYPE) {
            LogUtil.v(TAG) {
                "AD_STRUCTURE3: type mismatch (type=${ad3Type.toInt()}, expect=${AD_STRUCTURE3_AD_TYPE.toInt()}), skip"
            }
            return null
        }

        // 检查 AD Structure 3 是否完整
        if (index + 1 + ad3Length > scanRecord.size) {
            LogUtil.w(TAG) {
                "AD_STRUCTURE3: insufficient data, need ${1 + ad3Length} bytes, remaining=${scanRecord.size - startIndex}"
            }
            return null
        }

        // 检查长度是否足够（至少需要：AD_Type 1 + 常量2 + 主响应数据2 = 5字节）
        val minRequiredLength = 1 + 2 + PRODUCT_LINE_INFO_LENGTH
        if (ad3Length < minRequiredLength) {
            LogUtil.d(TAG) {
                "AD_STRUCTURE3: length too short, length=$ad3Length, minRequired=$minRequiredLength"
            }
            return null
        }

        // 验证常量 AD_DATA_START
        val constantBytes = scanRecord.copyOfRange(index + 2, index + 4)
        if (!constantBytes.contentEquals(AD_STRUCTURE3_AD_DATA_START)) {
            LogUtil.d(TAG) { "AD_STRUCTURE3: identifier mismatch, skip" }
            return null
        }

        // Skips the length, type and two marker bytes, so index = startIndex + 4 now points at the
        // product line byte.
        index += 4

        // ==================== 解析主响应数据（PRODUCT_LINE + PRODUCT_INFO_1）====================
        // 格式: productLine(1) + productInfo1(1) = 2字节
        val productLine = scanRecord[index].toInt() and 0xFF
        val productInfo1 = scanRecord[index + 1].toInt() and 0xFF
        index += 2

        var deviceSN: String? = null
        var wifiSSID: String? = null
        var wifiPassword: String? = null
        // Counts the bytes after the product info inside the structure. For example, ad3Length 16
        // leaves 11, exactly one serial number and no WiFi text, while ad3Length 20 leaves 11 plus
        // 4 WiFi bytes.
        val remainingDataLength = ad3Length - minRequiredLength  // 减去AD_Type、constant和mainResponse

        if (remainingDataLength > 0) {
            // ==================== 解析 SN（如果存在）====================
            // 如果长度足够，解析SN（DeviceSN）
            // SN长度为11个字节
            if (remainingDataLength >= SN_LENGTH) {
                // Same position as index at this point: startIndex + 6.
                val snStartIndex = startIndex + 4 + 2  // length+type(2) + constant(2) + mainResponse(2)
                val snBytes = scanRecord.copyOfRange(snStartIndex, snStartIndex + SN_LENGTH)
                // NUL padding is stripped from both ends, so an all-zero serial field becomes
                // empty and deviceSN stays null.
                val snString = String(snBytes, Charsets.UTF_8).trim('\u0000')
                if (snString.isNotEmpty()) {
                    deviceSN = snString
                    LogUtil.v(TAG) { "AD_STRUCTURE3: deviceSN='$deviceSN'" }
                    // SN为空时不跳过，这些字节按WiFi数据处理
                    index += SN_LENGTH
                }
            }

            // ==================== 解析 WiFi 数据（如果存在）====================
            // WiFi数据包含在AD_STRUCTURE3中，解析WiFi SSID和Password（可选）
            // 格式: wifiSSID(":")?password (如果存在)
            val wifiStartIndex = index
            // The structure ends (exclusive) at startIndex + 1 + ad3Length, so this counts the
            // bytes left after the serial number, or after the product info when no serial was
            // taken. For example, ad3Length 20 with a serial gives 20 + 1 - 17 = 4; with a blank
            // serial, index stays at startIndex + 6 and all 15 remaining bytes are read as WiFi
            // text.
            val wifiDataLength = startIndex + 1 + ad3Length - wifiStartIndex

            if (wifiDataLength > 0) {
                // 有WiFi数据，尝试解析
                val wifiData = scanRecord.copyOfRange(wifiStartIndex, wifiStartIndex + wifiDataLength)
                val wifiDataString = String(wifiData, Charsets.UTF_8).trim('\u0000')
                if (!wifiDataString.isEmpty()) {
                    // 按":"分割，只分割一次
                    val parts = wifiDataString.split(":", limit = 2)
                    when {
                        parts.size == 2 -> {
                            // 格式: wifiSSID:password
                            wifiSSID = parts[0].trim().trimEnd().takeIf { it.isNotEmpty() }
                            wifiPassword = parts[1].trim().takeIf { it.isNotEmpty() }

                            val ssidValue = wifiSSID
                            val passwordExists = wifiPassword != null
                            LogUtil.v(TAG) {
                                "AD_STRUCTURE3: parsed WiFi - ssid='$ssidValue', hasPassword=$passwordExists"
                            }
                        }

                        parts.size == 1 -> {
                            // 格式: wifiSSID（无密码）
                            wifiSSID = parts[0].trim().trimEnd().takeIf { it.isNotEmpty() }
                            LogUtil.v(TAG) { "AD_STRUCTURE3: parsed WiFi - ssid='$wifiSSID', no password" }
                        }

                        else -> {
                            // 异常格式
                            LogUtil.w(TAG) { "AD_STRUCTURE3: WiFi data present but empty after parsing" }
                        }
                    }
                } else {
                    LogUtil.v(TAG) { "AD_STRUCTURE3: WiFi data present but empty" }
                }
            } else {
                LogUtil.v(TAG) { "AD_STRUCTURE3: no WiFi data" }
            }
        } else {
            LogUtil.v(TAG) { "AD_STRUCTURE3: no additional data (only product info)" }
        }

        // product and deviceId come from the two mandatory bytes after the marker; the three
        // strings are null when absent.
        val responseData = ResponseData(
            product = productLine,
            deviceId = productInfo1,
            deviceSN = deviceSN,
            wifiSsid = wifiSSID,
            wifiPassword = wifiPassword
        )
        LogUtil.v(TAG) {
            "AD_STRUCTURE3: length=$ad3Length, $responseData"
        }
        return responseData
    }
}
