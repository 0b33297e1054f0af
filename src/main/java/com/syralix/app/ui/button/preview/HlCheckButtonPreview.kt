/*
 * Declares two Compose previews that draw a full-width Canvas inside HlTheme: one with default
 * preview settings, and one at a fixed 340 dp width on an opaque background colour.
 */
package com.syralix.app.ui.button.preview

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.syralix.app.ui.theme.HlTheme

@Preview
@Composable
private fun CheckButtonMatrix() = HlTheme {
    Canvas(modifier = Modifier.fillMaxWidth()) {}
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF5480A4,
    widthDp = 340
)
@Composable
private fun CheckButtonResponsive() = HlTheme {
    Canvas(modifier = Modifier.fillMaxWidth()) {}
}
