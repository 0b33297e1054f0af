/*
 * Defines a closed set of singleton command identifiers, each pairing a fixed hexadecimal code
 * string with the DEVICE_SPECIFIC category it inherits from the sealed base. Nothing here holds
 * state or sends anything; callers pick an object and read its value and category through the
 * CommandType contract. Because the parent is sealed, a when over Command6303 can be exhaustive
 * without an else branch.
 */
package com.syralix.protocol.core.sound.command.type

import com.syralix.protocol.core.command.CommandCategory
import com.syralix.protocol.core.command.CommandType

/**
 * Sealed, so every variant is declared in this file; each variant is an object, so there is one
 * instance per code and comparing two variants is an identity check.
 */
sealed class Command6303 : CommandType {
    /**
     * Set once in the base and overridden by none of the objects below, so every command here
     * reports DEVICE_SPECIFIC whatever its code range; a variant needing another category would
     * have to override this property itself.
     */
    override val category: CommandCategory = CommandCategory.DEVICE_SPECIFIC

    /**
     * Each value is hex text with a 0x prefix and uppercase letters, such as 0x400A, not a number,
     * so matching a received code by string equality is case-sensitive and needs the same prefix;
     * parsing the part after 0x with radix 16 gives the integer, 12288 for 0x3000.
     */
    object CMD_HL_STATUS_FOR_SOFTWARE_VER : Command6303() { override val value: String = "0x3000" }
    object CMD_HL_GET_RX_TYPE : Command6303() { override val value: String = "0x3002" }
    /**
     * Declared after 0x3002 although its code is 0x3001; declaration order carries no meaning for
     * the codes, so look codes up by value, not by position.
     */
    object HL_GET_RX_INDEX : Command6303() { override val value: String = "0x3001" }

    /**
     * Codes from 0x4000 to 0x4013 form one block, with 0x4004, 0x4008 and 0x400B through 0x4010
     * not assigned to any object here.
     */
    object CMD_APP_FIRMWARE_TRAN_START : Command6303() { override val value: String = "0x4000" }
    object CMD_HL_FIRMWARE_TRAN_SUSPEND : Command6303() { override val value: String = "0x4001" }
    object CMD_APP_FIRMWARE_TRAN_RELOCATION : Command6303() { override val value: String = "0x4002" }
    object CMD_APP_FIRMWARE_TRAN_PACKAGE : Command6303() { override val value: String = "0x4003" }
    object CMD_APP_OTA_SEND_TYPE : Command6303() { override val value: String = "0x4005" }
    object CMD_APP_OTA_DOWNLOAD_RX : Command6303() { override val value: String = "0x4006" }
    object CMD_APP_OTA_NOTIFY_DOWNLOAD_TX : Command6303() { override val value: String = "0x4007" }
    object CMD_APP_OTA_NOTIFY_DOWNLOAD_REMOTE : Command6303() { override val value: String = "0x4007" }
    object CMD_APP_OTA_NOTIFY_DEVICE : Command6303() { override val value: String = "0x4009" }
    object CMD_APP_OTA_UPGRADE_NOTIFY_FINISH : Command6303() { override val value: String = "0x400A" }
    object CMD_APP_OTA_NOTIFY_DOWNLOAD_HOTSHOP : Command6303() { override val value: String = "0x4011" }
    object CMD_APP_HOTSHOP_FIRMWARE_TRAN_PACKAGE : Command6303() { override val value: String = "0x4012" }
    object CMD_APP_HOT_SHOP_OTA_NOTIFY_DEVICE : Command6303() { override val value: String = "0x4013" }

