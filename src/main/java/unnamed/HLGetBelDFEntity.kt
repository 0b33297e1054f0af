/*
 * Data class of two bytes: deviceType, defaulting to 5, and txPosition.
 */
package unnamed

data class HLGetBelDFEntity(
    /** 设备类型 */
    var deviceType: Byte = 5,

    /** 哪个发射器 */
    var txPosition: Byte = 0
)
