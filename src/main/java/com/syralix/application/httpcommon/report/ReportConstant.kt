/*
 * Gathers, in one Kotlin singleton, the string keys that name report events and the fields
 * attached to them. The object holds no logic and no state beyond these strings; a caller reads a
 * key and pairs it with a value when it builds a report. The first group are var properties that
 * any code can reassign at runtime. The rest are const val, which the compiler copies into each
 * place that uses them.
 */
package com.syralix.application.httpcommon.report

/**
 * Being an object, there is one instance, created on first access. The var keys are read through
 * that instance, while const val keys need no instance at all.
 */
object ReportConstant {
    //当前事件必备字段
    var EQUIPMENT_MODEL="equipment_model";//设备型号
    var DEVICE_SSID="device_ssid"; //连接设备wifi的SSID
    var DEVICE_SN="device_sn";//设备SN
    var DEVICE_MAC="device_mac"; //连接的设备的mac地址
    var PHONE_USE_LANGUAGE="phone_use_language";//手机目前使用的语言
    var MICROPHONE_DEVICE_MODEL="microphone_device_model";


    var ADJUST_NOISE_REDUCTION_LEVEL_COUNT="adjust_noise_reduction_level_count";
    var ADJUST_VOLUME_COUNT="adjust_volume_count";
    var OPEN_PHONE_SPEAKER_COUNT="open_phone_speaker_count";
    var AUDIO_DISTORTION="audio_distortion";

    var TX_CONNECTIONS_NUMBER="tx_connections_number";
    /**
     * Its value is written as txNumber, camel case rather than the snake case its neighbours use,
     * so anything matching on it must use that exact spelling and case.
     */
    var NUM_TX="txNumber";


    var WANT_OTA_UPGRADE_DEVICE_COUNT="want_ota_upgrade_device_count";

    var OTA_UPGRADE_FAILED_COUNT="ota_upgrade_failed_count";
    var OTA_UPGRADE_SUC_COUNT="ota_upgrade_suc_count";

    /**
     * From here on every member is const val. Because the string is inlined into callers, a
     * changed value reaches another module only after that module is recompiled.
     */
    const val APP_UPGRADE="APP_upgrade"
    /**
     * Six keys share the C6118_ prefix with this one. Their values mix casing, such as
     * Mic_automatic_switch_setting, and are sent exactly as written.
     */
    const val C6118_DEVICE_SETTING_EVENT="device_setting_6118";
     const val C6118_NOISE_REDUCTION_SETTING="noise_reduction_setting";
        const val C6118_SOUND_MODE_SETTING="sound_mode_setting";
        const val C6118_SOUND_OPTIMIZATION_SETTING="sound_optimization_setting";
        const val C6118_MIC_AUTOMATIC_SWITCH_SETTING="Mic_automatic_switch_setting";
        const val C6118_INTELLIGENT_BATTERY_LIFE_SETTING="Intelligent_battery_life_setting";
    const val C6118_FREE_PLUG_SPEAKER_SETTING="free_plug_speaker_setting";

    /**
     * The seven C6303_ keys that start here use PascalCase values. The fourteen C6303_PARAM_ keys
     * after them use snake case.
     */
    const val C6303_BASIC_PARAM_USE="BasicParamUse";
    const val C6303_DEVICES_CONNECT_INFO="DevicesConnectInfo";
    const val C6303_FIRMWARE_UPGRADE_USE="FirmwareUpgradeUse";
    const val C6303_RECORD_PREVIEW_USE="RecordPreviewUse";
    const val C6303_VOCAL_EFFECT_DURATION="VocalEffectDuration";
    const val C6303_VOCAL_EFFECT_USE="VocalEffectUse";
    const val C6303_WIRELESS_MONITOR_USE="WirelessMonitorUse";
    const val C6303_PARAM_DEVICE_BASIC_INFO="device_basic_info";
    const val C6303_PARAM_DEVICE_PAIRING="device_pairing";
    /**
     * This holds the same string as FACTORY_RESET further down, so a receiver keyed on the string
     * cannot tell which of the two constants produced it.
     */
    const val C6303_PARAM_FACTORY_RESET="factory_reset";
    const val C6303_PARAM_INDICATOR_LIGHT="indicator_light";
    const val C6303_PARAM_MIC_AUTO_SHUTDOWN="mic_auto_shutdown";
    const val C6303_PARAM_MIC_IDENTIFICATION="mic_identification";
    const val C6303_PARAM_MIC_KEY_LOCK="mic_key_lock";
    const val C6303_PARAM_MIC_MUTE="mic_mute";
    const val C6303_PARAM_NOISE_REDUCTION="noise_reduction";
    const val C6303_PARAM_PLUG_FREE_PLAYBACK="plug_free_playback";
    const val C6303_PARAM_PRODUCT_MANUAL="product_manual";
    const val C6303_PARAM_RX_VOLUME="rx_volume";
    const val C6303_PARAM_SAMPLE_DEPTH="sample_depth";
    const val C6303_PARAM_SMART_MIX="smart_mix";

