/*
 * Draws a row of equal-width text fields for a grouped value: four for an IP address, six for any
 * other type. It is stateless. The caller holds the list, and each edit comes back as
 * `onValueChange(index, text)` for the caller to store. The keyboard's Next action moves focus to
 * the next field. The last field shows Done instead, which runs `onDone`. Dots can sit between IP
 * parts, and an error line can appear under the row. Semantics describe the row as a one-row
 * collection so accessibility services can report each field's position.
 */
package com.syralix.app.ui.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlTheme
import com.syralix.app.ui.theme.HlThemeData

/**
 * Specialized HL grouped text field for fixed-width IP and verification-code inputs.
 */
@Composable
fun HlGroupedTextField(
    modifier: Modifier = Modifier,
    values: List<String>,
    onValueChange: (index: Int, value: String) -> Unit,
    type: HlGroupedTextFieldType = HlGroupedTextFieldType.IpAddress,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    showSeparators: Boolean = true,
    isError: Boolean = false,
    errorMessage: String? = null,
    onDisabledClick: ((index: Int) -> Unit)? = null,
    onDone: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    style: HlTextFieldStyle = HlTextFieldStyle(),
    spacing: Dp? = null,
    separatorColor: Color? = null,
) {
    // Throws IllegalArgumentException when the count does not match the type. For example, a
    // VerificationCode given four values fails.
    require(
        values.size == if (type == HlGroupedTextFieldType.IpAddress) {
            4
        } else {
            6
        },
    ) { "IP requires four values; verification code requires six" }
    // A null spacing means the per-type default. `Dp.Unspecified` is NaN, so the finiteness check
    // rejects it along with negative values.
    require(spacing == null || (spacing.value.isFinite() && spacing >= 0.dp))
    val isIpAddress = type == HlGroupedTextFieldType.IpAddress
    val colors = HlThemeData.colors
    val focusManager = LocalFocusManager.current
    // Without a caller text style, the theme's bodyMedium is centred. The resolved style is copied
    // into `fieldStyle`, so every field shares one instance.
    val textStyle = style.textStyle ?: HlThemeData.textStyles.bodyMedium.copy(
        textAlign = TextAlign.Center,
    )
    val fieldStyle = style.copy(textStyle = textStyle)
    // The fixed width is chained after the caller's modifier.
    Column(
        modifier = modifier
            .width(if (isIpAddress) 300.5.dp else 270.dp)
            .semantics(mergeDescendants = false) {
                // The column count equals `values.size`, so it always matches the column indices
                // given to the fields below.
                collectionInfo = CollectionInfo(rowCount = 1, columnCount = values.size)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The default gap is 12dp for IP and 6dp for a code. The gap is also placed around each
        // separator dot, since the dots are children of this same Row.
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                spacing ?: if (isIpAddress) 12.dp else 6.dp,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each field takes weight 1f and so gets an equal share of the width left after the
            // gaps and dots. A code row has 270dp minus five 6dp gaps, which is 240dp, or 40dp per
            // field. An IP row has 300.5dp minus six 12dp gaps and three 2dp dots, which is
            // 222.5dp, or 55.625dp per field. `onDisabledClick` is wrapped so the caller receives
            // this field's index.
            values.forEachIndexed { index, value ->
                HlTextField(
                    modifier = Modifier
                        .weight(1f)
                        .semantics(mergeDescendants = false) {
                            // The column index is the field's position in `values`, the same index
                            // passed to `onValueChange`.
                            collectionItemInfo = CollectionItemInfo(
                                rowIndex = 0,
                                rowSpan = 1,
                                columnIndex = index,
                                columnSpan = 1,
                            )
                        },
                    value = value,
                    onValueChange = { onValueChange(index, it) },
                    enabled = enabled,
                    readOnly = readOnly,
                    false,
                    keyboardOptions = keyboardOptions.copy(
                        imeAction = if (index == values.lastIndex) {
                            // When `onDone` is null the safe call yields null, so the elvis falls
                            // back to the default Done action. When `onDone` is set, its Unit
                            // result skips the fallback.
                            ImeAction.Done
                        } else {
                            ImeAction.Next
                        },
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Next) },
                        onDone = { onDone?.invoke() ?: defaultKeyboardAction(ImeAction.Done) },
                    ),
                    style = fieldStyle,
                    isError = isError,
                    onDisabledClick = onDisabledClick?.let { callback -> { callback(index) } },
                )
                // Dots appear only for IP addresses and never after the last field. Four values
                // give three dots.
                if (isIpAddress && showSeparators && index < values.lastIndex) {
                    Box(
                        modifier = Modifier
                            .size(2.dp)
                            .background(
                                color = separatorColor ?: if (enabled) {
                                    // A caller `separatorColor` wins. Otherwise the dot follows
                                    // the enabled state.
                                    colors.textPrimary
                                } else {
                                    colors.textDisabled
                                },
                                shape = CircleShape,
                            ),
                    )
                }
            }
        }
        // All three conditions must hold. A disabled field still receives `isError` but shows no
        // message.
        if (enabled && isError && errorMessage != null) {
            Text(
                text = errorMessage,
                color = style.errorColor ?: colors.danger,
                style = HlThemeData.textStyles.bodyMedium.copy(
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None,
                    ),
                ),
            )
        }
    }
}

/**
 * The previews use no-op callbacks, so typing in them does not change the shown values.
 */
@Preview(name = "Grouped text fields")
@Composable
private fun GroupedTextFieldPreview() = HlTheme(darkTheme = isSystemInDarkTheme()) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        HlGroupedTextField(
            values = listOf("192", "168", "48", "255"),
            onValueChange = { _, _ -> },
        )
        HlGroupedTextField(
            values = listOf("1", "2", "3", "4", "5", "6"),
            onValueChange = { _, _ -> },
            type = HlGroupedTextFieldType.VerificationCode,
        )
    }
}
