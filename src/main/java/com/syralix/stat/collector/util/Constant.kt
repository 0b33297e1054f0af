/*
 * Holds the collector's shared string constants: a log tag, three named keys, a system property
 * name and an action string.
 */
package com.syralix.stat.collector.util

const val TAG = "Collect"
const val SP_DEVICE_DATA = "device_data"
const val SP_CONFIG_ELEMENT = "config_element"
const val SP_PRE_APP_TEMP_DATA = "pre_app_data"

//配置是否获取设备使用数据的属性
const val PROPERTIES_COLLECT_DEVICE_DATA_ENABLE = "sys.syralix.usagedev.enable"

//上传time tip
const val ACTION_SCHEDULED_UPLOAD = "action_scheduled_upload"
