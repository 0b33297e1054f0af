/*
 * Defines the command codes of this command type as singleton objects of one sealed class. Each
 * object carries its code as a hex string in value and inherits the DEVICE_SPECIFIC category from
 * the base. Because the class is sealed, a when expression over Command6201 with no else branch
 * can be exhaustive, and it stops compiling when an object is added. The objects hold no mutable
 * state and need no setup: callers pick one and read its value and category. Most settings come as
 * a SET/GET pair whose codes differ by one, and the firmware, OTA and tone-file transfers each
 * occupy their own run of consecutive codes.
 */
package com.syralix.protocol.core.sound.command.type

import com.syralix.protocol.core.command.CommandCategory
import com.syralix.protocol.core.command.CommandType

/**
 * type = 62, cmdset = 01
 */
sealed class Command6201 : CommandType {

    /**
     * Declared once in the sealed base, so every object below reports DEVICE_SPECIFIC; an object
     * needing another category would have to override this itself.
     */
    override val category: CommandCategory = CommandCategory.DEVICE_SPECIFIC

    /** 0x0022 */
    object CMD_APP_EAR_CLEAR_PAIR_SET : Command6201() {
        /**
         * Each value is the literal text "0x" followed by four hex digits, and the objects differ
         * only in this string. No two objects in this class share a code, even ignoring letter
         * case, so the code alone identifies the object.
         */
        override val value: String = "0x0022"
    }

    /** 0x001C */
    object CMD_APP_REMOTE_CTRL_CLEAR_PAIR_SET : Command6201() {
        /**
         * The three clear-pair codes step by three (0x001C, 0x001F and 0x0022 are 28, 31 and 34),
         * and the 0x0022 entry is declared first.
         */
        override val value: String = "0x001C"
    }

    /** 0x001F */
    object CMD_APP_TX_CLEAR_PAIR_SET : Command6201() {
        override val value: String = "0x001F"
    }

    /** LED灯控制开关获取 */
    object CMD_APP_LED_LIGHT_GET : Command6201() {
        /**
         * This GET code 0x3004 is not adjacent to its SET 0x2000 below, so here a counterpart
         * cannot be found by adding or subtracting one.
         */
        override val value: String = "0x3004"
    }

    // LED灯控制开关设置
    object CMD_APP_LED_LIGHT_SET : Command6201() {
        override val value: String = "0x2000"
    }

    /** 0x2007 */
    object CMD_APP_RESTORE_FACTORY_SET : Command6201() {
        override val value: String = "0x2007"
    }

    /** 0x3002 */
    object CMD_APP_SOFTWARE_VERSION_GET : Command6201() {
        override val value: String = "0x3002"
    }

    /** 0x3100 */
    object CMD_BOX_BATTERY_INFO_GET : Command6201() {
        override val value: String = "0x3100"
    }

    /** 0x3101 */
    object CMD_BOX_BATTERY_RECORD_GET : Command6201() {
        /**
         * Both battery entries in 0x31xx are GETs that differ by one, so codes one apart do not by
         * themselves mean a SET/GET pair.
         */
        override val value: String = "0x3101"
    }

    /** 0x1153 */
    object CMD_HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_GET :
        Command6201() {
        /**
         * In this pair and in the remote-dodge and work-mode pairs that follow, the SET takes the
         * even code and the GET takes the next odd one (0x1152 set, 0x1153 get), though each GET
         * is declared first.
         */
        override val value: String = "0x1153"
    }

    /** 0x1152 */
    object CMD_HL_AUDIO_APP_DODGE_SWITCH_ABSOLUTE_SWITCH_SET :
        Command6201() {
        override val value: String = "0x1152"
    }

    /** 0x113F */
    object CMD_HL_AUDIO_APP_GET_REMOTE_KEY_MUSIC_STYLE_INFO :
        Command6201() {
        /**
         * Written with a lowercase hex letter, and the strings in this class mix cases. Kotlin's
         * String equality is case-sensitive, so "0x113f" and "0x113F" match only where a
         * comparison ignores case.
         */
        override val value: String = "0x113f"
    }

    /** 0x1141 */
    object CMD_HL_AUDIO_APP_REMOTE_DODGE_GET : Command6201() {
        override val value: String = "0x1141"
    }

