package com.syralix.app.ui.textfield

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Visual style configuration for the text field component.
 *
 * This data class defines all visual properties of the text field component,
 * including dimensions, colors, typography, and interaction states.
 * All properties have defaults and can be customized directly.
 *
 * @property height Height of the text field in dp. Default is 40.dp.
 * @property cornerRadius Corner radius for the container background in dp.
 * @property horizontalPadding Horizontal padding inside the container in dp.
 * @property clearIconSize Size of the clear icon in dp.
 * @property clearSpacing Space between text input and clear icon in dp.
 * @property pressedAlpha Alpha multiplier for pressed state. Default is 0.75f.
 * @property containerColor Background color of the text field.
 * @property textColor Color of the input text.
 * @property clearColor Color of the clear icon.
 * @property cursorColor Color of the text cursor.
 * @property textStyle Typography style for the input text.
 *
 * @property leadingIconSize Size of the leading icon in dp.
 * @property leadingSpacing Space between leading icon and text input in dp.
 *
 * @property actionIconSize Size of the action icon in dp.
 * @property actionSpacing Space around the action icon in dp.
 * @property trailingSpacing Space between text input and actions in dp.
 *
 * @property errorBorderWidth Width of the error border in dp.
 * @property placeholderColor Color of the placeholder text.
 * @property disabledContainerColor Container background color for disabled state.
 * @property disabledTextColor Text color for disabled state.
 *
 * @property errorColor Color used for error indication.
 * @property leadingColor Color of the leading icon.
 * @property actionColor Color of the action icon.
 * @property disabledActionColor Color of the disabled action icon.
 * @property counterColor Color of the character counter text.
 * @property actionTextStyle Typography style for action text.
 */
data class HlTextFieldStyle(
    val height: Dp = 40.dp,
    val cornerRadius: Dp = 8.dp,
    val horizontalPadding: Dp = 16.dp,
    val clearIconSize: Dp = 20.dp,
    val clearSpacing: Dp = 16.dp,
    val pressedAlpha: Float = 0.75f,
    val containerColor: Color? = null,
    val textColor: Color? = null,
    val clearColor: Color? = null,
    val cursorColor: Color? = null,
    val textStyle: TextStyle? = null,

    val leadingIconSize: Dp = 20.dp,
    val leadingSpacing: Dp = 10.dp,
    val actionIconSize: Dp = 20.dp,
    val actionSpacing: Dp = 16.dp,
    val trailingSpacing: Dp? = null,
    val errorBorderWidth: Dp = 1.dp,
    val placeholderColor: Color? = null,
    val disabledContainerColor: Color? = null,
    val disabledTextColor: Color? = null,

    val errorColor: Color? = null,
    val leadingColor: Color? = null,
    val actionColor: Color? = null,
    val disabledActionColor: Color? = null,
    val counterColor: Color? = null,
    val actionTextStyle: TextStyle? = null
)