    /**
     * The HL_RF_ objects use the low range 0x0027 to 0x0040, leaving 0x0037, 0x0038 and 0x003A
     * through 0x003F unassigned.
     */
    object HL_RF_BT_INQUIRY : Command6303() { override val value: String = "0x0027" }
    object HL_RF_BT_INQ_CANCEL : Command6303() { override val value: String = "0x0028" }
    object HL_RF_BT_INQ_REPORT : Command6303() { override val value: String = "0x0029" }
    object HL_RF_BT_INQ_COMPLETE : Command6303() { override val value: String = "0x002A" }
    object HL_RF_BT_CONNECT : Command6303() { override val value: String = "0x002B" }
    object HL_RF_BT_DISCONNECT : Command6303() { override val value: String = "0x002C" }
    object HL_RF_BT_GET_CDL : Command6303() { override val value: String = "0x002D" }
    object HL_RF_BT_GET_PDL : Command6303() { override val value: String = "0x002E" }
    object HL_RF_BT_DELETE_PDL : Command6303() { override val value: String = "0x002F" }
    object HL_RF_BT_CLEAN_PDL : Command6303() { override val value: String = "0x0030" }
    object HL_RF_BT_CONNECT_EVT : Command6303() { override val value: String = "0x0031" }
    object HL_RF_BT_DISCONN_EVT : Command6303() { override val value: String = "0x0032" }
    object HL_RF_BT_GET_PD_NAME : Command6303() { override val value: String = "0x0033" }
    object HL_RF_SET_RX_MASTER : Command6303() { override val value: String = "0x0034" }
    object HL_RF_BT_AVRCP_SET_VOL : Command6303() { override val value: String = "0x0035" }
    object HL_RF_BT_AVRCP_VOL_RPT : Command6303() { override val value: String = "0x0036" }
    object HL_RF_BT_STATUS_FOR_HEART : Command6303() { override val value: String = "0x0039" }
    object HL_RF_BT_STATUS_CLEAR_INQUIRY_RESULT : Command6303() { override val value: String = "0x0040" }

    /**
     * From 0x1000 to 0x100F codes come in get/set pairs where the get code is even and the set
     * code is the next odd one, for example 0x1000 and 0x1001.
     */
    object CMD_HL_AUDIO_GET_MUTE : Command6303() { override val value: String = "0x1000" }
    object CMD_HL_AUDIO_SET_MUTE : Command6303() { override val value: String = "0x1001" }
    object CMD_HL_AUDIO_GET_NOISE_STATUS : Command6303() { override val value: String = "0x1002" }
    object CMD_HL_AUDIO_SET_NOISE_STATUS : Command6303() { override val value: String = "0x1003" }

    object CMD_HL_AUDIO_GET_SOUND_MODE : Command6303() { override val value: String = "0x1004" }
    object CMD_HL_AUDIO_SET_SOUND_MODE : Command6303() { override val value: String = "0x1005" }
    object CMD_HL_AUDIO_GET_SOUND_OUT : Command6303() { override val value: String = "0x1006" }
    object CMD_HL_AUDIO_SET_SOUND_OUT : Command6303() { override val value: String = "0x1007" }
    object CMD_HL_AUDIO_GET_SAMPLING : Command6303() { override val value: String = "0x1008" }
    object CMD_HL_AUDIO_SET_SAMPLING : Command6303() { override val value: String = "0x1009" }
    object CMD_HL_AUDIO_GET_MIX_ENABLE : Command6303() { override val value: String = "0x100A" }
    /**
     * Lacks the CMD_ prefix of its neighbours but is still the set partner of 0x100A; name
     * prefixes carry no behaviour here.
     */
    object HL_AUDIO_SET_MIX_ENABLE : Command6303() { override val value: String = "0x100B" }
    object CMD_HL_AUDIO_GET_GAIN_LEVEL : Command6303() { override val value: String = "0x100C" }
    object CMD_HL_AUDIO_SET_GAIN_LEVEL : Command6303() { override val value: String = "0x100D" }
    object CMD_HL_AUDIO_GET_GAIN_LEVEL_DETAIL : Command6303() { override val value: String = "0x100E" }
    object CMD_HL_AUDIO_SET_GAIN_LEVEL_DETAIL : Command6303() { override val value: String = "0x100F" }

    /**
     * 0x1010 and 0x1012 break the pairing above: both are set commands with no get partner, and
     * 0x1011 is unassigned.
     */
    object CMD_HL_AUDIO_SET_GAIN_DETAIL_ALL : Command6303() { override val value: String = "0x1010" }
    object HL_AUDIO_SET_BT_EAR_SOUND_MODE : Command6303() { override val value: String = "0x1012" }
    /**
     * This 0x1F block is out of code order: get and set sit at 0x1F02 and 0x1F03, the ALL pair at
     * 0x1F04 and 0x1F05, while GET_BEL_UI is 0x1F18, far from SET_BEL_UI at 0x1F01.
     */
    object CMD_HL_AUDIO_GET_BEL_PARAM : Command6303() { override val value: String = "0x1F02" }
    object CMD_HL_AUDIO_SET_BEL_PARAM : Command6303() { override val value: String = "0x1F03" }
    object CMD_HL_AUDIO_SET_BEL_UI : Command6303() { override val value: String = "0x1F01" }
    object CMD_HL_AUDIO_GET_BEL_ALL : Command6303() { override val value: String = "0x1F04" }
    object CMD_HL_AUDIO_SET_BEL_ALL : Command6303() { override val value: String = "0x1F05" }
    object CMD_HL_AUDIO_GET_BEL_UI : Command6303() { override val value: String = "0x1F18" }