    const val TRACK_35MM_JACK_SWITCHING="track_3.5mm_jack_switching";//3.5mm接口切换
    const val FIELD_COUNTRY="country";
    const val FIELD_APP_VERSION="app_version";
    const val FIELD_OPERATING_SYSTEM="operating_system";
    const val FIELD_PACKAGE_NAME="package_name";
    /**
     * Together with CLICK_2T1R_WIRELESS_SWITCH and WIRELESS_SWITCH_2T1R_SUCCESS below, this key
     * extends the string WirelessSettings_2T1R; the 4T1R keys follow the same base, _success,
     * _fail pattern.
     */
    const val WIRELESS_SWITCH_2T1R_FAIL="WirelessSettings_2T1R_fail";

    /**
     * This key and the three that follow extend the base track_3.5mm_jack_switching string with a
     * suffix, so the base key and its detail keys can be grouped by prefix.
     */
    const val TRACK_35MM_JACK_SWITCHING_WIRELESS_MONITORING_STATUS="track_3.5mm_jack_switching_wireless_monitoring_status";
    const val TRACK_35MM_JACK_SWITCHING_MUSIC_TRACK_STATUS="track_3.5mm_jack_switching_music_track_status";

    const val TRACK_35MM_JACK_SWITCHING_TIMES="track_3.5mm_jack_switching_times";
    const val TRACK_35MM_JACK_SWITCHING_VALUE="track_3.5mm_jack_switching_value";
    const val NOISE_GATE_TOGGLE="noise_gate_toggle";//噪声门开关
    /**
     * As with the other X and X_STATUS or X_VALUE pairs in this object, the second string is the
     * first one plus a suffix. For example, noise_gate_toggle becomes noise_gate_toggle_status.
     */
    const val NOISE_GATE_TOGGLE_STATUS="noise_gate_toggle_status";



    const val NOISE_GATE_SETTINGS="noise_gate_settings";

    const val NOISE_GATE_SETTINGS_VALUE="noise_gate_settings_value";
    //降噪开关
    const val NOISE_CANCELLATION_TOGGLE="noise_cancellation_toggle";
    //降噪开关状态
    const val NOISE_CANCELLATION_TOGGLE_STATUS="noise_cancellation_toggle_status";

    //降噪调整
    const val NOISE_CANCELLATION_SETTINGS="noise_cancellation_settings";
    const val NOISE_CANCELLATION_SETTINGS_VALUE="noise_cancellation_settings_value";
    //自定义
    const val MIC_GIN="mic_gin";
    /**
     * This follows the same pattern: mic_gin plus _value, spelled as the base key is.
     */
    const val MIC_GIN_VALUE="mic_gin_value";

    const val MIC_BIT_DEPTH="mic_bit_depth";
    const val MIC_BIT_DEPTH_VALUE="mic_bit_depth_value";

    const val AUDIO_INTERFACE_BIT_DEPTH="audio_interface_bit_depth";
    const val AUDIO_INTERFACE_BIT_DEPTH_VALUE="audio_interface_bit_depth_value";

