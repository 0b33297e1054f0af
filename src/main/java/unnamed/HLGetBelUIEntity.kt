/*
 * Wraps a mutable list of ModBelUiTProtocol records, empty by default, which the encoder packs
 * into four slots.
 */
package unnamed

data class HLGetBelUIEntity(
    var uiInfo: MutableList<ModBelUiTProtocol> = mutableListOf()
)
