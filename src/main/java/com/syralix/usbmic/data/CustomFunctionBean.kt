package com.syralix.usbmic.data

/** 自定义功能的集合
 * functionName:功能名称,例如Master
 * functionSet:此功能设置项,例如Cam1L
 * isShowBtnOption:此功能的设置项是否需要显示，例如OFF状态下就不需要显示这个设置项
 */
data class CustomFunctionBean(
    val functionName: String,
    var functionSet: String,
    var switchStatus: Boolean,
    var isShowBtnOption:Boolean
)
