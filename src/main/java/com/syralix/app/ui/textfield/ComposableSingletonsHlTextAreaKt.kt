/*
 * Stores two composable lambdas that show sample text areas. The first stacks four HlTextArea
 * calls in a 324 dp wide, 12 dp padded column: an empty one, an error state, a disabled one and
 * one that grows with its content. The second draws the first on a Surface filled with the theme
 * background.
 */
package com.syralix.app.ui.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syralix.app.ui.theme.HlThemeData

object ComposableSingletonsHlTextAreaKt {

    val lambda1873797622: @Composable () -> Unit = { Column(
        modifier = Modifier
            .width(324.dp)
            .padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // tips is a plain string, so the count shown stays as written whatever the value holds.
        HlTextArea(value = "", onValueChange = {}, placeHolder = "请输入", tips = "0/1000")
        // Error sample with its own style: a 109.5 dp minimum height and 12 dp content padding.
        HlTextArea(
            value = "输入内容输入内容输入内容输入内容",
            onValueChange = {},
            isError = true,
            errorMessage = "报错信息报错信息",
            tips = "32/1000",
            style = HlTextAreaStyle(
                minHeight = 109.5.dp, contentPadding = 12.dp
            )
        )
        HlTextArea(
            value = "",
            onValueChange = {}, enabled = false, placeHolder = "请输入", tips = "0/1000"
        )
        HlTextArea(
            value = "按输入内容增长",
            onValueChange = {},
            // no minimum height, so the area grows with its content
            style = HlTextAreaStyle(minHeight = null)
        )
    }
        }

        /**
         * Wraps the column in a Surface so the samples draw on the theme background instead of the
         * Surface default color.
         */
        val lambda1358280059: @Composable (() -> Unit) = {
            Surface(color = HlThemeData.colors.background) {
                lambda1873797622()
            }
        }

    }
