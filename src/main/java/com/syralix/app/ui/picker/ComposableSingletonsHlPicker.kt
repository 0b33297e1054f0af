/*
 * Preview that stacks three pickers in one column, fed one, two and three label groups in turn,
 * each opening at index 2.
 */
package com.syralix.app.ui.picker

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.syralix.app.ui.theme.HlThemeData

@Preview
@Composable
internal fun HlPickerSurfacePreview() {
    Surface(color = HlThemeData.colors.background) {
        Column {
            val yearItems = (2023..2027).map { "${it}年" }
            val monthItems = (8..12).map { "${it}月" }
            val dayItems = listOf("31日", "1日", "2日", "3日", "4日")
            // For count 1, 2 and 3, take(count) yields years only, then years and months, then all
            // three, and index 2 lands on 2025年, 10月 and 2日.
            val groups = listOf(yearItems, monthItems, dayItems)

            (1..3).forEach { count ->
                HlPicker(
                    groups = groups.take(count),
                    initialIndices = List(count) { 2 }
                )
            }
        }
    }
}