    /**
     * Second 0x1F block, 0x1F08 to 0x1F19, also not in code order; the EX pair, for instance, is
     * declared set first at 0x1F12, then get at 0x1F11.
     */
    object HL_AUDIO_GET_BEL_DF : Command6303() { override val value: String = "0x1F08" }
    object HL_AUDIO_SET_BEL_DF : Command6303() { override val value: String = "0x1F09" }
    object HL_AUDIO_ENTER_BEL_PAGE : Command6303() { override val value: String = "0x1F15" }
    object HL_AUDIO_APP_UPDATA_BEL_DF_EX : Command6303() { override val value: String = "0x1F14" }
    object HL_AUDIO_SET_BEL_EX : Command6303() { override val value: String = "0x1F12" }
    object HL_AUDIO_GET_BEL_EX : Command6303() { override val value: String = "0x1F11" }
    object HL_AUDIO_SET_BEL_TEMPLATE_NAME : Command6303() { override val value: String = "0x1F16" }
    object HL_AUDIO_BEL_SET_PAGE_HEART : Command6303() { override val value: String = "0x1F19" }

    /**
     * Every code from 0x6000 to 0x6015 is present, but out of order: 0x6000 is declared near the
     * end, 0x600C precedes 0x600B and 0x6015 precedes 0x6014.
     */
    object CMD_HL_APP_GET_AUTO_POWEROFF : Command6303() { override val value: String = "0x6001" }
    object CMD_HL_APP_SET_AUTO_POWEROFF : Command6303() { override val value: String = "0x6002" }
    object CMD_HL_APP_RESTORE_FACTORY : Command6303() { override val value: String = "0x6003" }
    object CMD_HL_APP_GET_KEY_LOCK : Command6303() { override val value: String = "0x6004" }
    object CMD_HL_APP_SET_KEY_LOCK : Command6303() { override val value: String = "0x6005" }
    object CMD_HL_APP_GET_WORK_MODE : Command6303() { override val value: String = "0x6006" }
    object CMD_HL_APP_SET_WORK_MODE : Command6303() { override val value: String = "0x6007" }
    object CMD_HL_APP_GET_MIC_LED_OFF : Command6303() { override val value: String = "0x6008" }
    object CMD_HL_APP_SET_MIC_LED_OFF : Command6303() { override val value: String = "0x6009" }
    object CMD_HL_APP_GET_DEV_INFO : Command6303() { override val value: String = "0x600A" }
    object CMD_HL_APP_SET_MIC_LINK_KNOW_LED : Command6303() { override val value: String = "0x600C" }
    object CMD_HL_APP_GET_MIC_LINK_KNOW_LED : Command6303() { override val value: String = "0x600B" }
    object CMD_HL_APP_START_PAIR_DEVICE : Command6303() { override val value: String = "0x600E" }
    object CMD_HL_APP_STOP_PAIR_DEVICE : Command6303() { override val value: String = "0x600F" }
    object CMD_APP_HEART_BEAT_GET : Command6303() { override val value: String = "0x6000" }
    object CMD_HL_APP_CLEAR_PAIR_DEVICE : Command6303() { override val value: String = "0x600D" }
    object CMD_HL_GET_HOME_INFO : Command6303() { override val value: String = "0x6010" }
    object CMD_HL_GET_SETTING_INFO : Command6303() { override val value: String = "0x6011" }
    object HL_APP_GET_FRIMWARE_VER : Command6303() { override val value: String = "0x6012" }
    object HL_APP_ENTER_BEL_PAGE : Command6303() { override val value: String = "0x6013" }
    object HL_APP_SET_BEL_APP_UPDATE : Command6303() { override val value: String = "0x6015" }
    object CMD_HL_APP_SET_SYNC_HOTSHOE : Command6303() { override val value: String = "0x6014" }

    /**
     * The only code in the 0x8000 range; like the rest it reports DEVICE_SPECIFIC through the
     * inherited category.
     */
    object HL_UI_CONNECT_LED_CTRL : Command6303() { override val value: String = "0x8000" }
}
