/*
 * Pairs a deviceType byte (default 5) and a txPosition byte with a nested protocol.
 */
package unnamed

data class ModAlgBelAllEntity(
    var deviceType: Byte = 5,
    var txPosition: Byte = 0,
    var belAll: ModAlgBelTProtocol = ModAlgBelTProtocol()
)
