/*
 * Holds reusable composable lambdas that act as icon slots and sample content for the image list
 * items. The three BoxScope lambdas draw icons tinted with LocalContentColor.current, so each
 * follows the content color of the container that hosts it. The two of them that use
 * HlSwipeMenuDefaults icons are sized to HlImageListDefaults.ActionIconSize. The two lambdas
 * without a receiver build sample rows: they pass the icon lambdas in as image or leading slots
 * and give every click handler an empty body.
 */
package com.syralix.app.ui.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.syralix.app.ui.R

/**
 * The tint is read at composition time, so the icon picks up whatever content color the
 * surrounding swipe action sets instead of a fixed color.
 */
internal val `lambda_525565693`: @Composable BoxScope.() -> Unit = {
    HlSwipeMenuDefaults.EditIcon(
        modifier = Modifier.size(HlImageListDefaults.ActionIconSize),
        tint = LocalContentColor.current,
    )
}

internal val `_lambda_873395204`: @Composable BoxScope.() -> Unit = {
    HlSwipeMenuDefaults.DeleteIcon(
        modifier = Modifier.size(HlImageListDefaults.ActionIconSize),
        tint = LocalContentColor.current,
    )
}

/**
 * A null contentDescription marks the icon as decorative, so accessibility services skip it. It is
 * passed below as the image slot of the first sample row.
 */
internal val `_lambda_231778408`: @Composable BoxScope.() -> Unit = {
    Icon(
        contentDescription = null,
        painter = painterResource(R.drawable.hui_menu_ic),
        tint = LocalContentColor.current,
    )
}

/**
 * Lays out the two sample rows vertically with 12dp between them.
 */
internal val `lambda_470109853`: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Keeps the default shape, text styles, image size and text layout, so only title,
        // supporting text and the image slot vary.
        HlImageTextListItem(
            title = "\u6587\u672c",
            onClick = {
            },
            modifier = Modifier.fillMaxWidth(),
            imageContent = `_lambda_231778408`,
            supportingText = "\u8f85\u52a9\u6587\u672c"
        )
        // Overrides the shape to Circle, uses the Name text styles and image size, and selects the
        // SupportingAboveTitle layout, so it differs from the row above in each of these
        // arguments.
        HlImageTextListItem(
            title = "\u6587\u672c\u6587\u672c\u6587\u672c",
            onClick = {
            },
            modifier = Modifier.fillMaxWidth(),
            imageShape = com.syralix.app.ui.list.HlImageListImageShape.Circle,
            primaryTextStyle = HlImageListDefaults.NamePrimaryTextStyle,
            supportingTextStyle = HlImageListDefaults.NameSupportingTextStyle,
            imageSize = HlImageListDefaults.NameImageSize,
            textLayout = HlImageTextListItemTextLayout.SupportingAboveTitle,
            supportingText = "\u540d\u5b57\u540d\u5b57"
        )
    }
}

/**
 * Draws the same icon as `_lambda_231778408` but is a separate value, used as the leading slot of
 * the draggable sample.
 */
internal val `_lambda_580547772`: @Composable BoxScope.() -> Unit = {
    Icon(
        contentDescription = null,
        painter = painterResource(R.drawable.hui_menu_ic),
        tint = LocalContentColor.current,
    )
}

/**
 * Uses a long title and three tags to exercise overflow. Dragging and swiping are enabled, with
 * edit and delete trailing actions whose handlers do nothing.
 */
internal val `_lambda_696238759`: @Composable () -> Unit = {
    HlDraggableImageTagListItem(
        title = "\u6587\u672c\u6587\u672c\u6587\u672c\u6587\u672c\u6587\u672c\u6587\u672c\u6587\u672c",
        onClick = {
        },
        modifier = Modifier.fillMaxWidth(),
        tags = listOf("\u6807\u7b7e", "\u8d85\u957f\u6807\u7b7e\u5185\u5bb9", "\u66f4\u591a\u6807\u7b7e"),
        leading = `_lambda_580547772`,
        draggable = true,
        swipeEnabled = true,
        trailingMenuItems = listOf(
            HlImageListDefaults.editAction(onClick = { }),
            HlImageListDefaults.deleteAction(onClick = { }),
        )
    )
}
