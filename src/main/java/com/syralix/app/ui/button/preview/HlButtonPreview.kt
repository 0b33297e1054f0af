/*
 * Builds Compose preview screens for HlButton and HlIconButton. Two content functions, which apply
 * no theme of their own and read colors from HlThemeData, show click counting under the enabled,
 * disabled and loading flags and layout under long text and shared row width. The matrix preview
 * receives a button type and a dark-theme flag from HlButtonPreviewParameters. For every
 * HlButtonSize it lays out labelled and icon-only rows, each in three interaction modes. The last
 * two previews assemble rows from HlButtonPreviewSection and HlButtonPreviewRow inside HlTheme.
 */
package com.syralix.app.ui.button.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.R
import com.syralix.app.ui.button.HlButton
import com.syralix.app.ui.button.HlButtonSize
import com.syralix.app.ui.button.HlButtonType
import com.syralix.app.ui.button.HlIconButton
import com.syralix.app.ui.theme.HlTheme
import com.syralix.app.ui.theme.HlThemeData

/** 构造主体/前置图标/后置图标点击态的对比内容。 */
@Composable
fun HlButtonStatesContent() {
    Column(
        modifier = Modifier
            .background(HlThemeData.colors.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The list position decides which single flag changes: index 0 passes enabled=true with
        // disabled and loading false, 1 passes enabled=false, 2 passes disabled=true and 3 passes
        // loading=true. The same index ends the test tag, so "button-events-2" is the
        // disabled=true button.
        listOf("正常", "enabled=false", "disabled=true", "loading=true").forEachIndexed { index, title ->
            val primaryClicks = remember { mutableIntStateOf(0) }
            // Counters are remembered per loop pass by call position, so each of the four buttons
            // keeps its own three counts; the fixed list order keeps them matched across
            // recompositions.
            val leadingClicks = remember { mutableIntStateOf(0) }
            val trailingClicks = remember { mutableIntStateOf(0) }
            // Reading intValue here makes this text recompose whenever a callback below increments
            // a counter, so it shows which handlers fired under each flag.
            Text("$title：主 ${primaryClicks.intValue} / 前 ${leadingClicks.intValue} / 后 ${trailingClicks.intValue}")
            HlButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("button-events-$index"),
                text = "操作",
                enabled = index != 1,
                disabled = index == 2,
                loading = index == 3,
                leadingIcon = painterResource(R.drawable.hui_preview_add),
                onLeadingIconClick = { leadingClicks.intValue += 1 },
                onTrailingIconClick = { trailingClicks.intValue += 1 },
                leadingIconContentDescription = "添加",
                trailingIconContentDescription = "查看帮助",
                onClick = { primaryClicks.intValue += 1 },
            )
        }
    }
}

/** 构造验证超长文本与图标拥挤时布局行为的页面内容。 */
@Composable
fun HlButtonLongTextContent() {
    Column(
        modifier = Modifier
            .background(HlThemeData.colors.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A long label on a full-width button must fit the Column's width minus its 16dp padding
        // on each side.
        HlButton(
            text = "这是一段用来检查有限宽度下截断和帮助图标位置的长文案",
            modifier = Modifier.fillMaxWidth(),
            onClick = {},
        )
        // Both buttons carry weight(1f), so the row width left after the 8dp gap is split equally
        // between them, whatever their label lengths.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            HlButton(
                text = "确认",
                modifier = Modifier.weight(1f),
                showTrailingIcon = false,
                onClick = {},
            )
            HlButton(
                text = "取消",
                modifier = Modifier.weight(1f),
                type = HlButtonType.GrayRed,
                showTrailingIcon = false,
                onClick = {},
            )
        }
        HlButton(
            text = "仅前置",
            leadingIcon = painterResource(R.drawable.hui_preview_add),
            showTrailingIcon = false,
            onClick = {},
        )
        // Passes no icon arguments, so both icons come from HlButton's defaults.
        HlButton(
            text = "仅后置",
            onClick = {},
        )
        // This is an icon-only variant, and contentDescription gives it an accessible name because
        // it has no text.
        HlIconButton(
            icon = painterResource(R.drawable.hui_icon_circle_question),
            contentDescription = "帮助",
            onClick = {},
        )
    }
}