    /** 0x1140 */
    object CMD_HL_AUDIO_APP_REMOTE_DODGE_SET : Command6201() {
        override val value: String = "0x1140"
    }

    /** 0x1155 */
    object CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_GET : Command6201() {
        override val value: String = "0x1155"
    }

    /** 0x1154 */
    object CMD_HL_AUDIO_APP_WORK_MODE_SWITCH_SET : Command6201() {
        override val value: String = "0x1154"
    }

    /** 0x600A */
    object CMD_APP_DEVICE_INFO_GET : Command6201() {
        /**
         * The device-info and heartbeat GETs take the consecutive codes 0x600A and 0x600B without
         * forming a SET/GET pair.
         */
        override val value: String = "0x600A"
    }

    /** 0x600B */
    object CMD_APP_HEART_BEAT_GET : Command6201() {
        override val value: String = "0x600B"
    }

    /** 0x7011 */
    object CMD_BOX_BATTERY_LEVEL_GET : Command6201() {
        /**
         * The battery level and temperature GETs use 0x7011 and 0x7013, and HL_PRODUCT_SN_NUM_SET
         * at 0x700A shares that 0x70xx range.
         */
        override val value: String = "0x7011"
    }

    /** 0x7013 */
    object CMD_BOX_BATTERY_TEMPERATURE_GET : Command6201() {
        override val value: String = "0x7013"
    }

    /** 0x700A */
    object HL_PRODUCT_SN_NUM_SET : Command6201() {
        override val value: String = "0x700A"
    }

    /** 0x1102 */
    object CMD_COMPRESS_PARAM_SET : Command6201() {
        /**
         * From here through 0x1115, each processing-parameter pair gives the SET the even code and
         * the GET the odd code one above, for example 0x1102 (4354) set and 0x1103 (4355) get.
         */
        override val value: String = "0x1102"
    }

    /** 1103取 */
    object CMD_COMPRESS_PARAM_GET : Command6201() {
        override val value: String = "0x1103"
    }

    /** 0x1104 */
    object CMD_DE_ESSER_PARAM_SET : Command6201() {
        override val value: String = "0x1104"
    }

    /** 1105取 */
    object CMD_DE_ESSER_PARAM_GET : Command6201() {
        override val value: String = "0x1105"
    }

    /** 0x1106 */
    object CMD_MS_EQ_PARAM_SET : Command6201() {
        override val value: String = "0x1106"
    }

    /** 1107取 */
    object CMD_MS_EQ_PARAM_GET : Command6201() {
        override val value: String = "0x1107"
    }

    /** 0x1108 */
    object CMD_DELAY_PARAM_SET : Command6201() {
        override val value: String = "0x1108"
    }

    /** 1109取 */
    object CMD_DELAY_PARAM_GET : Command6201() {
        override val value: String = "0x1109"
    }

    /** 0x110A */
    object CMD_ROOM_PARAM_SET : Command6201() {
        override val value: String = "0x110A"
    }

    /** 110B取 */
    object CMD_ROOM_PARAM_GET : Command6201() {
        override val value: String = "0x110B"
    }

    /** 0x110E */
    object CMD_SIDE_COMPRESS_PARAM_SET : Command6201() {
        override val value: String = "0x110E"
    }

    /** 110F取 */
    object CMD_SIDE_COMPRESS_PARAM_GET : Command6201() {
        override val value: String = "0x110F"
    }

    /** 0x1110 */
    object CMD_MTBD_COMPRESS_PARAM_SET : Command6201() {
        override val value: String = "0x1110"
    }

    /**
     * 1111取
     */
    object CMD_MTBD_COMPRESS_PARAM_GET : Command6201() {
        override val value: String = "0x1111"
    }

    /**
     * 0x1112
     */
    object CMD_EQ_PARAM_SET : Command6201() {
        override val value: String = "0x1112"
    }

    /** 1113取 */
    object CMD_EQ_PARAM_GET : Command6201() {
        override val value: String = "0x1113"
    }

    /** 0x1114 失真 */
    object CMD_DISTORTION_PARAM_SET : Command6201() {
        override val value: String = "0x1114"
    }

    /** 1115取 */
    object CMD_DISTORTION_PARAM_GET : Command6201() {
        override val value: String = "0x1115"
    }