    const val AUDIO_INTERFACE_AUTO_SPEAKER_OUTPUT="audio_interface_auto_speaker_output";

    const val AUDIO_INTERFACE_AUTO_SPEAKER_OUTPUT_VALUE="audio_interface_auto_speaker_output_value";
    const val FACTORY_RESET="factory_reset";
    const val FACTORY_RESET_RESULT="factory_reset_result";
    /**
     * The value is device_firmware_upgrade_times. Code that compares strings must use that value,
     * not the wording of the constant name.
     */
    const val DEVICE_FIRMWIRE_UPGRADE_TIME="device_firmware_upgrade_times";

    const val FIELD_CONNECT_TYPE="connect_type";
    const val FIELD_CONNECT_TIME="connect_time";
    const val FIELD_DEVICE_VERSION="device_version";
    /**
     * This value is just upgrade_time, without the device_ or firmware_ prefix, so it collides
     * with any other field sent as upgrade_time.
     */
    const val FIELD_DEVICE_UPGRADE_TIME="upgrade_time";//固件升级时间
    const val FIELD_FIRMWARE_UPGRADE_RESULT="firmware_upgrade_result";//固件升级结果
    const val FIELD_SN="sn";
    const val FIELD_EVENT_DURATION="event_duration";//事件时长
    const val FIELD_OPERATION_COUNT="operation_count";//事件次数
    const val FIELD_NUM_1="num1";//数字备用字段1
    const val FIELD_NUM_2="num2";//数字备用字段2
    const val FIELD_LIST_1="list1";// 列表备用字段1
    const val FIELD_PARAM_NAME="param_name";// 参数名

    /**
     * These three connection keys write deviceconnect with no underscore between the words. The
     * value is matched in that form.
     */
    const val DEVICE_CONNECT_FAIL="deviceconnect_fail"
    const val DEVICE_CONNECT_SUCCESS="deviceconnect_success"
    const val DEVICE_CONNECT_TIME="deviceconnect_time"



    const val FUNCTION_NAME = "function_name "
    const val FIELD_STR_1="str1";//字符串备用字段1

    /**
     * Short field keys such as device_type and failure_reason sit beside firmware_update_ prefixed
     * forms of the same idea. Each is a separate string, and a report uses whichever one the
     * caller passes.
     */
    const val FIELD_FIRMWARE_DEVICE_TYPE = "device_type"//设备型号
    const val FIRMWARE_UPDATE_DEVICE_TYPE = "firmware_update_device_type"//设备型号
    const val FIELD_FIRMWARE_FAILURE_REASON = "failure_reason"//固件升级失败原因
    const val FIRMWARE_UPDATE_FAILURE_REASON = "firmware_update_failure_reason";
    const val FIRMWARE_UPDATE_RESULT="firmware_update_result";//升级结果
    const val FIRMWARE_UPDATE="firmware_update";

    /**
     * CLICK_PERFORMANCE_MODE, CLICK_NORMAL_MODE and CLICK_MODE_SWITCH_COUNT all begin with
     * modesettings_, so they can be selected together by that prefix.
     */
    const val CLICK_PERFORMANCE_MODE = "modesettings_performance_mode";//modesettings_performance_mode - 进入性能模式的消息记入
    const val PERFORMANCE_MODE_SET_EVENT = "enhanced_mode_set";
    const val PERFORMANCE_MODE_SET_CMD = "command_issuance";

    const val EFFEST_SETTING_EFFECTS_NAME = "effest_setting_effects_name";//效果名称
    const val APPLY_PRESETS_NAME= "apply_presets_name";//预设名称
    const val PRESETS_SETTING_PRESETS_NAME= "presets_setting_presets_name";//预设名称
    const val TUNING_TRACK_SOURCE = "tuning_track_source ";//轨道
    const val LIBRARY_SEARCH_PRESETS_NAME= "library_search_presets_name";//搜索预设名称
    const val TUNING_PLAY_AUDIO= "tuning_play_audio";//播放音频

    const val TUNING_APPLY_PRESETS_NAME= "tuning_apply_presets_name";//调音预设名称

