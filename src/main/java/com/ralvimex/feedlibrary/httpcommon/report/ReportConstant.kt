/*
 * Holds the key and event-name strings used in analytics reports, such as the device-model and
 * language keys that HAnalyticsReportUtils adds to every map-based report. Most entries name
 * events for wireless, mode, connection and upgrade actions.
 */
package com.ralvimex.feedlibrary.httpcommon.report

object ReportConstant {
    /**
     * These keys are declared var, so any code can reassign them and change the keys that later
     * reports use. The const val entries below are fixed at compile time.
     */
    var EQUIPMENT_MODEL: String = "equipment_model"
    var DEVICE_SSID = "device_ssid"
    var PHONE_USE_LANGUAGE: String = "phone_use_language"
    var MICROPHONE_DEVICE_MODEL: String = "microphone_device_model"
    var ADJUST_NOISE_REDUCTION_LEVEL_COUNT: String = "adjust_noise_reduction_level_count"
    var ADJUST_VOLUME_COUNT: String = "adjust_volume_count"
    var OPEN_PHONE_SPEAKER_COUNT: String = "open_phone_speaker_count"
    var AUDIO_DISTORTION: String = "audio_distortion"
    var TX_CONNECTIONS_NUMBER = "tx_connections_number"
    var NUM_TX = "txNumber"
    var WANT_OTA_UPGRADE_DEVICE_COUNT: String = "want_ota_upgrade_device_count"
    var OTA_UPGRADE_FAILED_COUNT: String = "ota_upgrade_failed_count"
    var OTA_UPGRADE_SUC_COUNT: String = "ota_upgrade_suc_count"
    const val APP_UPGRADE = "APP_upgrade"

    /**
     * Event names for clicks on the 2T1R, 4T1R, TX+RX and RX-only wireless setting options.
     */
    const val CLICK_2T1R_WIRELESS_SWITCH: String = "WirelessSettings_2T1R"
    const val CLICK_4T1R_WIRELESS_SWITCH: String = "WirelessSettings_4T1R"
    const val TX_AND_RX_WIRELESS_SWITCH =  "WirelessSettings_TX+RXSwitch"
    const val ONLY_RX_WIRELESS_SWITCH = "WirelessSettings_RXSwitch"

    /**
     * Each wireless mode has a matching success and fail event name.
     */
    const val WIRELESS_SWITCH_2T1R_SUCCESS = "WirelessSettings_2T1R_success"
    const val WIRELESS_SWITCH_2T1R_FAIL = "WirelessSettings_2T1R_fail"

    const val WIRELESS_SWITCH_4T1R_SUCCESS = "WirelessSettings_4T1R_success"
    const val WIRELESS_SWITCH_4T1R_FAIL = "WirelessSettings_4T1R_fail"

    const val CLICK_PERFORMANCE_MODE = "modesettings_performance_mode"
    const val CLICK_NORMAL_MODE = "modesettings_normal_mode"
    const val CLICK_MODE_SWITCH_COUNT = "modesettings_count"

    const val DEVICE_CONNECT_SUCCESS =  "deviceconnect_success"
    const val DEVICE_CONNECT_FAIL =  "deviceconnect_fail"
    const val DEVICE_CONNECT_TIME =  "deviceconnect_time"
    const val DEVICE_FIRMWIRE_UPGRADE_TIME  = "device_firmware_upgrade_times"

    /**
     * These names carry no event prefix and read as field keys for parameter maps.
     */
    const val FIELD_CONNECT_TIME = "connect_time"
    const val FIELD_CONNECT_TYPE = "connect_type"
    const val FIELD_DEVICE_UPGRADE_TIME = "upgrade_time"
}