    /** 0x1117 */
    object CMD_SWITCH_ALL_CHAIN_SET : Command6201() {
        /**
         * This pair breaks the even-SET layout: the SET is odd (0x1117) and its GET is the even
         * code after it (0x1118).
         */
        override val value: String = "0x1117"
    }

    /** 1118取 */
    object CMD_SWITCH_ALL_CHAIN_GET : Command6201() {
        override val value: String = "0x1118"
    }

    /** 人声乐器混音 0x1126 */
    object CMD_VOICE_INS_MIX_SET : Command6201() {
        /**
         * Even SET with odd GET resumes here: 0x1126/0x1127 and then 0x1128/0x1129.
         */
        override val value: String = "0x1126"
    }

    /** 1127取 */
    object CMD_VOICE_INS_MIX_GET : Command6201() {
        override val value: String = "0x1127"
    }

    /** (参数下发 ) */
    object CMD_ALL_CHAIN_LEVEL_SET : Command6201() {
        override val value: String = "0x1128"
    }

    /** 1129取 */
    object CMD_ALL_CHAIN_LEVEL_GET : Command6201() {
        override val value: String = "0x1129"
    }

    /** 0x112A */
    object CMD_MONITOR_CTRL_SET : Command6201() {
        /**
         * Lowercase, like 0x113f, while the neighbouring 0x112E/0x112F entries are uppercase.
         */
        override val value: String = "0x112a"
    }

    /** 112B取 */
    object CMD_MONITOR_CTRL_GET : Command6201() {
        override val value: String = "0x112b"
    }

    /** 0x112E */
    object CMD_AUDIO_SIDE_COMPRESS_INPUT_SEL_SET : Command6201() {
        override val value: String = "0x112E"
    }

    /** 0x112F --> 获取 */
    object CMD_AUDIO_SIDE_COMPRESS_INPUT_SEL_GET : Command6201() {
        override val value: String = "0x112F"
    }

    /** 0x1132 */
    object CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_SET : Command6201() {
        override val value: String = "0x1132"
    }

    /** 0x1133 --> 获取 */
    object CMD_APP_AUDIO_PREFESSINAL_MUSIC_SYTLE_GET : Command6201() {
        override val value: String = "0x1133"
    }

    /** 0x1134 */
    object CMD__AUDIO_NOVICE_MUSIC_SYTLE_SET : Command6201() {
        override val value: String = "0x1134"
    }

    /** 0x1135 --> 获取 */
    object CMD__AUDIO_NOVICE_MUSIC_SYTLE_GET : Command6201() {
        override val value: String = "0x1135"
    }

    /** 0x1136 */
    object HL_AUDIO_OPEN_CLOSE_MUSIC_SYTLE : Command6201() {
        /**
         * Its name has no SET suffix, but by code it sits in the even slot just before the status
         * GET at 0x1137.
         */
        override val value: String = "0x1136"
    }

    /** 0x1137 */
    object HL_AUDIO_MUSIC_SYTLE_STATUS_GET : Command6201() {
        override val value: String = "0x1137"
    }

    /** 0x113A */
    object HL_AUDIO_MUSIC_STYLE_TYPE_SET : Command6201() {
        override val value: String = "0x113a"
    }

    /** 0x113B */
    object HL_AUDIO_MUSIC_STYLE_TYPE_GET : Command6201() {
        override val value: String = "0x113b"
    }

    /**
     * 0x11e1
     */
    object CMD_APP_ALGO_CHAIN_INPUTS_VU_GET : Command6201() {
        /**
         * These VU GETs (0x11E1, 0x11E9, 0x11EB) sit apart from the chain-VU block further down,
         * which holds 0x11E0 and 0x11E2 to 0x11E8. Check both places before taking a new 0x11Ex
         * code.
         */
        override val value: String = "0x11E1"
    }

    /**
     * 0x11e9
     */
    object CMD_APP_ALGO_CHAIN_OUTPUTS_VU_GET : Command6201() {
        override val value: String = "0x11E9"
    }

    /**
     * 0x11eb
     */
    object CMD_ALGO_CHAIN_INPUT_OUTPUT_VU_GET : Command6201() {
        override val value: String = "0x11EB"
    }

