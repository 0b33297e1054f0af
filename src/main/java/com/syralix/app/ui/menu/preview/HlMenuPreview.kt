/*
 * Renders a design-time preview of HlMenu variants inside HlTheme, with darkTheme following
 * isSystemInDarkTheme. A one-item menu and a two-item menu come first. A grid then varies the
 * number of items against the icon and selection options. The preview keeps no state, and every
 * onClick is empty or left out.
 */
package com.syralix.app.ui.menu.preview

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.syralix.app.ui.R
import com.syralix.app.ui.menu.HlMenu
import com.syralix.app.ui.menu.HlMenuItem
import com.syralix.app.ui.menu.HlMenuItemStyle
import com.syralix.app.ui.theme.HlTheme
import com.syralix.app.ui.theme.HlThemeData

@Preview
@Composable
private fun HlMenuPreview() {
    HlTheme(darkTheme = isSystemInDarkTheme()) {
        Surface(
            color = HlThemeData.colors.background,
            contentColor = HlThemeData.colors.textPrimary,
        ) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                HlMenu {
                    HlMenuItem(
                        text = "Microphone configuration",
                        onClick = {},
                    )
                }

                HlMenu {
                    HlMenuItem(
                        text = "有图标",
                        leadingIcon = painterResource(R.drawable.hui_menu_star),
                        style = HlMenuItemStyle(
                            contentColor = HlThemeData.colors.primary,
                        ),
                        enabled = true,
                    )

                    // This item has no leadingIcon and sits beside the item with an icon, so both
                    // kinds of item appear in one menu.
                    HlMenuItem(
                        text = "无图标保留对齐",
                        enabled = true,
                    )
                }

                // i is the number of items in each menu, from 2 to 5, so the grid has four blocks,
                // each headed by its count.
                for (i in 2..5) {
                    Text("$i 项：普通 / 图标 / 选择 / 图标选择")
                    // j picks the row. k runs from j*2 to j*2+1, so row 0 holds k=0 and k=1, and
                    // row 1 holds k=2 and k=3.
                    for (j in 0..1) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            for (k in j * 2..j * 2 + 1) {
                                HlMenu {
                                    // An odd k adds the star icon. When k >= 2, selected is true
                                    // only for the first item (l == 0) and false for the rest.
                                    // When k < 2, selected is null. For example, with k=3 and i=4,
                                    // the menu shows four items with stars, and only the first is
                                    // selected.
                                    repeat(i) { l ->
                                        HlMenuItem(
                                            leadingIcon = if (k % 2 == 1) painterResource(R.drawable.hui_menu_star) else null,
                                            text = "选项一",
                                            selected = if (k >= 2) l == 0 else null,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
