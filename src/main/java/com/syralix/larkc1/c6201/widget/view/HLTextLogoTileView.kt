/*
 * Inflates a text-and-logo tile layout into itself and fills it from the tileText and tileLogo XML
 * attributes; setTileText and setTileLogo change either part later.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.syralix.larkc1.c6201.R

/**
 * Tile view showing a text and a logo image.
 */
class HLTextLogoTileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val logoView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_text_logo_tile, this, true)
        textView = findViewById(R.id.tv_tile_text)
        logoView = findViewById(R.id.iv_tile_logo)

        // The default background applies only when XML or a style did not already set one.
        if (background == null) {
            setBackgroundResource(R.drawable.bg_v3_preset_custom_tile)
        }

        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.HLTextLogoTileView)
            // A 0 result means the attribute is absent, so the layout's own image is kept.
            val logoRes = ta.getResourceId(R.styleable.HLTextLogoTileView_tileLogo, 0)
            val text = ta.getText(R.styleable.HLTextLogoTileView_tileText)
            // Recycled right after reading; the resource id and text were already copied into
            // locals.
            ta.recycle()

            if (logoRes != 0) logoView.setImageResource(logoRes)
            text?.let { textView.text = it }
        }
    }

    fun setTileText(text: CharSequence) {
        textView.text = text
    }

    fun setTileLogo(resId: Int) {
        logoView.setImageResource(resId)
    }
}
