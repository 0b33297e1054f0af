package com.syralix.comm.ble.data

/**
 * 蓝牙的配置文件
 */
sealed class BleConfigInfo {

    /**
     * 蓝牙扫描配置文件
     * @param deviceType 扫描的设备类型，参考@see IC_ANB_TYPE_HOLY_BASE IC_ANB_TYPE_HOLY_PRO
     * @param connectTypeList 扫描过滤 ModelName + "[{MasterSN};{SlaveSN}]，connect type list，r -> right, l -> left，eg：HOLY_BASE[Xxxx;Yyyy]
     * @param scanUUID 扫描过滤或者设备更新，uuid
     * @param snCount 扫描个数,参考anb的 0x22
     */
    data class BleScanConfigInfo(
        var connectTypeList: List<Int>, var deviceType: Int, var scanUUID: ByteArray, var snCount: Int
    ) : BleConfigInfo() {

        // 数组按内容比较
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BleScanConfigInfo

            if (connectTypeList != other.connectTypeList) return false
            if (deviceType != other.deviceType) return false
            // ByteArray equality is by reference in a data class, so the UUID bytes are compared
            // by content here; two configs with equal bytes in different arrays are equal.
            if (!scanUUID.contentEquals(other.scanUUID)) return false
            return snCount == other.snCount
        }

        override fun hashCode(): Int {
            var result = connectTypeList.hashCode()
            result = 31 * result + deviceType
            // Uses contentHashCode to stay consistent with the contentEquals check in equals, so
            // equal configs hash alike in sets and map keys.
            result = 31 * result + scanUUID.contentHashCode()
            result = 31 * result + snCount
            return result
        }
    }
}
