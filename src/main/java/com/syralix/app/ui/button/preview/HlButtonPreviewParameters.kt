/*
 * Supplies Compose preview parameters, pairing every HlButtonType entry with false and then true.
 */
package com.syralix.app.ui.button.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.syralix.app.ui.button.HlButtonType

class HlButtonPreviewParameters : PreviewParameterProvider<Pair<HlButtonType, Boolean>> {
    /**
     * Two entries would yield four pairs, ordered by type.
     */
    override val values = HlButtonType.entries.asSequence().flatMap { type ->
        sequenceOf(type to false, type to true)
    }
}
