/*
 * Turns a device heartbeat snapshot into a visual state for each node of the signal chain graph.
 * mapOnline first derives an online flag for four tracks. mapState then walks
 * SignalChainGraphSpec.nodes and picks each node's state from its track, its kind and the
 * highlighted id. map is a shortcut that keeps only the node states.
 */
package com.syralix.larkc1.c6201.v2.ui.professional

import com.syralix.larkc1.c6201.widget.view.SignalChainGraphSpec
import com.syralix.larkc1.c6201.widget.view.SignalChainRuntimeState
import com.syralix.larkc1.c6201.widget.view.SignalChainVisualState
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

object SignalChainPreviewStateMapper {

    fun mapState(
        heart: HLSoundHeartEntity?,
        highlightNodeId: String? = null
    ): SignalChainRuntimeState {
        val online = mapOnline(heart)
        val nodeStates = SignalChainGraphSpec.nodes.associateTo(HashMap(SignalChainGraphSpec.nodes.size)) { node ->
            val track = node.track
            node.id to when {
                // The order of these branches matters: a node on an offline track shows OFFLINE
                // even when it is highlighted. A track missing from the online map, such as
                // GLOBAL, counts as offline because the lookup gives null.
                track != null && online[track] != true -> SignalChainVisualState.OFFLINE
                node.id == highlightNodeId -> SignalChainVisualState.SELECTED
                track != null -> SignalChainVisualState.STATIC
                node.kind == SignalChainGraphSpec.VisualKind.SELECTABLE -> SignalChainVisualState.NORMAL
                else -> SignalChainVisualState.STATIC
            }
        }
        return SignalChainRuntimeState(nodeStates.toMap(), online)
    }

    fun map(
        heart: HLSoundHeartEntity?,
        highlightNodeId: String? = null
    ): Map<String, SignalChainVisualState> {
        return mapState(heart, highlightNodeId).nodeStates
    }

    private fun mapOnline(heart: HLSoundHeartEntity?): Map<SignalChainGraphSpec.Track, Boolean> {
        return mapOf(
            SignalChainGraphSpec.Track.VOCAL1 to (heart?.mic1Online == true),
            SignalChainGraphSpec.Track.VOCAL2 to (heart?.mic2Online == true),
            SignalChainGraphSpec.Track.INSTRUMENT to (heart != null && heart.conn35Online && !heart.conn35DirOut),
            SignalChainGraphSpec.Track.ACCOMPANIMENT to (heart?.owsOnline == true)
        )
    }
}
