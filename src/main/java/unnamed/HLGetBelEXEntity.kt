/*
 * Holds two byte fields, deviceType defaulting to 5 and txPosition defaulting to 0.
 */
package unnamed

data class HLGetBelEXEntity(
    var deviceType: Byte = 5,
    var txPosition: Byte = 0
)
