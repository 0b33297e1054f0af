package com.syralix.larkc1.c6118;

public final class R {
    private R() {}
    public static final class attr {
        private attr() {}
        public static int c6118SelectedIndex = 2130968839;
        public static int c6118TotalCount = 2130968840;
        public static int volumeSegmentSelectedIndex = 2130970727;
        public static int volumeSegmentTotalCount = 2130970728;
    }
    public static final class color {
        private color() {}
        public static int c6118_home_mic_label_text = 2131099822;
    }
    public static final class drawable {
        private drawable() {}
        public static int bg_c6118_camera_rx_status = 2131231064;
        public static int bg_c6118_confirm_dialog = 2131231065;
        public static int bg_c6118_home_mic_label = 2131231066;
        public static int bg_dynamic_preset = 2131231093;
        public static int bg_fff15_8 = 2131231117;
        public static int bg_setting = 2131231222;
        public static int btn_text_color = 2131231291;
        public static int c6118_home_preview_hero_bg = 2131231308;
        public static int ic_back = 2131231746;
        public static int ic_c6118_camera_rx = 2131231762;
        public static int ic_c6118_channel_mono = 2131231763;
        public static int ic_c6118_channel_safe_pick = 2131231764;
        public static int ic_c6118_channel_safe_track = 2131231765;
        public static int ic_c6118_channel_safe_track_selected = 2131231766;
        public static int ic_c6118_channel_stereo = 2131231767;
        public static int ic_c6118_channel_stereo_pick = 2131231768;
        public static int ic_c6118_channel_stereo_selected = 2131231769;
        public static int ic_c6118_home_rx_shortcut = 2131231770;
        public static int ic_c6118_home_rx_shortcut_default = 2131231771;
        public static int ic_c6118_home_rx_shortcut_selected = 2131231772;
        public static int ic_c6118_noise_medium = 2131231773;
        public static int ic_c6118_noise_strong = 2131231774;
        public static int ic_c6118_noise_strong_selected = 2131231775;
        public static int ic_c6118_noise_strong_unselected = 2131231776;
        public static int ic_c6118_noise_weak = 2131231777;
        public static int ic_c6118_noise_weak_selected = 2131231778;
        public static int ic_c6118_noise_weak_unselected = 2131231779;
        public static int ic_c6118_ota_close_24 = 2131231780;
        public static int ic_channel_momo = 2131231789;
        public static int ic_channel_momo_selected = 2131231790;
        public static int ic_device_info_set = 2131231811;
        public static int ic_factory_reset_set = 2131231832;
        public static int ic_firmware_upgrade_set = 2131231853;
        public static int ic_pair_device_set = 2131231932;
        public static int ic_product_manual_set = 2131231950;
        public static int ic_skip_to = 2131232005;
        public static int ic_to_device_setting = 2131232021;
        public static int ic_to_device_setting_upgrade_dot = 2131232022;
        public static int noise_text_color = 2131232226;
        public static int shape_10_fff_16 = 2131232448;
        public static int shape_4_fff_8 = 2131232454;
        public static int shape_8_fff_10 = 2131232456;
        public static int shape_dot = 2131232493;
        public static int switch_out_thumb = 2131232534;
        public static int switch_out_track = 2131232535;
        public static int thumb_off_6118 = 2131232548;
        public static int thumb_on_6118 = 2131232552;
        public static int track_off_6118 = 2131232562;
        public static int track_on_6118 = 2131232566;
    }
    public static final class id {
        private id() {}
        public static int battery1 = 2131296474;
        public static int battery2 = 2131296475;
        public static int channel_momo = 2131296681;
        public static int channel_safe = 2131296682;
        public static int channel_safe_text = 2131296683;
        public static int channel_stereo = 2131296684;
        public static int channel_switch_view = 2131296685;
        public static int channel_title = 2131296686;
        public static int cl_device_info_container = 2131296719;
        public static int cl_product_model_view = 2131296763;
        public static int ct_mic = 2131296942;
        public static int ct_mic_identify = 2131296944;
        public static int ct_mic_light = 2131296945;
        public static int ct_mic_recognition_content = 2131296946;
        public static int ct_noise_level = 2131296968;
        public static int device_ad = 2131297078;
        public static int device_info_item = 2131297091;
        public static int device_name = 2131297099;
        public static int device_version = 2131297104;
        public static int factory_reset_item = 2131297215;
        public static int firmware_upgrade_item = 2131297226;
        public static int free_plug_speaker_item = 2131297275;
        public static int general_setting_group = 2131297291;
        public static int iv_back = 2131297551;
        public static int iv_device_info_arrow = 2131297586;
        public static int iv_device_info_icon = 2131297587;
        public static int iv_factory_reset_arrow = 2131297605;
        public static int iv_factory_reset_icon = 2131297606;
        public static int iv_firmware_upgrade_arrow = 2131297611;
        public static int iv_firmware_upgrade_icon = 2131297613;
        public static int iv_mic_recognition = 2131297663;
        public static int iv_pair_device_arrow = 2131297683;
        public static int iv_pair_device_icon = 2131297684;
        public static int iv_product_manual_arrow = 2131297705;
        public static int iv_product_manual_icon = 2131297706;
        public static int iv_result_state = 2131297722;
        public static int iv_running_state = 2131297723;
        public static int iv_rx_camera = 2131297724;
        public static int iv_setting = 2131297735;
        public static int iv_upgrading_state = 2131297785;
        public static int layout_result = 2131297860;
        public static int layout_running = 2131297863;
        public static int layout_tips = 2131297878;
        public static int light_view = 2131297908;
        public static int lin_ota_pb = 2131297914;
        public static int low_level = 2131298035;
        public static int medium_level = 2131298072;
        public static int mic1_battery_img = 2131298105;
        public static int mic1_card = 2131298106;
        public static int mic1_label_group = 2131298109;
        public static int mic1_mute = 2131298111;
        public static int mic2_battery_img = 2131298115;
        public static int mic2_card = 2131298116;
        public static int mic2_label_group = 2131298119;
        public static int mic2_mute = 2131298121;
        public static int mic_auto_shutdown_item = 2131298140;
        public static int mic_group = 2131298145;
        public static int mic_identify_header = 2131298146;
        public static int mic_identify_switch = 2131298147;
        public static int mic_light_switch = 2131298149;
        public static int noise_level_switch = 2131298265;
        public static int noise_reduction_title = 2131298271;
        public static int noise_switch_view = 2131298272;
        public static int nsv_content = 2131298286;
        public static int pair_device_item = 2131298367;
        public static int pb_ota_progress = 2131298380;
        public static int preset_blance_btn = 2131298424;
        public static int preset_bright_btn = 2131298425;
        public static int preset_height = 2131298426;
        public static int preset_low_btn = 2131298427;
        public static int preset_option = 2131298428;
        public static int preset_view = 2131298430;
        public static int product_manual_item = 2131298436;
        public static int product_model_title = 2131298437;
        public static int product_model_value = 2131298438;
        public static int progress_mic1 = 2131298448;
        public static int progress_mic2 = 2131298449;
        public static int reset_switch = 2131298520;
        public static int rv_device_sn_info = 2131298579;
        public static int rv_device_upgrading_list = 2131298580;
        public static int rv_device_version = 2131298581;
        public static int rx_camera_battery = 2131298620;
        public static int rx_camera_battery_container = 2131298621;
        public static int rx_camera_battery_img = 2131298622;
        public static int rx_camera_status = 2131298623;
        public static int rx_volume_seekbar = 2131298630;
        public static int rx_volume_view = 2131298631;
        public static int scroll_content = 2131298665;
        public static int smart_battery_item = 2131298762;
        public static int speaker_restart_blocker_view = 2131298786;
        public static int strong_level = 2131298839;
        public static int switch_free_plug_speaker = 2131298862;
        public static int switch_mic_auto_shutdown = 2131298863;
        public static int switch_smart_battery = 2131298868;
        public static int title_bar_view = 2131298979;
        public static int tv_device_info_title = 2131299151;
        public static int tv_device_list_title = 2131299152;
        public static int tv_device_name = 2131299153;
        public static int tv_factory_reset_title = 2131299203;
        public static int tv_firmware_upgrade_title = 2131299218;
        public static int tv_free_plug_speaker_title = 2131299231;
        public static int tv_function_title = 2131299233;
        public static int tv_fw_label = 2131299234;
        public static int tv_fw_value = 2131299235;
        public static int tv_general_title = 2131299242;
        public static int tv_message = 2131299308;
        public static int tv_mic1 = 2131299311;
        public static int tv_mic1_battery = 2131299312;
        public static int tv_mic1_pair = 2131299315;
        public static int tv_mic2 = 2131299316;
        public static int tv_mic2_battery = 2131299317;
        public static int tv_mic2_pair = 2131299320;
        public static int tv_mic_auto_shutdown_summary = 2131299323;
        public static int tv_mic_auto_shutdown_title = 2131299324;
        public static int tv_mic_identify = 2131299330;
        public static int tv_mic_light = 2131299332;
        public static int tv_negative = 2131299366;
        public static int tv_ota_action = 2131299396;
        public static int tv_ota_progress = 2131299397;
        public static int tv_ota_start = 2131299399;
        public static int tv_pair_device_title = 2131299412;
        public static int tv_positive = 2131299429;
        public static int tv_preset = 2131299431;
        public static int tv_product_manual_title = 2131299450;
        public static int tv_progress_tips = 2131299460;
        public static int tv_result_message = 2131299482;
        public static int tv_rx_camera_name = 2131299489;
        public static int tv_rx_camera_status = 2131299490;
        public static int tv_smart_battery_title = 2131299530;
        public static int tv_sn_label = 2131299531;
        public static int tv_sn_value = 2131299532;
        public static int tv_title = 2131299592;
        public static int tv_upgrading_device = 2131299625;
        public static int tv_volume = 2131299652;
        public static int upgrade_dot = 2131299710;
        public static int vertical_divider = 2131299747;
        public static int view_height = 2131299773;
    }
    public static final class layout {
        private layout() {}
        public static int activity_c6118_device_version_upgrade = 2131492933;
        public static int activity_c6118_firmware_upgrade = 2131492934;
        public static int activity_device_home_6118 = 2131492948;
        public static int activity_device_info = 2131492949;
        public static int activity_device_pair = 2131492952;
        public static int activity_more_setting_6118 = 2131492997;
        public static int dialog_c6118_confirm = 2131493078;
        public static int item_c6118_device_info = 2131493163;
        public static int item_c6118_device_upgrading = 2131493164;
        public static int item_c6118_device_version = 2131493165;
    }
    public static final class mipmap {