    const val MY_PRESETS_ADD_SOURCE= "my_presets_add_source";//选择添加方式

    const val APPLY_PRESETS= "apply_presets"









    //我的预设
    const val MY_PRESETS= "my_presets";//功能标识
    /**
     * Each key in the my_presets block begins with the string of MY_PRESETS, the function key
     * above it.
     */
    const val MY_PRESETS_SELF_NUMBERS= "my_presets_self_numbers";//自己预设列表数量
    const val MY_PRESETS_LIST_NUMBERS= "my_presets_list_numbers";//我的列表数量
    const val MY_PRESETS_APPLY_SOURCE= "my_presets_apply_source";//我的预设应用来源
    const val MY_PRESETS_APPLY_CLICK_TOUNING= "my_presets_apply_click_touning";//点击微调*
    const val MY_PRESETS_APPLY_CLICK_TOUNING_TIME= "my_presets_apply_click_touning_time ";//点击微调时长 *


    const val TUNING= "tuning";//功能标识
    const val TUNING_APPLY_PRESETS= "tuning_apply_presets";//花根据型号
    const val SOURCE= "source "

    const val CLICK_NORMAL_MODE="modesettings_normal_mode";

    const val CLICK_MODE_SWITCH_COUNT="modesettings_count";

    /**
     * The value is only scene, much shorter than the constant name.
     */
    const val HOME_SCENE_SWITCH = "scene"
    const val FREQUENTLY_ASKED_QUESTIONS = "frequently_asked_questions"



    const val BEGINNERS_GUIDE = "beginners_guide"//新手引导日独立功能
    const val BEGINNERS_GUIDE_PLATFORM = "beginners_guide_platform"//熟悉引导所在平台
    /**
     * The constant name says GUIDES, but the value is beginners_guide_view_time, in the same
     * singular form as its neighbours.
     */
    const val BEGINNERS_GUIDES_VIEW_TIME = "beginners_guide_view_time"//新手引导总查看时长
    const val BEGINNERS_GUIDE_CLICK_COMPLETE_SELECTION = "beginners_guide_click_complete_selection"//点击完成新手引导选择
    const val BEGINNERS_GUIDE_APPLY_PRESETS = "beginners_guide_apply_presets"//内置预设音花名
    const val BEGINNERS_GUIDE_RECOMMEND_PRESET = "beginners_guide_recommendpreset"//内置预设音花名
    const val BEGINNERS_GUIDE_SKIP = "beginners_guide_skip"//跳过新手引导次数

    /**
     * The record group and the restart group below each carry five keys of the same shape:
     * apply_source, apply_presets, apply_BGM_device, mic_number and apply_times. Each group is
     * prefixed with its own step name.
     */
    const val BEGINNERS_GUIDE_RECORD_APPLY_SOURCE = "beginners_guide_record_apply_source"//话筒预设来源
    const val BEGINNERS_GUIDE_RECORD_APPLY_PRESETS = "beginners_guide_record_apply_presets"//花根据型号
    const val BEGINNERS_GUIDE_RECORD_APPLY_BGM_DEVICE = "beginners_guide_record_apply_BGM_device"//花根据型号
    const val BEGINNERS_GUIDE_RECORD_MIC_NUMBER = "beginners_guide_record_mic_number"
    const val BEGINNERS_GUIDE_RECORD_APPLY_TIMES = "beginners_guide_record_apply_times"
    const val BEGINNERS_GUIDE_RECORD_FOR_PREVIEW_PLAY_TIMES = "beginners_guide_record_for_preview_play_times"//点击录制结果页面预览时

    //点击录制机重新录制次数
    const val BEGINNERS_GUIDE_RESTART_APPLY_SOURCE = "beginners_guide_restart_apply_source"//话筒预设来源
    const val BEGINNERS_GUIDE_RESTART_APPLY_PRESETS = "beginners_guide_restart_apply_presets"//花根据型号
    const val BEGINNERS_GUIDE_RESTART_APPLY_BGM_DEVICE = "beginners_guide_restart_apply_BGM_device"//花根据型号
    const val BEGINNERS_GUIDE_RESTART_MIC_NUMBER = "beginners_guide_restart_mic_number"
    const val BEGINNERS_GUIDE_RESTART_APPLY_TIMES = "beginners_guide_restart_apply_times"

