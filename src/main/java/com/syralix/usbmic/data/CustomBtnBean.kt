package com.syralix.usbmic.data

/**
 * 自定义按钮集合
 * @param btnOperation 操作方式，参考 @ DeviceBtnCustom.BtnOperation
 * @param functionName 如 MUTE
 * @param isSelected  当前是否已选中
 */
data class CustomBtnBean(
    val functionName: String,
    val btnOperation: DeviceBtnCustom.BtnOperation,
    var isSelected: Boolean
)
