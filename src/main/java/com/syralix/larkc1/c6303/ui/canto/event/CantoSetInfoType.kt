package com.syralix.larkc1.c6303.ui.canto.event

//云曲设置操作类型
enum class CantoSetInfoType {
     DEVICE_RENAME, //设备重命名
     DEVICE_DELETE, //设备删除
     DEVICE_EDIT_PARAM, //设备参数修改
     LOCAL_UI,  //修改本地数据(UI显示相关），不修改设备模板数据和效果器参数
     DEVICE_APPLICATION //应用模板到设备
}