    /**
     * The for_you keys prefix the FOR_YOU value. Apply-related keys add for_you_apply_, for
     * example for_you_apply_tuning_time.
     */
    const val FOR_YOU = "for_you";//for you 功能标识
    const val CLICK_FOR_YOU_TIMES  = "click_for_you_times"
    const val FOR_YOU_APPLY_TIMES = "for_you_apply_times"
    const val FOR_YOU_APPLY_TIME = "for_you_apply_time"//预设应用时间
    const val FOR_YOU_APPLY_CHECK_DETAIL_TIMES = "for_you_apply_check_detial_times"
    const val FOR_YOU_APPLY_CLICK_TUNING = "for_you_apply_click_tuning"
    /**
     * The name ends in TIMES, but the value is for_you_apply_click_save_my_presets with no times
     * suffix.
     */
    const val FOR_YOU_APPLY_CLICK_SAVE_MY_PRESETS_TIMES  = "for_you_apply_click_save_my_presets"
    const val FOR_YOU_APPLY_TUNING_TIME = "for_you_apply_tuning_time"

    /**
     * This mirrors the beginners guide record and restart groups under a record_for_preview_
     * prefix, and adds an apply_time key to each half.
     */
    const val RECORD_FOR_PREVIEW = "record_for_preview";//功能标识
    const val RECORD_FOR_PREVIEW_RECORD_APPLY_SOURCE = "record_for_preview_record_apply_source"//话筒预设来源
    const val RECORD_FOR_PREVIEW_RECORD_APPLY_PRESETS = "record_for_preview_record_apply_presets"//花根据型号
    const val RECORD_FOR_PREVIEW_RECORD_APPLY_BGM_DEVICE = "record_for_preview_record_apply_BGM_device"//花根据型号
    const val RECORD_FOR_PREVIEW_RECORD_MIC_NUMBER = "record_for_preview_record_mic_number"
    const val RECORD_FOR_PREVIEW_RECORD_APPLY_TIMES = "record_for_preview_record_apply_times"
    const val RECORD_FOR_PREVIEW_RECORD_APPLY_TIME = "record_for_preview_record_apply_time"//预设应用时间
    const val RECORD_FOR_PREVIEW_RESTART_APPLY_SOURCE = "record_for_preview_restart_apply_source"//话筒预设来源
    const val RECORD_FOR_PREVIEW_RESTART_APPLY_PRESETS = "record_for_preview_restart_apply_presets"//花根据型号
    const val RECORD_FOR_PREVIEW_RESTART_APPLY_BGM_DEVICE = "record_for_preview_restart_apply_BGM_device"//花根据型号
    const val RECORD_FOR_PREVIEW_RESTART_MIC_NUMBER = "record_for_preview_restart_mic_number"
    const val RECORD_FOR_PREVIEW_RESTART_APPLY_TIMES = "record_for_preview_restart_apply_times"
    const val RECORD_FOR_PREVIEW_RESTART_APPLY_TIME = "record_for_preview_restart_apply_time"//重新录制结果预览时间

    /**
     * The library keys use the same apply, click tuning, save to my presets and tuning time shape
     * as the for_you group, under a library_ prefix.
     */
    const val LIBRARY = "library";//Library	功能标识
    const val LIBRARY_APPLY_SOURCE = "library_apply_source"
    const val LIBRARY_APPLY_TIMES = "library_apply_times"
    const val LIBRARY_APPLY_TIME  = "library_apply_time"
    const val LIBRARY_APPLY_CLICK_TUNING = "library_apply_click_tuning"
    const val LIBRARY_APPLY_CLICK_SAVE_MY_PRESETS = "library_apply_click_save_my_presets"
    const val LIBRARY_APPLY_TUNING_TIME= "library_apply_tuning_time"

