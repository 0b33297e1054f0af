/*
 * Previews content under HlTheme at 200 dp width. Dark mode comes from the current configuration's
 * uiMode, masked so that only the night bits are compared with UI_MODE_NIGHT_YES.
 */
package com.syralix.app.ui.button.preview

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import com.syralix.app.ui.theme.HlTheme

@Preview(showBackground = true, widthDp = 200)
@Composable
private fun HlDropdownButtonPreview() = HlTheme(
    isDark = LocalConfiguration.current.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
) {

}
