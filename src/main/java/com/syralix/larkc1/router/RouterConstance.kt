package com.syralix.larkc1.router

/**
 * Route paths for page navigation; each path's first segment must match its module's MODULE_
 * constant.
 */
object RouterConstance {

    /**
     * /app 模块
     */

    // 模块名称
    const val MODULE_APP = "/app"
    // /app 模块下，HLMainActivity
    const val ACTIVITY_CONNECT_ACTIVITY = "/app/HLMainActivity"
    // /app 模块下，HLMainActivity
    const val ACTIVITY_HLMAIN_ACTIVITY = "/app/HLMainActivity"
    // /app 模块下，HLDevice6302Activity
    const val ACTIVITY_6302_ACTIVITY = "/app/HLDevice6302Activity"
    // ui模块 WebViewActivity
    const val ACTIVITY_WEB_VIEW = "/ui/web"


    /**
     * /main 模块
     */

    // 模块名称
    const val MODULE_MAIN = "/main"


    /**
     * /c6201 - C6201 相关页面
     */

    // 模块名称
    const val MODULE_C6201 = "/c6201"
    // C6201 主页
    const val ACTIVITY_6201_VOLUME_TRACK = "/c6201/home/main"
    // C6201 主页 V2
    const val ACTIVITY_6201_VOLUME_TRACK_V2 = "/c6201/home/main_v2"
    // C6201 主页 V3
    const val ACTIVITY_6201_VOLUME_TRACK_V3 = "/c6201/home/main_v3"
    // C6201 专业录音页面
    const val ACTIVITY_6201_PROFESSIONAL = "/c6201/professional/main"
    // C6201 录音文件管理页面
    const val ACTIVITY_6201_RECORDING_FILES = "/c6201/recording/files"
    // C6201 音频接收页面
    const val ACTIVITY_6201_SETTING_AUDIO_RECEIVE = "/c6201/setting/audio-receive"
    // C6201 输入输出
    const val ACTIVITY_6201_SETTING_INPUT_OUTPUT = "/c6201/setting/input-output"
    // C6201 插入追踪通知
    const val ACTIVITY_6201_SETTING_PLUG_TRACK = "/c6201/setting/plug-track"
    // C6201 灯光设置
    const val ACTIVITY_6201_SETTING_LIGHT = "/c6201/setting/light"
    // C6201 更多
    const val ACTIVITY_6201_SETTING_MORE = "/c6201/setting/more"
    // C6201 设备信息
    const val ACTIVITY_6201_SETTING_DEVICE_INFO = "/c6201/setting/device-info"
    // C6201 设备版本
    const val ACTIVITY_6201_SETTING_DEVICE_VERSION = "/c6201/setting/device-version"
    // C6201 固件升级
    const val ACTIVITY_6201_SETTING_FIRMWARE_UPGRADE = "/c6201/setting/firmware-upgrade"
    // C6201 已配对设备
    const val ACTIVITY_6201_SETTING_PAIRED_DEVICE = "/c6201/setting/paired-device"
    // C6201 Debug页面
    const val ACTIVITY_6201_SETTING_DEBUG = "/c6201/setting/debug"
    // C6201 遥控器在线控制
    const val ACTIVITY_6201_REMOTE_LIVE_CONTROL = "/c6201/remote/live-control"
    // C6201 遥控器面板
    const val ACTIVITY_6201_REMOTE_PANEL = "/c6201/remote/panel"
    // C6201 预设库面板页面
    const val ACTIVITY_6201_PRESET_LIBRARY_PANEL = "/c6201/preset/library-panel"
    /**
     * The V3 variant of the preset library panel; kept as a separate route alongside the original.
     */
    const val ACTIVITY_6201_PRESET_LIBRARY_PANEL_V3 = "/c6201/preset/library-panel-v3"
    // C6201 信号链预览页面
    const val ACTIVITY_6201_SIGNAL_CHAIN_PREVIEW = "/c6201/signalchain/preview"
    // C6201 欢迎 guide
    const val ACTIVITY_6201_GUIDE_ACTIVITY_NEW = "/c6201/guide/welcome"
    // C6201 主界面 guide
    const val ACTIVITY_6201_GUIDE_MAIN = "/c6201/guide/main"
    // C6201 主界面 guide v2
    const val ACTIVITY_6201_GUIDE_MAIN_V2 = "/c6201/guide/mainV2"
    // C6201 指引新手配对流程
    const val ACTIVITY_6201_GUIDE_STEPS = "/c6201/guide/steps"
    // C6201 指引新手配对流程 v2
    const val ACTIVITY_6201_GUIDE_STEPS_V2 = "/c6201/guide/stepsV2"
    // C6201 新手入门 v2
    const val ACTIVITY_6201_GUIDE_WELCOME_V2 = "/c6201/guide/welcomeV2"
    // C6201 遥控器设置
    const val ACTIVITY_6201_REMOTE_CONTROL_SET = "/c6201/soundeffect/remote-control-set"
    // C6201 音乐风格调节
    const val ACTIVITY_6201_MUSIC_STYLE_CHANGE = "/c6201/soundeffect/music-style-change"
    // C6201 音乐效果调节
    const val ACTIVITY_6201_MUSIC_EFFECT_CHANGE = "/c6201/soundeffect/music-effect-change"
    // C6201 无声设置
    const val ACTIVITY_6201_SILENT_SETTING = "/c6201/soundeffect/silent-setting"
    // C6201 我的预设
    const val ACTIVITY_6201_PRESET_MINE = "/c6201/preset/mine"
    // C6201 遥控音效编辑
    const val ACTIVITY_6201_REMOTE_EFFECT_EDIT = "/c6201/soundeffect/remote-effect-edit"