    /**
     * Each remote key below is the string remote_ plus a button or action and _times.
     */
    const val REMOTE = "remote";//remote	功能标识
    const val REMOTE_PRESETS_TIMES = "remote_presets_times"//左键-Presets 按键数据总上报次数
    const val REMOTE_EFFECTS_TIMES = "remote_effects_times"//后键-Effects 按键数据总上报次数
    const val REMOTE_MIX_TIMES = "remote_mix_times"          //右键-Mix 按键数据总上报次数
    const val REMOTE_DUCKING_TIMES = "remote_ducking_times"//Mt左键-Ducking 按键数据总上报次数
    const val REMOTE_MUTE_BUTTON_TIMES = "remote_mute_button_times"//Mt按键-mute按键（mute整个遥控器设备）
    const val REMOTE_MUTE_TRACK_TIMES = "remote_mute_track_times"//Mt右键按键-mute指定音轨
    const val REMOTE_WIRELESS_MONITORING_TIMES = "remote_wireless_monitoring_times"//仅rx音频输出
    /**
     * These are the 4T1R counterparts of the 2T1R keys. Each success or fail key extends this
     * key's string with a suffix.
     */
    const val CLICK_4T1R_WIRELESS_SWITCH = "WirelessSettings_4T1R"//外面进入4T1R
    const val WIRELESS_SWITCH_4T1R_SUCCESS = "WirelessSettings_4T1R_success"//4T1R成功
    const val WIRELESS_SWITCH_4T1R_FAIL = "WirelessSettings_4T1R_fail"//4T1R失败
    const val COMMUNITY_DURATION = "community_duration";//社区看多少秒


    /**
     * The LED keys share the led_settings_ prefix, split by sound card and mic.
     */
    const val LED_SETTINGS_SOUND_CARD_SETTING_TIMES = "led_settings_sound_card_setting_times";
     const val LED_SETTINGS_SOUND_CARD_BRIGHT_VALUE  = "led_settings_sound_card_bright_value";
     const val LED_SETTINGS_MIC_SETTING_TIMES   = "led_settings_mic_setting_times";
     /**
      * The name ends in TIMES, but the value ends in bright_value, matching
      * LED_SETTINGS_SOUND_CARD_BRIGHT_VALUE.
      */
     const val LED_SETTINGS_MIC_BRIGHT_TIMES= "led_settings_mic_bright_value";
     const val LED_SETTINGS= "led_settings";
    const val LED_SETTINGS_TIMES= "led_settings_times";
    const val VIEW_NO_BGM_PAGE_TIMES= "view_noBGM_page_times";//高级调音BGM
     const val VIEW_NO_SOUND_PAGE_TIMES = "view_nosound_page_times";//效果开启无声音
    const val ONLY_RX_WIRELESS_SWITCH = "WirelessSettings_RXSwitch";//外面只进入RX
    /**
     * The value contains a plus sign, WirelessSettings_TX+RXSwitch, which stays part of the key
     * wherever it is sent.
     */
    const val TX_AND_RX_WIRELESS_SWITCH = "WirelessSettings_TX+RXSwitch";//外面进入TX+RX
    const val CLICK_2T1R_WIRELESS_SWITCH = "WirelessSettings_2T1R";//外面进入2T1R
    const val WIRELESS_SWITCH_2T1R_SUCCESS = "WirelessSettings_2T1R_success";//2T1R成功

    const val TRACK_SOURCE = "track_source ";//轨道1、2、3...

    /**
     * The mic_recognize_pop keys share this prefix, with suffixes for count, show, close and
     * click_submit.
     */
    const val MIC_RECOGNIZE_POP_COUNT="mic_recognize_pop_count";
    //识别结果弹窗展示次数
    const val MIC_RECOGNIZE_POP_SHOW="mic_recognize_pop_show";
    const val MIC_RECOGNIZE_POP_CLOSE="mic_recognize_pop_close";
    //结果关闭按钮按键次数统计
    const val MIC_RECOGNIZE_POP_CLICK_SUBMIT="mic_recognize_pop_click_submit";
    //结果提交按键

    const val FACTORY_RESET_TIMES = "factory_reset_times"


}
