/*
 * Keeps two composable lambdas that show HlTextField variants. The first lays out four fields in a
 * 324 dp wide column with 12 dp padding and 12 dp gaps, aligned to the start. The second wraps it
 * in a Surface filled with the theme background. Every onValueChange is empty, so typing never
 * changes the shown values.
 */
package com.syralix.app.ui.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.syralix.app.ui.R
import com.syralix.app.ui.theme.HlThemeData

object ComposableSingletonsHlTextFieldKt {

    val lambda1116997324: @Composable () -> Unit = { Column(
        modifier = Modifier
            .width(324.dp)
            .padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Empty value, so only the placeholder text shows.
        HlTextField(value = "", onValueChange = {}, placeHolder = "请输入")
        // Error sample, with the message passed through tips.
        HlTextField(
            value = "输入内容",
            onValueChange = {},
            tips = "报错信息",
            isError = true,
        )
        // Disabled sample that still shows its value.
        HlTextField(
            value = "输入内容",
            onValueChange = {},
            enabled = false,
        )
        // Password sample: PasswordVisualTransformation('*') masks each of the eight characters,
        // so the field shows ******** while the value stays 12345678. The trailing action is built
        // from a painter alone, and the password keyboard type is requested.
        HlTextField(
            value = "12345678",
            onValueChange = {},
            leadingIcon = painterResource(id = R.drawable.hui_icon_password),
            trailingAction = HlTextFieldAction(
                painter = painterResource(id = R.drawable.hui_icon_visibility_off)),
            visualTransformation = PasswordVisualTransformation('*'),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
        )
    }
        }

        /**
         * Puts the sample column on the theme background color.
         */
        val lambda1686830969: @Composable (() -> Unit) = {
            Surface(color = HlThemeData.colors.background) {
                lambda1116997324()
            }
        }

    }