    /** 0x1300 */
    object CMD_APP_RX_NOISE_LEVEL_SET : Command6201() {
        /**
         * The audio-stream settings in 0x13xx again pair an even SET with an odd GET, but they are
         * declared out of numeric order (0x1300, 0x130A, 0x1304, ...), so scan the whole block for
         * a free code.
         */
        override val value: String = "0x1300"
    }

    /** 0x1301 --> 获取 */
    object CMD_APP_RX_NOISE_LEVEL_GET : Command6201() {
        override val value: String = "0x1301"
    }

    /** 0x130A */
    object CMD_APP_AUDIO_STREAM_IN_VOL_SET : Command6201() {
        override val value: String = "0x130A"
    }

    /** 0x130B */
    object CMD_APP_AUDIO_STREAM_IN_VOL_GET : Command6201() {
        override val value: String = "0x130B"
    }

    /** 0x1304 */
    object CMD_APP_RX_SAMPLE_DEPTH_SET : Command6201() {
        override val value: String = "0x1304"
    }

    /** 0x1305 --> 获取 */
    object CMD_APP_RX_SAMPLE_DEPTH_GET : Command6201() {
        override val value: String = "0x1305"
    }

    /** 0x1306 */
    object CMD_APP_RX_UAC_OUT_SET : Command6201() {
        override val value: String = "0x1306"
    }

    /** 0x1307 --> 获取 */
    object CMD_APP_RX_UAC_OUT_GET : Command6201() {
        override val value: String = "0x1307"
    }

    /** 0x1308 */
    object CMD_APP_AUDIO_STREAM_OUT_VOL_SET : Command6201() {
        override val value: String = "0x1308"
    }

    /** 0x1309 --> 获取 */
    object CMD_APP_AUDIO_STREAM_OUT_VOL_GET : Command6201() {
        override val value: String = "0x1309"
    }

    /** 0x130E */
    object CMD_APP_AUDIO_OWS_VOL_SET : Command6201() {
        override val value: String = "0x130E"
    }

    /** 130F --> 获取 */
    object CMD_APP_AUDIO_OWS_VOL_GET : Command6201() {
        override val value: String = "0x130F"
    }

    /** 0x130C */
    object CMD_AUDIO_ALGO_SHOW_EN_SET : Command6201() {
        override val value: String = "0x130C"
    }

    /** 130D --> 获取 */
    object CMD_AUDIO_ALGO_SHOW_EN_GET : Command6201() {
        override val value: String = "0x130D"
    }

    /** 0x1312 */
    object CMD_APP_MIC_GAIN_SUP_SET : Command6201() {
        /**
         * By code this SET pairs with 0x1313, which is declared under an RX_GAIN_SUP name rather
         * than MIC_GAIN_SUP.
         */
        override val value: String = "0x1312"
    }

    /** 1313 --> 获取 */
    object CMD_APP_RX_GAIN_SUP_GET : Command6201() {
        override val value: String = "0x1313"
    }

    /** 0x1314 */
    object CMD_APP_AUDIO_REMOTE_CTRL_REMAP_SET : Command6201() {
        override val value: String = "0x1314"
    }

    /** 0x1315 获取 */
    object CMD_APP_AUDIO_REMOTE_CTRL_REMAP_GET : Command6201() {
        override val value: String = "0x1315"
    }

    /** 0x1310 */
    object CMD_APP_AUDIO_NOT_PLUG_AND_PLAY_SWITCH_SET : Command6201() {
        override val value: String = "0x1310"
    }

    /** 0x1311 --> 获取 */
    object CMD_APP_AUDIO_NOT_PLUG_AND_PLAY_SWITCH_GET : Command6201() {
        override val value: String = "0x1311"
    }

    /** 0x1317 */
    object CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_SET : Command6201() {
        override val value: String = "0x1317"
    }

    /** 0x1318 --> 获取 */
    object CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_GET : Command6201() {
        override val value: String = "0x1318"
    }

    object CMD_APP_INDEPENDENT_TX_GAIN_SET : Command6201() {
        /**
         * Like 0x1117/0x1118, this SET takes the odd code 0x1319 and its GET takes the even
         * 0x131a, both written in lowercase.
         */
        override val value: String = "0x1319"
    }