        private mipmap() {

        }

        public static int volume_speaker = 2131689911;
        public static int mic_recognition = 2131689842;
        public static int mic_recognition_camera = 2131689843;
        public static int mic_offline = 2131689841;
        public static int ic_c6118_noise_medium_unselected = 2131689595;
        public static int ic_c6118_noise_medium_selected = 2131689594;
        public static int bg_guide_new = 2131689487;
    }
    public static final class string {
        private string() {}
        public static int c6118_battery_low = 2131951896;
        public static int c6118_battery_normal = 2131951897;
        public static int c6118_camera_rx = 2131951898;
        public static int c6118_cancel_upgrade_confirm = 2131951899;
        public static int c6118_charging = 2131951900;
        public static int c6118_close_mic_mute = 2131951901;
        public static int c6118_delete_pair_fail = 2131951902;
        public static int c6118_delete_pair_success = 2131951903;
        public static int c6118_delete_repair = 2131951904;
        public static int c6118_device_del_pair = 2131951905;
        public static int c6118_device_disconnect = 2131951906;
        public static int c6118_device_latest = 2131951907;
        public static int c6118_device_list_title = 2131951908;
        public static int c6118_device_ota_tip1 = 2131951909;
        public static int c6118_device_ota_tip2 = 2131951910;
        public static int c6118_device_set_fail = 2131951911;
        public static int c6118_device_set_success = 2131951912;
        public static int c6118_device_unPair = 2131951913;
        public static int c6118_dialog_cancle = 2131951914;
        public static int c6118_dialog_confirm = 2131951915;
        public static int c6118_factory_reset_fail = 2131951916;
        public static int c6118_factory_reset_message = 2131951917;
        public static int c6118_factory_reset_success = 2131951918;
        public static int c6118_fw_action_retry = 2131951919;
        public static int c6118_fw_download_failure = 2131951920;
        public static int c6118_fw_download_success = 2131951921;
        public static int c6118_fw_downloading = 2131951922;
        public static int c6118_fw_entry_device_offline = 2131951923;
        public static int c6118_fw_entry_low_battery = 2131951924;
        public static int c6118_fw_progress_preparing = 2131951925;
        public static int c6118_fw_upgrade_failure = 2131951926;
        public static int c6118_fw_upgrade_success = 2131951927;
        public static int c6118_fw_upgrading = 2131951928;
        public static int c6118_fw_waiting = 2131951929;
        public static int c6118_in_downloading_firmware = 2131951930;
        public static int c6118_in_updating_firmware = 2131951931;
        public static int c6118_mic1 = 2131951932;
        public static int c6118_mic2 = 2131951933;
        public static int c6118_mic_auto_shutdown_summary = 2131951934;
        public static int c6118_mic_connection_state_message = 2131951935;
        public static int c6118_mic_generic = 2131951936;
        public static int c6118_network_error_update = 2131951937;
        public static int c6118_noise_reduction_msg = 2131951938;
        public static int c6118_one_key_upgrade = 2131951939;
        public static int c6118_preset_btn1 = 2131951940;
        public static int c6118_preset_btn2 = 2131951941;
        public static int c6118_preset_btn3 = 2131951942;
        public static int c6118_preset_title = 2131951943;
        public static int c6118_rx = 2131951944;
        public static int c6118_rx_volume = 2131951945;
        public static int c6118_safe_track = 2131951946;
        public static int c6118_title_device_basic_info = 2131951947;
        public static int c6118_title_device_update_title_info = 2131951948;
        public static int c6118_title_factory_reset = 2131951949;
        public static int c6118_title_firmware_upgrade = 2131951950;
        public static int c6118_title_firmware_version = 2131951951;
        public static int c6118_title_free_plug_speaker = 2131951952;
        public static int c6118_title_function_setting = 2131951953;
        public static int c6118_title_general_setting = 2131951954;
        public static int c6118_title_mic_auto_shutdown = 2131951955;
        public static int c6118_title_more_setting = 2131951956;
        public static int c6118_title_pair_device = 2131951957;
        public static int c6118_title_product_manual = 2131951958;
        public static int c6118_title_product_model = 2131951959;
        public static int c6118_title_smart_battery_life = 2131951960;
        public static int c6118_update_fail = 2131951961;
        public static int c6118_update_fail_info = 2131951962;
        public static int c6118_update_finish_info = 2131951963;
        public static int c6118_update_single_mic = 2131951964;
        public static int c6118_update_success = 2131951965;
        public static int c6118_version_value = 2131951966;
        public static int preset_core_fetch_failed = 2131952957;
    }
    public static final class style {
        private style() {}
        public static int ComGroupButton = 2132017461;
        public static int title_bar_content = 2132018832;
    }
    public static final class styleable {
        private styleable() {}
        public static int C6118SegmentScaleSeekBar_c6118SelectedIndex = 0;
        public static int C6118SegmentScaleSeekBar_c6118TotalCount = 1;
        public static int[] C6118SegmentScaleSeekBar = {R.attr.c6118SelectedIndex, R.attr.c6118TotalCount};

        public static int VolumeSegmentBar_volumeSegmentSelectedIndex = 0;
        public static int VolumeSegmentBar_volumeSegmentTotalCount = 1;
        public static int[] VolumeSegmentBar = {
                R.attr.volumeSegmentSelectedIndex, R.attr.volumeSegmentTotalCount
        };

    }
}
