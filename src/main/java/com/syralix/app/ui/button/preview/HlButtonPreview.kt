package com.syralix.app.ui.button.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.R
import com.syralix.app.ui.button.HlButton
import com.syralix.app.ui.button.HlButtonType
import com.syralix.app.ui.button.HlIconButton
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
        // Each label's position sets the state of its button: index 1 turns enabled off, index 2
        // turns disabled on, index 3 turns loading on. Reordering the list changes which state
        // each label names and what each test tag points to.
        listOf("正常", "enabled=false", "disabled=true", "loading=true").forEachIndexed { index, title ->
            val primaryClicks = remember { mutableIntStateOf(0) }
            // The counters are remembered inside the loop, so each row keeps its own three values.
            // Because the list is fixed, the remember call order stays the same across
            // recompositions.
            val leadingClicks = remember { mutableIntStateOf(0) }
            val trailingClicks = remember { mutableIntStateOf(0) }
            // The label shows all three counters, so a disabled or loading state that still fires
            // a primary, leading or trailing click can be seen on screen.
            Text("$title：主 ${primaryClicks.intValue} / 前 ${leadingClicks.intValue} / 后 ${trailingClicks.intValue}")
            // The test tag uses the loop index, giving "button-events-0" to "button-events-3",
            // which tests can target.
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
        HlButton(
            text = "这是一段用来检查有限宽度下截断和帮助图标位置的长文案",
            modifier = Modifier.fillMaxWidth(),
            onClick = {},
        )
        // Both buttons take weight(1f), so they split the row width evenly after the 8.dp gap.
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
        // showTrailingIcon is left at its default here, unlike the buttons above.
        HlButton(
            text = "仅后置",
            onClick = {},
        )
        HlIconButton(
            icon = painterResource(R.drawable.hui_icon_circle_question),
            contentDescription = "帮助",
            onClick = {},
        )
    }
}