    object CMD_APP_INDEPENDENT_TX_GAIN_GET : Command6201() {
        override val value: String = "0x131a"
    }

    /** 0x131D */
    object CMD_HL_AUDIO_BEGINNNER_GUIDE_TTS : Command6201() {
        /**
         * A single code with no GET counterpart in this class, written lowercase as 0x131d.
         */
        override val value: String = "0x131d"
    }

    /**
     * The OTA commands occupy 0x4005 through 0x4008 and are declared out of numeric order; this
     * box-state check has the highest code of them.
     */
    object CMD_APP_OTA_CHECK_BOX_STATE : Command6201() {
        override val value: String = "0x4008"
    }

    object CMD_APP_APPOINT_OTA_DEVICE : Command6201() {
        override val value: String = "0x4005"
    }

    object CMD_APP_OTA_NOTIFY_DEVICE : Command6201() {
        override val value: String = "0x4006"
    }

    object CMD_APP_OTA_NOTIFY_FINISH : Command6201() {
        override val value: String = "0x4007"
    }

    object CMD_APP_FIRMWARE_TRAN_START : Command6201() {
        /**
         * Firmware transfer uses five consecutive codes, numbered in the order start (0x4000),
         * suspend, relocation, package and end (0x4004), directly below the OTA range.
         */
        override val value: String = "0x4000"
    }

    object CMD_APP_FIRMWARE_TRAN_SUSPEND : Command6201() {
        override val value: String = "0x4001"
    }

    object CMD_APP_FIRMWARE_TRAN_RELOCATION : Command6201() {
        override val value: String = "0x4002"
    }

    object CMD_APP_FIRMWARE_TRAN_PACKAGE : Command6201() {
        override val value: String = "0x4003"
    }

    object CMD_APP_FIRMWARE_TRAN_END : Command6201() {
        override val value: String = "0x4004"
    }

    object CMD_APP_AUDIO_35CONN_DIR_CTRL_GET : Command6201() {
        /**
         * This pair fills the 0x1302/0x1303 slot between the noise-level and sample-depth pairs.
         * It uses the usual even SET and odd GET, but the GET is declared first.
         */
        override val value: String = "0x1303"
    }

    object CMD_APP_AUDIO_35CONN_DIR_CTRL_SET : Command6201() {
        override val value: String = "0x1302"
    }

    /** 0x11E0 */
    object CMD_CHAIN_VU_TYPE_SET : Command6201() {
        /**
         * The only SET among the 0x11Ex codes; every other code from 0x11E1 to 0x11E9, plus
         * 0x11EB, is a GET.
         */
        override val value: String = "0x11E0"
    }

    object CMD_CHAIN_VU_INST_GET : Command6201() {
        override val value: String = "0x11E4"
    }

    object CMD_CHAIN_VU_ACC_GET : Command6201() {
        override val value: String = "0x11E5"
    }

    object CMD_CHAIN_VU_SPACIAL_GET : Command6201() {
        override val value: String = "0x11E6"
    }

    /** 人声链VU --> 获取 */
    object CMD_CHAIN_VU_VOCAL1_GET : Command6201() {
        /**
         * The vocal GETs 0x11E2 and 0x11E3 are declared after 0x11E4 to 0x11E6, although they come
         * first numerically.
         */
        override val value: String = "0x11E2"
    }

    object CMD_CHAIN_VU_VOCAL2_GET : Command6201() {
        override val value: String = "0x11E3"
    }

    object CMD_CHAIN_VU_PRE_BUS_GET : Command6201() {
        override val value: String = "0x11E7"
    }

    object CMD_CHAIN_VU_BUS_GET : Command6201() {
        override val value: String = "0x11E8"
    }

    /** (参数下发 ) */
    object HL_AUDIO_EFFECT_SIMPLE_MODE_PARAM_SET : Command6201() {
        /**
         * A standalone SET; no object in this class uses 0x1151.
         */
        override val value: String = "0x1150"
    }

    /** 0x1146 */
    object CMD_DARGONVERB_PARAM_SET : Command6201() {
        /**
         * From 0x1146 to 0x114F, every pair gives the SET the even code and the GET the odd one,
         * and the hex letters are lowercase from 0x114a onward.
         */
        override val value: String = "0x1146"
    }

