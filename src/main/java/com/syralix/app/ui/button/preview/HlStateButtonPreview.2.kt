/*
 * Previews content under HlTheme, passing whatever dark-theme state isSystemInDarkTheme reports
 * for the preview configuration.
 */
package com.syralix.app.ui.button.preview

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.syralix.app.ui.theme.HlTheme

@Preview(showBackground = true)
@Composable
fun HlStateButtonPreview() {
    HlTheme(darkTheme = isSystemInDarkTheme()) {

    }
}