    // BOX界面
    const val ACTIVITY_6201_BOX_BATTERY = "/c6201/setting/box-battery"

    // BOX 功耗记录
    const val ACTIVITY_6201_BOX_BATTERY_RECORD = "/c6201/setting/box-battery-record"

    // 分享页面
    const val ACTIVITY_6201_SHARE_ENTRY = "/c6201/share/entry"

    // 分享展示开关
    const val ACTIVITY_6201_SHARE_DISPLAY = "/c6201/share/display"

    // C6201 自动调整
    const val ACTIVITY_6201_SELF_TUNING = "/c6201/selftuning/main"

    // C6201 自动调整佩戴指引
    const val ACTIVITY_6201_SELF_TUNING_WEAR_GUIDE = "/c6201/selftuning/wearGuide"

    // C6201 微调面板
    const val ACTIVITY_6201_SELF_TUNING_PANEL = "/c6201/selftuning/panel"

    // C6201 自动调整来源场景参数
    const val EXTRA_6201_SELF_TUNING_SOURCE_SCENE = "extra_6201_self_tuning_source_scene"

    /**
     * /c6303 - C6303 相关页面
     */

    // 模块名称
    const val MODULE_C6303 = "/c6303"
    // C6303 主页
    const val ACTIVITY_6303_ACTIVITY = "/c6303/HLDeviceVolTrack6303Activity"
    // C6303 Home 主页
    const val ACTIVITY_6303_HOME = "/c6303/home/main"
    // C6303 Canto 调试 页面
    const val ACTIVITY_6303_EQUIPMENT_CANTO_DEBUG = "/c6303/equipment/canto-debug"
    // C6303 遥控器调试模式 页面
    const val ACTIVITY_6303_EQUIPMENT_DEBUG = "/c6303/equipment/debug"

    // C6303 调试环境切换 页面
    const val ACTIVITY_6303_EQUIPMENT_ENV_SWITCH = "/c6303/equipment/env-switch"
    // C6303 遥控器主从切换
    const val ACTIVITY_6303_EQUIPMENT_MASTER_SWITCH = "/c6303/equipment/master-switch"
    // C6303 遥控器声音模式
    const val ACTIVITY_6303_EQUIPMENT_SOUND_MODE = "/c6303/equipment/sound-mode"
    // C6303 遥控器无线监听
    const val ACTIVITY_6303_EQUIPMENT_WIRELESS_MONITORING = "/c6303/equipment/wireless-monitoring"
    // C6303 Canto 创建
    const val ACTIVITY_6303_CANTO_CREATE = "/c6303/canto/create"

    // C6303 Canto 编辑模式
    const val ACTIVITY_6303_CANTO_EDIT_MODEL = "/c6303/canto/edit-model"

    // C6303 设备信息 页面
    const val ACTIVITY_6303_SETTING_DEVICE_INFO = "/c6303/setting/device-info"
    // C6303 固件升级 页面
    const val ACTIVITY_6303_SETTING_FIRMWARE_UPGRADE = "/c6303/setting/firmware-upgrade"
    // C6303 HOTshop升级 页面
    const val ACTIVITY_6303_SETTING_HOTSHOP_UPGRADE = "/c6303/setting/hotshop-upgrade"
    // C6303 HOTshop版本 页面
    const val ACTIVITY_6303_SETTING_HOTSHOP_VERSION = "/c6303/setting/hotshop-version"
    // C6303 更多 页面
    const val ACTIVITY_6303_SETTING_MORE = "/c6303/setting/more"
    // C6303 设备版本 页面
    const val ACTIVITY_6303_SETTING_DEVICE_VERSION = "/c6303/setting/device-version"
    // C6303 配对引导 页面
    const val ACTIVITY_6303_SETTING_PAIR_GUIDE = "/c6303/setting/pair-guide"
    // C6303 已配对的设备 页面
    const val ACTIVITY_6303_SETTING_PAIRED_DEVICE = "/c6303/setting/paired-device"
}