/**
 * Renders one preview for each pair supplied by HlButtonPreviewParameters: first is the button
 * type and second selects the dark theme. Each size gets two rows of three buttons. Each button is
 * tagged "button-<type>-<size>-<flag>-<mode>", so every combination can be found in tests.
 */
@Composable
@Preview
fun HlButtonFigmaMatrixPreview(
    @PreviewParameter(HlButtonPreviewParameters::class)
    config: Pair<HlButtonType, Boolean>
) {
    // Wraps the column so that HlThemeData reads below happen inside the theme built with
    // darkTheme = config.second.
    HlTheme(darkTheme = config.second) {
        Column(
            modifier = Modifier
                .background(HlThemeData.colors.background)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Label per button type, indexed by the type's ordinal
            val text = listOf(
                "主要按钮",
                "强调按钮",
                "普通按钮",
                "普通按钮",
                "普通按钮",
                "普通按钮",
                "普通按钮",
                "普通按钮",
            )[config.first.ordinal]
            Text(
                text = "${config.first} / ${if (config.second) "深色" else "浅色"}：默认、按压、禁用",
                color = HlThemeData.colors.textPrimary
            )
            HlButtonSize.entries.forEach { size ->
                Text(
                    text = size.name,
                    color = HlThemeData.colors.textPrimary
                )
                // This flag picks the variant, not enablement. With false the button gets the
                // type's label text and no content description; with true it gets null text and
                // the description "添加", making it icon-only.
                listOf(false, true).forEach { enabled ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Modes 0, 1 and 3 fill the three columns: 0 is left untouched, 1 is
                        // pressed through its interaction source and 3 sets forcePressedStable.
                        listOf(0, 1, 3).forEach { mode ->
                            val interaction = remember { MutableInteractionSource() }
                            HlButton(
                                text = if (enabled) {
                                    null
                                } else {
                                    text
                                },
                                type = config.first,
                                size = size,
                                forcePressedStable = mode == 3,
                                leadingIcon = painterResource(id = R.drawable.hui_preview_add),
                                contentDescription = if (enabled) "添加" else null,
                                onClick = {},
                                modifier = Modifier.testTag(
                                    "button-${config.first}-$size-$enabled-$mode",
                                ),
                                interactionSource = interaction,
                            )
                            // Mode 1 shows the pressed state
                            LaunchedEffect(interaction, mode) {
                                // Only a Press is emitted and never a Release, so the button stays
                                // pressed while the preview is shown; keying on interaction and
                                // mode reruns this only if either one changes.
                                if (mode == 1) {
                                    interaction.emit(PressInteraction.Press(Offset.Zero))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows one HlButtonPreviewRow for each of eight button types, each labelled with its Chinese
 * name.
 */
@Preview
@Composable
fun HlButtonInteractionPreview() {
    HlTheme {
        HlButtonPreviewSection(title = "Interaction") {
            HlButtonPreviewRow("主要按钮", type = HlButtonType.Primary)
            HlButtonPreviewRow("强调按钮", type = HlButtonType.Highlight)
            HlButtonPreviewRow("普通按钮", type = HlButtonType.Default)
            HlButtonPreviewRow("次要按钮", type = HlButtonType.Secondary)
            HlButtonPreviewRow("取消按钮", type = HlButtonType.Cancel)
            HlButtonPreviewRow("弱操作按钮", type = HlButtonType.Weak)
            HlButtonPreviewRow("强调链接", type = HlButtonType.LinkHighlight)
            HlButtonPreviewRow("弱链接", type = HlButtonType.LinkWeak)
        }
    }
}

@Preview
@Composable
fun HlButtonResponsivePreview() {
    HlTheme {
        // The rows vary size and width: the Small size, full width with 18dp horizontal padding
        // and an 8dp icon gap, and a fixed 180dp width that is given two extra text arguments.
        HlButtonPreviewSection(title = "Responsive") {
            HlButtonPreviewRow("Small", size = HlButtonSize.Small)
            HlButtonPreviewRow("自适应按钮", modifier = Modifier.fillMaxWidth(), horizontalContentPadding = 18.dp, iconGap = 8.dp)
            HlButtonPreviewRow("Adaptive icon offset", "Trailing long text", "Right", modifier = Modifier.width(180.dp))
        }
    }
}
