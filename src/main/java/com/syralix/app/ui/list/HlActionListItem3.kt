/*
 * Lays out the trailing part of an action list item in one row capped at maxWidth: optional
 * single-line text, then a loading indicator that fades with loadingFraction, then an edit icon
 * that is always shown. The two State values are read inside graphicsLayer blocks, so their
 * changes update the alpha, while loadingFraction is also read in composition to add or remove the
 * loading slot. The text's width budget assumes the icon, the loading slot and the 16dp spacer all
 * sit beside it.
 */
package com.syralix.app.ui.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.syralix.app.ui.R
import com.syralix.app.ui.loading.HlLoadingIndicator

/**
 * Trailing section of the action list item: optional text, a loading indicator and the edit icon.
 */
internal class HlActionListItem3(
    private val trailingText: String?,
    private val iconSize: Dp,
    private val loadingWidth: Dp,
    private val colors: HlListItemColors,
    private val trailingTextStyle: TextStyle,
    private val loadingFraction: State<Float>,
    private val editContentDescription: String?,
    private val editAlpha: State<Float>,
    private val onEdit: (() -> Unit)?,
    private val editInteractions: MutableInteractionSource,
    private val enabled: Boolean,
    private val loadingContentDescription: String?,
) {
    /**
     * Draws the section; the caller supplies maxWidth, which bounds the whole row and sets the
     * text's share of the space.
     */
    @Composable
    operator fun invoke(maxWidth: Dp, iconColor: Color) {
        Row(
            modifier = Modifier.widthIn(max = maxWidth),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The text cap always subtracts loadingWidth, even while loading is hidden. For
            // example, with maxWidth 200dp, iconSize 24dp and loadingWidth 40dp the text gets at
            // most 120dp. A negative result is clamped to 0dp.
            if (!trailingText.isNullOrEmpty()) {
                Text(
                    text = trailingText,
                    modifier = Modifier.widthIn(
                        max = (maxWidth - iconSize - loadingWidth - 16.dp).coerceAtLeast(0.dp)
                    ),
                    color = colors.trailingTextColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    style = trailingTextStyle
                )
                // This gap is the 16dp already subtracted in the text cap above.
                Spacer(Modifier.width(16.dp))
            }
            // At fraction 0 the slot leaves composition, so the edit icon moves left. Any positive
            // value keeps the full loadingWidth in place.
            if (loadingFraction.value > 0f) {
                // The indicator is forced to iconSize with requiredSize, so clipToBounds keeps it
                // inside the slot when loadingWidth is smaller than iconSize.
                Box(
                    Modifier
                        .width(loadingWidth)
                        .height(iconSize)
                        .clipToBounds()
                        .graphicsLayer { alpha = loadingFraction.value },
                    contentAlignment = Alignment.CenterStart
                ) {
                    HlLoadingIndicator(
                        modifier = Modifier
                            .requiredSize(iconSize)
                            .semantics {
                                // With a null description no contentDescription is set on the
                                // indicator.
                                if (loadingContentDescription != null) {
                                    contentDescription = loadingContentDescription
                                }
                            },
                        color = colors.titleColor,
                        indeterminate = true,
                        secondaryColor = colors.titleColor.copy(
                            red = colors.titleColor.red * 0.972549f,
                            green = colors.titleColor.green * 0.972549f,
                            blue = colors.titleColor.blue * 0.972549f,
                        )
                    )
                }
            }
            // The edit icon is drawn whether or not onEdit is set. Its fade comes from editAlpha.
            Icon(
                painter = painterResource(R.drawable.hui_ic_list_edit),
                contentDescription = editContentDescription,
                modifier = Modifier
                    .size(iconSize)
                    .graphicsLayer { alpha = editAlpha.value }
                    .then(
                        if (onEdit != null) {
                            // There is no ripple because indication is null. Interactions still go
                            // to editInteractions, and enabled = false blocks clicks.
                            Modifier.clickable(
                                interactionSource = editInteractions,
                                indication = null,
                                enabled = enabled,
                                role = Role.Button,
                                onClick = onEdit,
                            )
                        } else {
                            // Without onEdit the empty Modifier adds no click or button role.
                            Modifier
                        },
                    ),
                tint = colors.titleColor
            )
        }
    }

}
