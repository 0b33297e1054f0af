/*
 * Builds sample text list rows, each filling the width, showing a divider and using empty click
 * handlers. The icon sample row gets its first slot from a separate lambda declared at the end of
 * the file.
 */
package com.syralix.app.ui.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.syralix.app.ui.R

internal val `_lambda_456638`: @Composable () -> Unit = {
    HlTextListItem(
        title = "\u6807\u9898",
        onClick = {
        },
        modifier = Modifier.fillMaxWidth(),
        showDivider = true,
        value = "\u6587\u672c\u6587\u672c"
    )
}

/**
 * Because checked is the constant true and onCheckedChange ignores its argument, the switch shows
 * as on after every recomposition.
 */
internal val `lambda_1142782665`: @Composable () -> Unit = {
    HlSwitchListItem(
        title = "\u6807\u9898",
        checked = true,
        onCheckedChange = {
        },
        modifier = Modifier.fillMaxWidth(),
        onClick = {
        },
        showDivider = true
    )
}

/**
 * `_lambda_323786357` is referenced inside this lambda's body, so it is read only when the row
 * composes, after the whole file has been initialized. Declaring it further down therefore does
 * not leave the slot null.
 */
internal val `_lambda_268543077`: @Composable () -> Unit = {
    HlIconTextListItem(
        title = "\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898\u6807\u9898",
        onClick = {
        },
        modifier = Modifier.fillMaxWidth(),
        showDivider = true,
        slot1Content = `_lambda_323786357`,
        value = "\u6587\u672c\u6587\u672c",
        supportingText = "\u8bf4\u660e\u6587\u5b57\u8bf4\u660e\u6587\u5b57\u8bf4\u660e\u6587\u5b57\u8bf4\u660e\u6587\u5b57"
    )
}

/**
 * This is a decorative icon with no contentDescription, tinted from LocalContentColor so it
 * follows the row's content color.
 */
internal val `_lambda_323786357`: @Composable () -> Unit = {
    Icon(
        contentDescription = null,
        painter = painterResource(R.drawable.hui_menu_ic),
        tint = LocalContentColor.current,
    )
}
