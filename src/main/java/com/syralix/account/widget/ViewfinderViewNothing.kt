package com.syralix.account.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import com.journeyapps.barcodescanner.ViewfinderView

class ViewfinderViewNothing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewfinderView(context, attrs) {

    // Draws nothing, so the scanner shows no viewfinder overlay
    override fun onDraw(canvas: Canvas) {

    }
}
