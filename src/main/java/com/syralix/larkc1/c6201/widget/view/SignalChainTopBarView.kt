package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The track tabs above the signal-chain preview; the chosen track is highlighted and a track whose
 * input is offline is greyed (it can still be chosen, to see where it would go). Each name keeps its
 * own width on one line; the layout scrolls the bar sideways where the names don't fit.
 */
class SignalChainTopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onTrackSelected: ((SignalChainGraphSpec.Track) -> Unit)? = null

    private var selected = SignalChainGraphSpec.Track.GLOBAL
    private var online: Map<SignalChainGraphSpec.Track, Boolean> = emptyMap()

    private val items = SignalChainGraphSpec.Track.entries.associateWith { track ->
        TextView(context).apply {
            text = context.getString(track.titleRes)
            gravity = Gravity.CENTER
            isSingleLine = true
            setPadding(24, 16, 24, 16)
            setOnClickListener { onTrackSelected?.invoke(track) }
        }
    }

    init {
        orientation = HORIZONTAL
        items.values.forEach { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
        render()
    }

    fun setSelectedTrack(track: SignalChainGraphSpec.Track) {
        selected = track
        render()
    }

    fun setTrackOnline(trackOnline: Map<SignalChainGraphSpec.Track, Boolean>) {
        online = trackOnline
        render()
    }

    private fun render() {
        items.forEach { (track, view) ->
            view.isSelected = track == selected
            view.setTextColor(
                when {
                    track == selected -> SELECTED
                    online[track] == false -> Color.DKGRAY
                    else -> Color.LTGRAY
                }
            )
        }
    }

    private companion object {
        val SELECTED = Color.rgb(222, 43, 242)
    }
}
