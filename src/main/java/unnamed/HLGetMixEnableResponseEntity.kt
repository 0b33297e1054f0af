/*
 * Pairs a deviceId byte, default 5, with an isOpen flag, default false.
 */
package unnamed

data class HLGetMixEnableResponseEntity(
    var deviceId: Byte = 5,
    var isOpen: Boolean = false
)
