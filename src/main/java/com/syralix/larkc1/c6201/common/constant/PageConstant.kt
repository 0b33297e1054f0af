/*
 * Holds compile-time string constants. Because they are const val, their values are inlined
 * wherever they are used, so changing one requires recompiling every caller.
 */
package com.syralix.larkc1.c6201.common.constant

object PageConstant {
    const val HAVE_SAW_GUIDE = "HAVE_SAW_GUIDE"

    /**
     * This is a separate string from HAVE_SAW_GUIDE, so a value stored under one key is not found
     * under the other.
     */
    const val HAVE_SAW_GUIDE_V2 = "HAVE_SAW_GUIDE_V2"
    const val AUDIO_RECEIVE_DEVICE_KEY = "audio_receive_device_key"
    const val SET_35_CONN_DIRECTION = "set_35_conn_direction"
    const val SET_MIC_GAIN_SUP = "set_mic_gain_sup"
    const val SET_SAMPLING = "set_sampling"
    const val SET_LOUDNESS_DETECTION = "set_loudness_detection"
    const val SET_LED_STATUS = "set_led_status"
    /**
     * The string value differs from the constant's name, so code reading or writing this entry
     * must use the constant or "history_keywords", not a string derived from the name.
     */
    const val MUSIC_STYLE_SEARCH_KEYWORDS = "history_keywords"
    const val RX_SAMPLING_DEPTH = "rx_sampling_depth"
    const val MIC_1_SAMPLING_DEPTH = "mic_1_sampling_depth"
    const val MIC_2_SAMPLING_DEPTH = "mic_2_sampling_depth"
    const val USB_OUTPUT_INITIAL_VOLUME = "usb_output_initial_volume"
    const val USB_OUTPUT_AUTO_ADJUST_ENABLED = "usb_output_auto_adjust_enabled"
    const val PROFESSIONAL_SPACE_NOT_MIND = "professional_space_not_mind"
    const val PORT_35_MM_INPUT_OUTPUT = "port_35mm_input_output"
    const val PORT_35_MM_PLUG_TRACK = "port_35mm_plug_track"
    const val BEGINNER_PROFESSION_MODE_SETTING = "beginner_profession_mode_setting"
    const val NOT_PLUG_AND_PLAY = "not_plug_and_play"


    const val REMOTE_MUSIC_STYLE_KEY_TYPE = "remote_music_style_key_type"
    const val TRIAL_MUSIC_STYLE_DATA = "trial_music_style_data"
    const val UPDATE_MUSIC_STYLE_TYPE = "update_music_style_type"

    const val MUSIC_EFFECT_MUTEX_POSITION = "mutex_position"
    const val MUSIC_EFFECT_MUTEX_DATA = "mutex_data"

    /**
     * These are Android package names of other apps, held as exact identifiers rather than as keys
     * like the constants above.
     */
    const val XIOAHONGSHU_PACKAGE_NAME =  "com.xingin.xhs"
    const val DOUYIN_PACKAGE_NAME =  "com.ss.android.ugc.aweme"
    const val KUAISHOU_PACKAGE_NAME =  "com.kuaishou.nebula"
}
