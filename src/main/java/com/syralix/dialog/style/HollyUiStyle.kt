package com.syralix.dialog.style

import com.kongzue.dialogx.interfaces.DialogXStyle
import com.syralix.dialog.R

/**
 * The app's DialogX style: the MIUI-like layouts, buttons and menu items of this module, in a light and a
 * dark version. HDialog.init sets it as the global style.
 */
class HollyUiStyle : DialogXStyle() {

    override fun layout(light: Boolean): Int =
        if (light) R.layout.layout_dialogx_miui else R.layout.layout_dialogx_miui_dark

    override fun enterAnimResId(): Int = R.anim.anim_dialogx_bottom_enter

    override fun exitAnimResId(): Int = R.anim.anim_dialogx_bottom_exit

    override fun verticalButtonOrder(): IntArray = intArrayOf(BUTTON_OK, SPACE, BUTTON_OTHER, SPACE, BUTTON_CANCEL)

    override fun horizontalButtonOrder(): IntArray = intArrayOf(BUTTON_CANCEL, SPACE, BUTTON_OTHER, SPACE, BUTTON_OK)

    override fun splitWidthPx(): Int = 1

    override fun splitColorRes(light: Boolean): Int = 0

    override fun messageDialogBlurSettings(): BlurBackgroundSetting? = null

    override fun overrideHorizontalButtonRes(): HorizontalButtonRes = object : HorizontalButtonRes() {
        override fun overrideHorizontalOkButtonBackgroundRes(visibleButtonCount: Int, light: Boolean): Int =
            if (light) R.drawable.button_dialogx_miui_blue else R.drawable.button_dialogx_miui_blue_night

        override fun overrideHorizontalCancelButtonBackgroundRes(visibleButtonCount: Int, light: Boolean): Int =
            if (light) R.drawable.button_dialogx_miui_gray else R.drawable.button_dialogx_miui_gray_night

        override fun overrideHorizontalOtherButtonBackgroundRes(visibleButtonCount: Int, light: Boolean): Int =
            if (light) R.drawable.button_dialogx_miui_gray else R.drawable.button_dialogx_miui_gray_night
    }

    override fun overrideVerticalButtonRes(): VerticalButtonRes = object : VerticalButtonRes() {
        override fun overrideVerticalOkButtonBackgroundRes(visibleButtonCount: Int, light: Boolean): Int =
            if (light) R.drawable.button_dialogx_miui_blue else R.drawable.button_dialogx_miui_blue_night

        override fun overrideVerticalCancelButtonBackgroundRes(visibleButtonCount: Int, light: Boolean): Int =
            if (light) R.drawable.button_dialogx_miui_gray else R.drawable.button_dialogx_miui_gray_night

        override fun overrideVerticalOtherButtonBackgroundRes(visibleButtonCount: Int, light: Boolean): Int =
            if (light) R.drawable.button_dialogx_miui_gray else R.drawable.button_dialogx_miui_gray_night
    }

    override fun overrideWaitTipRes(): WaitTipRes? = null

    override fun overrideBottomDialogRes(): BottomDialogRes = object : BottomDialogRes() {
        override fun touchSlide(): Boolean = true

        override fun overrideDialogLayout(light: Boolean): Int =
            if (light) R.layout.layout_dialogx_bottom_miui else R.layout.layout_dialogx_bottom_miui_dark

        override fun overrideMenuDividerDrawableRes(light: Boolean): Int = 0

        override fun overrideMenuDividerHeight(light: Boolean): Int = 0

        override fun overrideMenuTextColor(light: Boolean): Int = if (light) R.color.black90 else R.color.white90

        override fun overrideBottomDialogMaxHeight(): Float = 0.6f

        override fun overrideMenuItemLayout(light: Boolean, index: Int, size: Int, isContentVisibility: Boolean): Int =
            when {
                // A single item, or the first one under a visible message, keeps square top corners.
                index == 0 && (size == 1 || isContentVisibility) ->
                    if (light) R.layout.item_dialogx_miui_bottom_menu_center_light
                    else R.layout.item_dialogx_miui_bottom_menu_center_dark

                index == 0 ->
                    if (light) R.layout.item_dialogx_miui_bottom_menu_top_light
                    else R.layout.item_dialogx_miui_bottom_menu_top_dark

                index == size - 1 ->
                    if (light) R.layout.item_dialogx_miui_bottom_menu_bottom_light
                    else R.layout.item_dialogx_miui_bottom_menu_bottom_dark

                else ->
                    if (light) R.layout.item_dialogx_miui_bottom_menu_center_light
                    else R.layout.item_dialogx_miui_bottom_menu_center_dark
            }

        override fun overrideSelectionMenuBackgroundColor(light: Boolean): Int =
            if (light) R.color.dialogxMIUIItemSelectionBkg else R.color.dialogxMIUIItemSelectionBkgDark

        override fun selectionImageTint(light: Boolean): Boolean = true

        override fun overrideSelectionImage(light: Boolean, isSelected: Boolean): Int =
            if (isSelected) R.drawable.radio_checked else R.drawable.radio_unchecked

        override fun overrideMultiSelectionImage(light: Boolean, isSelected: Boolean): Int =
            if (isSelected) R.drawable.radio_checked else R.drawable.radio_unchecked
    }

    override fun popTipSettings(): PopTipSettings? = null

    override fun popNotificationSettings(): PopNotificationSettings = object : PopNotificationSettings() {
        override fun layout(light: Boolean): Int =
            if (light) R.layout.layout_dialogx_popnotification_miui else R.layout.layout_dialogx_popnotification_miui_dark

        override fun align(): ALIGN = ALIGN.TOP

        override fun enterAnimResId(light: Boolean): Int = 0

        override fun exitAnimResId(light: Boolean): Int = 0

        override fun tintIcon(): Boolean = false

        override fun defaultIconSuccess(): Int = R.drawable.pop_tips_success

        override fun defaultIconWarning(): Int = R.drawable.pop_tips_failed

        override fun defaultIconError(): Int = R.drawable.pop_tips_failed

        override fun blurBackgroundSettings(): BlurBackgroundSetting? = null
    }

    override fun popMenuSettings(): PopMenuSettings = object : PopMenuSettings() {
        override fun layout(light: Boolean): Int =
            if (light) R.layout.layout_dialogx_popmenu_miui else R.layout.layout_dialogx_popmenu_miui_dark

        override fun blurBackgroundSettings(): BlurBackgroundSetting? = null

        override fun backgroundMaskColorRes(): Int = 0

        override fun overrideMenuDividerDrawableRes(light: Boolean): Int = 0

        override fun overrideMenuDividerHeight(light: Boolean): Int = 0

        override fun overrideMenuTextColor(light: Boolean): Int = if (light) R.color.black90 else R.color.white90

        override fun overrideMenuItemLayoutRes(light: Boolean): Int = R.layout.item_dialogx_miui_popmenu

        override fun overrideMenuItemBackgroundRes(light: Boolean, index: Int, size: Int, isContentVisibility: Boolean): Int = 0

        override fun overrideSelectionMenuBackgroundColor(light: Boolean): Int =
            if (light) R.color.dialogxMIUIItemSelectionBkg else R.color.dialogxMIUIItemSelectionBkgDark

        override fun selectionImageTint(light: Boolean): Boolean = true

        override fun paddingVertical(): Int = 0
    }
}