    /** 1147 -> 获取 */
    object CMD_DARGONVERB_PARAM_GET : Command6201() {
        override val value: String = "0x1147"
    }

    object CMD_LUFS_AGC_PARAM_SET : Command6201() {
        override val value: String = "0x1148"
    }

    /** 0x1149 -> 获取 */
    object CMD_LUFS_AGC_PARAM_GET : Command6201() {
        override val value: String = "0x1149"
    }

    /** 0x114A */
    object CMD_HPF_PARAM_SET : Command6201() {
        override val value: String = "0x114a"
    }

    /** 114B -> 获取 */
    object CMD_HPF_PARAM_GET : Command6201() {
        override val value: String = "0x114b"
    }

    /** 0x114C */
    object CMD_INPUT_DELAY_PARAM_SET : Command6201() {
        override val value: String = "0x114c"
    }

    /** 114D -> 获取 */
    object CMD_INPUT_DELAY_PARAM_GET : Command6201() {
        override val value: String = "0x114d"
    }

    /** 0x114E */
    object CMD_SMART_CARVING_PARAM_SET : Command6201() {
        override val value: String = "0x114e"
    }

    /** 114F -> 获取 */
    object CMD_SMART_CARVING_PARAM_GET : Command6201() {
        override val value: String = "0x114f"
    }

    /** 1138 */
    object CMD_HL_AUDIO_MUSIC_STYLE_SET : Command6201() {
        /**
         * 0x1138/0x1139 form a plain pair, but the other 0x113x codes (0x113a, 0x113b, 0x113c,
         * 0x113d, 0x113f) are spread across the class, so check all of them before reusing one.
         */
        override val value: String = "0x1138"
    }

    /** 1139 --> 获取 */
    object CMD_HL_AUDIO_MUSIC_STYLE_GET : Command6201() {
        override val value: String = "0x1139"
    }

    /** 0x113C */
    object CMD_HL_AUDIO_REMOTE_KEY_MUSIC_STYLE_TYPE_MAP : Command6201() {
        override val value: String = "0x113c"
    }

    /** 0x113D */
    object CMD_HL_AUDIO_NOTIFY_CURRENT_MUSIC_STYLE : Command6201() {
        override val value: String = "0x113d"
    }

    /** 0x1142 */
    object CMD_HL_AUDIO_NOISEGATE_PARAM_SET : Command6201() {
        /**
         * This noise-gate SET pairs with 0x1143, while the 0x1144 and 0x1145 entries after it are
         * standalone SETs.
         */
        override val value: String = "0x1142"
    }

    /** 0x1143 --> 获取 */
    object CMD_HL_AUDIO_NOISEGATE_PARAM_GET : Command6201() {
        override val value: String = "0x1143"
    }

    /** 0x1144 */
    object CMD_HL_AUDIO_MUSIC_STYLE_HEAD_INFO_SET : Command6201() {
        override val value: String = "0x1144"
    }

    /** 0x1145 */
    object CMD_HL_AUDIO_SINGING_RECORD_PLAY_SET : Command6201() {
        override val value: String = "0x1145"
    }

    /** 0x6044 */
    object HL_APP_GET_TONE_FILE_STATE : Command6201() {
        /**
         * The tone-file codes run from 0x6044 to 0x6047 and are numbered in the order state query,
         * write init, write, write done.
         */
        override val value: String = "0x6044"
    }

    /** 0x6045 */
    object HL_APP_TONE_FILE_WRITE_INIT : Command6201() {
        override val value: String = "0x6045"
    }

    /** 0x6046 */
    object HL_APP_TONE_FILE_WRITE : Command6201() {
        override val value: String = "0x6046"
    }

    /** 0x6047 */
    object HL_AUDIO_TONE_FILE_WRITE_DONE : Command6201() {
        override val value: String = "0x6047"
    }

    /** 0x6048 */
    object HL_APP_CMD_NOTIFY_START : Command6201() {
        /**
         * Notify start and stop take the last two codes, 0x6048 and 0x6049, directly after the
         * tone-file range.
         */
        override val value: String = "0x6048"
    }

    /** 0x6049 */
    object HL_APP_CMD_NOTIFY_STOP : Command6201() {
        override val value: String = "0x6049"
    }
}
