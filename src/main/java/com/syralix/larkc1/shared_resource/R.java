package com.syralix.larkc1.shared_resource;

public final class R {
    private R() {}

    public static final class anim {

        private anim() { }

        public static int anim_no_op = 2130771996;

        public static int pop_alpha_enter = 2130772050;

        public static int pop_alpha_exit = 2130772051;

        public static int pop_hide = 2130772056;

        public static int pop_show = 2130772057;

        public static int share_dialog_fade_in = 2130772078;
    }

    public static final class color {

        private color() { }

        public static int audio_level_segment_first = 2131099721;

        public static int audio_level_segment_first_10 = 2131099722;

        public static int audio_level_segment_first_bg = 2131099723;

        public static int audio_level_segment_second = 2131099724;

        public static int audio_level_segment_second_bg = 2131099725;

        public static int audio_level_segment_third = 2131099726;

        public static int audio_level_segment_third_bg = 2131099727;

        public static int hl_seekbar_track_dark_disable = 2131100006;

        public static int hl_ui_all14 = 2131100007;

        public static int hl_ui_black_10 = 2131100008;

        public static int hl_ui_black_100 = 2131100009;

        public static int hl_ui_black_15 = 2131100010;

        public static int hl_ui_black_20 = 2131100011;

        public static int hl_ui_black_25 = 2131100012;

        public static int hl_ui_black_30 = 2131100013;

        public static int hl_ui_black_35 = 2131100014;

        public static int hl_ui_black_4 = 2131100015;

        public static int hl_ui_black_40 = 2131100016;

        public static int hl_ui_black_45 = 2131100017;

        public static int hl_ui_black_5 = 2131100018;

        public static int hl_ui_black_50 = 2131100019;

        public static int hl_ui_black_55 = 2131100020;

        public static int hl_ui_black_6 = 2131100021;

        public static int hl_ui_black_60 = 2131100022;

        public static int hl_ui_black_65 = 2131100023;

        public static int hl_ui_black_70 = 2131100024;

        public static int hl_ui_black_75 = 2131100025;

        public static int hl_ui_black_8 = 2131100026;

        public static int hl_ui_black_80 = 2131100027;

        public static int hl_ui_black_85 = 2131100028;

        public static int hl_ui_black_90 = 2131100029;

        public static int hl_ui_circle = 2131100030;

        public static int hl_ui_white_10 = 2131100031;

        public static int hl_ui_white_100 = 2131100032;

        public static int hl_ui_white_15 = 2131100034;

        public static int hl_ui_white_20 = 2131100035;

        public static int hl_ui_white_25 = 2131100036;

        public static int hl_ui_white_30 = 2131100037;

        public static int hl_ui_white_35 = 2131100038;

        public static int hl_ui_white_4 = 2131100039;

        public static int hl_ui_white_40 = 2131100040;

        public static int hl_ui_white_45 = 2131100041;

        public static int hl_ui_white_5 = 2131100042;

        public static int hl_ui_white_50 = 2131100043;

        public static int hl_ui_white_55 = 2131100044;

        public static int hl_ui_white_6 = 2131100045;

        public static int hl_ui_white_60 = 2131100046;

        public static int hl_ui_white_65 = 2131100047;

        public static int hl_ui_white_70 = 2131100048;

        public static int hl_ui_white_75 = 2131100049;

        public static int hl_ui_white_8 = 2131100050;

        public static int hl_ui_white_80 = 2131100051;

        public static int hl_ui_white_85 = 2131100052;

        public static int hl_ui_white_90 = 2131100053;

        public static int pop_up_profession_list_item_text = 2131100926;

        public static int profession_compress_anchor_line = 2131100945;

        public static int profession_compress_curve_line = 2131100946;

        public static int profession_compress_curve_line_selected = 2131100947;

        public static int profession_compress_difference = 2131100948;

        public static int profession_compress_mask = 2131100949;

        public static int profession_control_background = 2131100951;

        public static int profession_control_background_select = 2131100952;

        public static int profession_control_bottom_text = 2131100954;

        public static int profession_control_center_text = 2131100955;

        public static int profession_control_progress = 2131100956;

        public static int profession_control_progress_selected = 2131100957;

        public static int profession_control_progress_track = 2131100958;

        public static int profession_control_progress_track_selected = 2131100959;

        public static int profession_left_channel_background = 2131100962;

        public static int profession_left_channel_line = 2131100963;

        public static int profession_mtdb_compress_segment_line_five = 2131100964;

        public static int profession_mtdb_compress_segment_line_four = 2131100965;

        public static int profession_mtdb_compress_segment_line_one = 2131100966;

        public static int profession_mtdb_compress_segment_line_six = 2131100967;

        public static int profession_mtdb_compress_segment_line_three = 2131100968;

        public static int profession_mtdb_compress_segment_line_two = 2131100969;

        public static int profession_mtdb_compress_total_gain_line = 2131100970;

        public static int profession_right_channel_background = 2131100972;

        public static int profession_right_channel_line = 2131100973;

        public static int profession_volume_tag = 2131100974;

        public static int profession_waveform_graph_axis_gain_tag = 2131100975;

        public static int profession_waveform_graph_axis_line = 2131100976;

        public static int profession_waveform_graph_axis_tag = 2131100977;

        public static int text_color_F6_90 = 2131101080;

        public static int text_color_tab_selector = 2131101083;

        public static int white = 2131101149;

        public static int white10 = 2131101151;

        public static int white_30 = 2131101177;
    }

    public static final class dimen {

        private dimen() { }

        public static int ble_search_scanning_gif_size = 2131165297;

        public static int ble_search_scanning_text_margin_top = 2131165298;

        public static int ble_search_scanning_tip_ts = 2131165299;

        public static int ble_search_scanning_title_ts = 2131165300;

        public static int common_100dp = 2131165325;

        public static int common_10dp = 2131165326;

        public static int common_11dp = 2131165327;

        public static int common_120dp = 2131165328;

        public static int common_122dp = 2131165329;

        public static int common_12dp = 2131165330;

        public static int common_130dp = 2131165331;

        public static int common_132dp = 2131165332;

        public static int common_14dp = 2131165333;

        public static int common_15dp = 2131165334;

        public static int common_160dp = 2131165335;

        public static int common_16dp = 2131165336;

        public static int common_17dp = 2131165337;

        public static int common_180dp = 2131165338;

        public static int common_183dp = 2131165339;

        public static int common_18dp = 2131165340;

        public static int common_198dp = 2131165341;

        public static int common_19dp = 2131165342;

        public static int common_1dp = 2131165343;

        public static int common_200dp = 2131165344;

        public static int common_20dp = 2131165345;

        public static int common_21dp = 2131165346;

        public static int common_22dp = 2131165347;

        public static int common_230dp = 2131165348;

        public static int common_23dp = 2131165349;

        public static int common_24dp = 2131165350;

        public static int common_250dp = 2131165351;

        public static int common_25dp = 2131165352;

        public static int common_26dp = 2131165353;

        public static int common_27dp = 2131165354;

        public static int common_280dp = 2131165355;

        public static int common_28dp = 2131165356;

        public static int common_29dp = 2131165357;

        public static int common_2dp = 2131165358;

        public static int common_300dp = 2131165359;

        public static int common_30dp = 2131165360;

        public static int common_31dp = 2131165361;

        public static int common_320dp = 2131165362;

        public static int common_32dp = 2131165363;

        public static int common_34dp = 2131165364;

        public static int common_35dp = 2131165365;

        public static int common_36dp = 2131165366;

        public static int common_37dp = 2131165367;

        public static int common_38dp = 2131165368;

        public static int common_3dp = 2131165369;

        public static int common_40dp = 2131165370;

        public static int common_42dp = 2131165371;

        public static int common_43dp = 2131165372;

        public static int common_44dp = 2131165373;

        public static int common_45dp = 2131165374;

        public static int common_46dp = 2131165375;

        public static int common_48dp = 2131165376;

        public static int common_49dp = 2131165377;

        public static int common_4dp = 2131165378;

        public static int common_50dp = 2131165379;

        public static int common_51dp = 2131165380;

        public static int common_52dp = 2131165381;

        public static int common_54dp = 2131165382;

        public static int common_56dp = 2131165383;

        public static int common_58dp = 2131165384;

        public static int common_5dp = 2131165385;

        public static int common_60dp = 2131165386;

        public static int common_62dp = 2131165387;

        public static int common_65dp = 2131165388;

        public static int common_68dp = 2131165389;

        public static int common_6dp = 2131165390;

        public static int common_70dp = 2131165391;

        public static int common_72dp = 2131165392;

        public static int common_76dp = 2131165393;

        public static int common_80dp = 2131165394;

        public static int common_82dp = 2131165395;

        public static int common_84dp = 2131165396;

        public static int common_86dp = 2131165397;

        public static int common_8dp = 2131165398;

        public static int common_90dp = 2131165399;

        public static int common_9dp = 2131165400;

        public static int common_list_item_spacing = 2131165401;

        public static int common_page_margin_start = 2131165402;

        public static int common_page_padding_horizontal = 2131165403;

        public static int common_title_bar_height = 2131165404;

        public static int common_title_icon_margin = 2131165405;

        public static int common_title_icon_padding = 2131165406;

        public static int common_title_icon_size = 2131165407;

        public static int common_title_text_size = 2131165408;

        public static int device_model_item_arrow_size = 2131165468;

        public static int device_model_item_icon_size = 2131165469;

        public static int device_model_item_padding_bottom = 2131165470;

        public static int device_model_item_padding_left = 2131165471;

        public static int device_model_item_padding_right = 2131165472;

        public static int device_model_item_padding_top = 2131165473;

        public static int device_model_item_text_icon_gap = 2131165474;

        public static int device_model_item_title_ts = 2131165475;

        public static int device_model_select_title_margin_bottom = 2131165476;

        public static int device_model_select_title_margin_top = 2131165477;

        public static int device_model_select_title_ts = 2131165478;

        public static int text_size_10sp = 2131166993;

        public static int text_size_12sp = 2131166994;

        public static int text_size_13sp = 2131166995;

        public static int text_size_14sp = 2131166996;

        public static int text_size_15sp = 2131166997;

        public static int text_size_16sp = 2131166998;

        public static int text_size_18dp = 2131166999;

        public static int text_size_18sp = 2131167000;

        public static int text_size_7sp = 2131167001;

        public static int text_size_8sp = 2131167002;

        public static int text_size_9sp = 2131167003;

        public static int usb_connect_image_size = 2131167049;

        public static int ysf_text_size_10 = 2131167094;

        public static int ysf_text_size_11 = 2131167095;

        public static int ysf_text_size_12 = 2131167096;

        public static int ysf_text_size_13 = 2131167097;

        public static int ysf_text_size_14 = 2131167098;

        public static int ysf_text_size_15 = 2131167099;

        public static int ysf_text_size_16 = 2131167100;

        public static int ysf_text_size_17 = 2131167102;

        public static int ysf_text_size_18 = 2131167103;

        public static int ysf_text_size_19 = 2131167104;

        public static int ysf_text_size_20 = 2131167105;

        public static int ysf_text_size_21 = 2131167106;

        public static int ysf_text_size_22 = 2131167107;

        public static int ysf_text_size_23 = 2131167108;

        public static int ysf_text_size_24 = 2131167109;

        public static int ysf_text_size_25 = 2131167110;

        public static int ysf_text_size_26 = 2131167111;

        public static int ysf_text_size_27 = 2131167112;

        public static int ysf_text_size_9 = 2131167113;
    }

    public static final class drawable {

        private drawable() { }

        public static int bg_0dffffff_border_1affffff_1r = 2131231035;

        public static int bg_14ffffff_border_1affffff_1r = 2131231039;

        public static int bg_guide = 2131231129;

        public static int bg_tab_selected = 2131231234;

        public static int bg_tab_selector = 2131231236;

        public static int circle_btn_bg = 2131231317;

        public static int circle_btn_normal = 2131231318;

        public static int circle_btn_pressed = 2131231319;

        public static int dialog_btn_bg = 2131231375;

        public static int dialog_btn_normal = 2131231376;

        public static int dialog_btn_pressed = 2131231377;

        public static int ic_bottom_circle_unselect = 2131231757;

        public static int ic_circle_bottom_selector = 2131231792;

        public static int ic_circle_selected = 2131231793;

        public static int ic_circle_unselect = 2131231795;

        public static int ic_home_battery_frame = 2131231876;

        public static int land_line = 2131232094;

        public static int seek_bar_bg = 2131232400;

        public static int selector_tab_music_style_level = 2131232438;

        public static int shape_10_fff_12 = 2131232447;

        public static int shape_dot_hor_selected = 2131232494;

        public static int share_title_back = 2131232531;

        public static int tab_tuning_background_selector = 2131232545;
    }

    public static final class id {

        private id() { }

        public static int cl_title_bar = 2131296784;

        public static int iv_title_bar_back = 2131297757;

        public static int layout_title_bar_actions = 2131297880;

        public static int tv_title_bar_title = 2131299594;
    }

    public static final class layout {

        private layout() { }

        public static int common_title_bar = 2131493052;
    }

    public static final class mipmap {

        private mipmap() { }

        public static int ble = 2131689502;

        public static int ic_home_device_ep1 = 2131689655;

        public static int ic_home_device_ep2 = 2131689656;

        public static int ic_home_device_rc = 2131689657;

        public static int ic_home_device_scard = 2131689658;

        public static int ic_home_device_tx1 = 2131689659;

        public static int ic_home_device_tx2 = 2131689660;

        public static int ic_loading_dynamic = 2131689668;

        public static int usb = 2131689893;
    }

    public static final class string {

        private string() { }

        public static int BOX = 2131951616;

        public static int EQ_balance = 2131951617;

        public static int Firmware_Upgrade_failed = 2131951618;

        public static int RX = 2131951619;

        public static int about_app_version = 2131951647;

        public static int ac_account_points = 2131951654;

        public static int ac_sign_in_points = 2131951802;

        public static int acc_blue = 2131951818;

        public static int acc_play_music = 2131951819;

        public static int accompaniment_track = 2131951820;

        public static int add_reverb_audio_track = 2131951821;

        public static int add_successful = 2131951822;

        public static int add_to_my_preset = 2131951823;

        public static int add_track_after = 2131951824;

        public static int advance_settings = 2131951825;

        public static int agree = 2131951826;

        public static int all_devices = 2131951827;

        public static int all_rx_support_inconsistent = 2131951828;

        public static int app_registration_number_title = 2131951835;

        public static int app_update_msg = 2131951836;

        public static int applause = 2131951838;

        public static int apply = 2131951839;

        public static int apply_add_mine = 2131951840;

        public static int apply_already = 2131951841;

        public static int apply_failed_retry = 2131951842;

        public static int apply_successful = 2131951843;

        public static int appreciate = 2131951844;

        public static int attack_format = 2131951845;

        public static int attack_format_default = 2131951846;

        public static int audio_player_empty_state = 2131951848;

        public static int audio_player_notification_title = 2131951849;

        public static int audio_player_paused = 2131951850;

        public static int audio_player_playing = 2131951851;

        public static int audio_receive_current_device = 2131951852;

        public static int audio_receive_phone = 2131951853;

        public static int audio_receive_unknown_device = 2131951854;

        public static int audio_receive_wired_headset = 2131951855;

        public static int auto = 2131951857;

        public static int battery_too_low = 2131951860;

        public static int battery_vol = 2131951861;

        public static int bias_format = 2131951862;

        public static int bias_format_default = 2131951863;

        public static int ble_connect_error = 2131951864;

        public static int ble_device_mic1 = 2131951865;

        public static int ble_device_mic2 = 2131951866;

        public static int ble_device_mic3 = 2131951867;

        public static int ble_device_mic4 = 2131951868;

        public static int ble_on_and_near = 2131951869;

        public static int ble_search_dev_connect = 2131951870;

        public static int ble_search_dev_num = 2131951871;

        public static int blue_connect_cant_enter_professional = 2131951872;

        public static int bluetooth_enable_failure = 2131951873;

        public static int bluetooth_enable_success = 2131951874;

        public static int bottom_tab_remote = 2131951876;

        public static int bottom_tab_track = 2131951877;

        public static int box_mac = 2131951888;

        public static int box_new_version = 2131951889;

        public static int box_sn = 2131951890;

        public static int box_usb_connect_6201 = 2131951891;

        public static int box_version = 2131951892;

        public static int broadcast_title = 2131951893;

        public static int btn_cancel_connect = 2131951894;

        public static int btn_reconnect = 2131951895;

        public static int c6118_battery_low = 2131951896;

        public static int c6118_battery_normal = 2131951897;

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

        public static int c6201_copy = 2131951967;

        public static int c6201_copy_fail = 2131951968;

        public static int c6201_copy_mic1_to_mic2 = 2131951969;

        public static int c6201_copy_mic2_to_mic1 = 2131951970;

        public static int c6201_copy_success = 2131951971;

        public static int c6201_copy_vocal_fx_1_to_2 = 2131951972;

        public static int c6201_copy_vocal_fx_2_to_1 = 2131951973;

        public static int c6201_download_and_install = 2131951974;

        public static int c6201_finish_china_bluetooth_subtitle = 2131951975;

        public static int c6201_finish_china_bluetooth_title = 2131951976;

        public static int c6201_finish_china_live_subtitle = 2131951977;

        public static int c6201_finish_china_live_title = 2131951978;

        public static int c6201_finish_oversea_bluetooth_subtitle = 2131951979;

        public static int c6201_finish_oversea_bluetooth_title = 2131951980;

        public static int c6201_finish_oversea_presets_subtitle = 2131951981;

        public static int c6201_finish_oversea_presets_title = 2131951982;

        public static int c6201_finish_preset_subtitle = 2131951983;

        public static int c6201_finish_preset_title = 2131951984;

        public static int c6201_finish_tuning_subtitle = 2131951985;

        public static int c6201_finish_tuning_title = 2131951986;

        public static int c6201_ignore_upgrade = 2131951987;

        public static int c6201_low_battery_tip = 2131951988;

        public static int c6201_new_version_badge = 2131951989;

        public static int c6201_no_upgrade = 2131951990;

        public static int c6201_recording_files = 2131951991;

        public static int c6201_reuse_mic1_effect = 2131951992;

        public static int c6201_reuse_mic2_effect = 2131951993;

        public static int c6201_reuse_vocal_fx_1 = 2131951994;

        public static int c6201_reuse_vocal_fx_2 = 2131951995;

        public static int c6201_transport_switch_ble_success = 2131951996;

        public static int c6201_transport_switch_wired_success = 2131951997;

        public static int camera_noise_btn = 2131952006;

        public static int camera_power_btn = 2131952007;

        public static int camera_rx = 2131952008;

        public static int can_not_support_frequency_bands = 2131952009;

        public static int cancel = 2131952010;

        public static int cancel2 = 2131952011;

        public static int cancel_delete_device = 2131952012;

        public static int cancel_dev_upgrade_task = 2131952013;

        public static int cancel_pair = 2131952014;

        public static int canto_add_model = 2131952015;

        public static int canto_application = 2131952016;

        public static int canto_application_apply = 2131952017;

        public static int canto_application_cancel = 2131952018;

        public static int canto_application_delete = 2131952019;

        public static int canto_application_desc = 2131952020;

        public static int canto_application_edit = 2131952021;

        public static int canto_application_offline = 2131952022;

        public static int canto_application_rename = 2131952023;

        public static int canto_application_success = 2131952024;

        public static int canto_content = 2131952025;

        public static int canto_content_desc = 2131952026;

        public static int canto_create_and_save = 2131952027;

        public static int canto_delete_model = 2131952028;

        public static int canto_delete_success = 2131952029;

        public static int canto_edit_model_name = 2131952030;

        public static int canto_exit_and_not_save = 2131952031;

        public static int canto_model_common = 2131952032;

        public static int canto_model_female = 2131952033;

        public static int canto_model_male = 2131952034;

        public static int canto_model_name = 2131952035;

        public static int canto_model_not_sync = 2131952036;

        public static int canto_model_scene_desc_1 = 2131952037;

        public static int canto_model_scene_desc_10 = 2131952038;

        public static int canto_model_scene_desc_2 = 2131952039;

        public static int canto_model_scene_desc_3 = 2131952040;

        public static int canto_model_scene_desc_4 = 2131952041;

        public static int canto_model_scene_desc_5 = 2131952042;

        public static int canto_model_scene_desc_6 = 2131952043;

        public static int canto_model_scene_desc_7 = 2131952044;

        public static int canto_model_scene_desc_8 = 2131952045;

        public static int canto_model_scene_desc_9 = 2131952046;

        public static int canto_model_scene_title_1 = 2131952047;

        public static int canto_model_scene_title_10 = 2131952048;

        public static int canto_model_scene_title_2 = 2131952049;

        public static int canto_model_scene_title_3 = 2131952050;

        public static int canto_model_scene_title_4 = 2131952051;

        public static int canto_model_scene_title_5 = 2131952052;

        public static int canto_model_scene_title_6 = 2131952053;

        public static int canto_model_scene_title_7 = 2131952054;

        public static int canto_model_scene_title_8 = 2131952055;

        public static int canto_model_scene_title_9 = 2131952056;

        public static int canto_model_sync_desc = 2131952057;

        public static int canto_model_sync_title = 2131952058;

        public static int canto_name_not_empty = 2131952059;

        public static int canto_name_not_length = 2131952060;

        public static int canto_not_save_local = 2131952061;

        public static int canto_over_and_save = 2131952062;

        public static int canto_re_record = 2131952063;

        public static int canto_reset = 2131952064;

        public static int canto_reset_desc = 2131952065;

        public static int canto_reset_title = 2131952066;

        public static int canto_save_local = 2131952067;

        public static int canto_setting = 2131952068;

        public static int canto_start_record = 2131952069;

        public static int canto_sub_rx_not_set = 2131952070;

        public static int change_music_effect = 2131952071;

        public static int check_list_as = 2131952075;

        public static int check_network = 2131952076;

        public static int check_update = 2131952077;

        public static int choose_suitable_sound_card = 2131952078;

        public static int click_selected = 2131952080;

        public static int common_cancel = 2131952109;

        public static int common_canto = 2131952110;

        public static int common_confirm = 2131952111;

        public static int common_device = 2131952112;

        public static int common_exit_use = 2131952113;

        public static int common_next = 2131952129;

        public static int common_save = 2131952135;

        public static int common_set = 2131952136;

        public static int common_setting = 2131952137;

        public static int commonly_used_music_style_all = 2131952140;

        public static int commonly_used_music_style_chat = 2131952141;

        public static int commonly_used_music_style_sing = 2131952142;

        public static int community_web_unavailable_hint = 2131952143;

        public static int compression = 2131952145;

        public static int condenser_mic_grip = 2131952146;

        public static int condenser_mic_grip_desc = 2131952147;

        public static int connect = 2131952165;

        public static int connect_acc = 2131952166;

        public static int connect_app = 2131952167;

        public static int connect_app_info = 2131952168;

        public static int connect_mic = 2131952169;

        public static int connect_notconnect = 2131952170;

        public static int connect_prompt_title = 2131952171;

        public static int connect_to_ble_device = 2131952172;

        public static int connect_to_usb_device = 2131952173;

        public static int contact_us = 2131952175;

        public static int content_attention_one = 2131952176;

        public static int content_attention_three = 2131952177;

        public static int content_attention_two = 2131952178;

        public static int content_confirm_exit = 2131952179;

        public static int content_delete_device = 2131952180;

        public static int content_delete_pair = 2131952181;

        public static int content_exit_upgrade = 2131952182;

        public static int content_mode_switch = 2131952183;

        public static int content_only_rx = 2131952185;

        public static int content_unpair_tip_one = 2131952186;

        public static int content_unpair_tip_two = 2131952187;

        public static int copy = 2131952188;

        public static int copy_and_share = 2131952189;

        public static int copyright = 2131952191;

        public static int cur_version = 2131952192;

        public static int current_Firmware_Upgrading = 2131952193;

        public static int current_firmware_is_latest = 2131952194;

        public static int currently_the_latest_version = 2131952195;

        public static int custom_gain = 2131952196;

        public static int data_exists_to_add = 2131952197;

        public static int decay_format = 2131952198;

        public static int decay_format_default = 2131952199;

        public static int delay_time_format = 2131952203;

        public static int delay_time_format_default = 2131952204;

        public static int delayms_format = 2131952205;

        public static int delayms_format_default = 2131952206;

        public static int delete_confirm = 2131952207;

        public static int delete_fail_retry = 2131952208;

        public static int delete_music_style_message = 2131952209;

        public static int delete_pair = 2131952210;

        public static int desc_enhance_signal = 2131952211;

        public static int desc_normal_signal = 2131952212;

        public static int device_add = 2131952213;

        public static int device_basic_info = 2131952214;

        public static int device_bluetooth_device_permission = 2131952215;

        public static int device_camera_permission = 2131952216;

        public static int device_connect = 2131952217;

        public static int device_connect_failed = 2131952218;

        public static int device_connect_to_apply = 2131952219;

        public static int device_connected = 2131952220;

        public static int device_dis_connect = 2131952221;

        public static int device_disconnect = 2131952222;

        public static int device_disconnect_by = 2131952223;

        public static int device_go_setting = 2131952224;

        public static int device_lark_max = 2131952225;

        public static int device_list_title = 2131952226;

        public static int device_location_permission = 2131952227;

        public static int device_low_battery = 2131952228;

        public static int device_microphone_permission = 2131952229;

        public static int device_model_missing_device = 2131952230;

        public static int device_model_missing_device_update_message = 2131952231;

        public static int device_model_missing_device_update_note = 2131952232;

        public static int device_noise_level = 2131952233;

        public static int device_noise_level_low = 2131952234;

        public static int device_noise_level_normal = 2131952235;

        public static int device_noise_level_strong = 2131952236;

        public static int device_not_connected = 2131952237;

        public static int device_notification_permission = 2131952238;

        public static int device_ota_success_note = 2131952239;

        public static int device_ota_tip1 = 2131952240;

        public static int device_ota_tip2 = 2131952241;

        public static int device_permission_request = 2131952242;

        public static int device_restart_success_msg = 2131952243;

        public static int device_set_fail = 2131952244;

        public static int device_set_success = 2131952245;

        public static int device_sn_info = 2131952246;

        public static int device_unknownd = 2131952247;

        public static int device_unpair_delete = 2131952248;

        public static int device_upgrade_decompress = 2131952249;

        public static int device_upgrade_faild = 2131952250;

        public static int device_upgrade_info = 2131952251;

        public static int device_upgrade_notise = 2131952252;

        public static int device_version_details = 2131952253;

        public static int device_version_info = 2131952254;

        public static int device_voice_locked = 2131952255;

        public static int dialog_add_track_message = 2131952256;

        public static int dialog_add_track_title = 2131952257;

        public static int dialog_apply_or_add_to_common_music_no = 2131952258;

        public static int dialog_apply_or_add_to_common_music_yes = 2131952259;

        public static int dialog_cancel = 2131952260;

        public static int dialog_confirm = 2131952261;

        public static int dialog_content_unpair = 2131952262;

        public static int dialog_delete_track_title = 2131952263;

        public static int dialog_edit_track_message = 2131952265;

        public static int dialog_edit_track_title = 2131952266;

        public static int dialog_msg_loading = 2131952267;

        public static int dialog_no_need = 2131952268;

        public static int dialog_ok = 2131952269;

        public static int dialog_save_music_name_message = 2131952272;

        public static int dialog_title_hint = 2131952273;

        public static int diffuse_format = 2131952274;

        public static int diffuse_format_default = 2131952275;

        public static int disconnect = 2131952276;

        public static int dodget = 2131952277;

        public static int double_click = 2131952278;

        public static int double_click_name = 2131952279;

        public static int download_and_install = 2131952280;

        public static int download_completed = 2131952281;

        public static int download_failed = 2131952282;

        public static int downloading = 2131952283;

        public static int downloading_desc = 2131952284;

        public static int dynamic_gain = 2131952286;

        public static int dynamic_gain_medium = 2131952287;

        public static int dynamic_gain_strong = 2131952288;

        public static int dynamic_gain_weak = 2131952289;

        public static int dynamic_mic_grip = 2131952290;

        public static int dynamic_mic_grip_desc = 2131952291;

        public static int ear_connect_status = 2131952292;

        public static int ear_new_version = 2131952293;

        public static int ear_note = 2131952294;

        public static int ear_upgrade_tip = 2131952295;

        public static int early_level_format_default = 2131952296;

        public static int early_level_rate_format = 2131952297;

        public static int early_send_format = 2131952298;

        public static int early_send_format_default = 2131952299;

        public static int easy_adjust_fine_tuning = 2131952300;

        public static int easy_adjust_help_compression_first = 2131952301;

        public static int easy_adjust_help_compression_second = 2131952302;

        public static int easy_adjust_help_de_esser_first = 2131952303;

        public static int easy_adjust_help_de_esser_second = 2131952304;

        public static int easy_adjust_help_delay_first = 2131952305;

        public static int easy_adjust_help_delay_second = 2131952306;

        public static int easy_adjust_help_high_freq_first = 2131952307;

        public static int easy_adjust_help_high_freq_second = 2131952308;

        public static int easy_adjust_help_low_freq_first = 2131952309;

        public static int easy_adjust_help_low_freq_second = 2131952310;

        public static int easy_adjust_help_mid_freq_first = 2131952311;

        public static int easy_adjust_help_mid_freq_second = 2131952312;

        public static int easy_adjust_help_reverb_first = 2131952313;

        public static int easy_adjust_help_reverb_second = 2131952314;

        public static int easy_adjust_help_timbre_first = 2131952315;

        public static int easy_adjust_help_timbre_second = 2131952316;

        public static int easy_adjust_hz_message = 2131952317;

        public static int edit = 2131952318;

        public static int edit_name_title = 2131952323;

        public static int email_all_address = 2131952324;

        public static int email_all_region = 2131952325;

        public static int email_ap_address = 2131952326;

        public static int email_ap_region = 2131952327;

        public static int email_eu_address = 2131952328;

        public static int email_eu_region = 2131952329;

        public static int email_us_address = 2131952330;

        public static int email_us_region = 2131952331;

        public static int enable = 2131952332;

        public static int enable_ble = 2131952333;

        public static int enable_location = 2131952334;

        public static int enable_wireless_note = 2131952335;

        public static int eq_channel_create_limited = 2131952336;

        public static int exclusive_bel_canto_title_start = 2131952339;

        public static int exclusive_list = 2131952340;

        public static int exist_new_mic = 2131952341;

        public static int exit_used = 2131952342;

        public static int facebook_address = 2131952346;

        public static int factory_reset = 2131952349;

        public static int factory_reset_message = 2131952350;

        public static int factory_reset_success = 2131952351;

        public static int factory_reset_title = 2131952352;

        public static int feature_setting = 2131952358;

        public static int feedback_format = 2131952359;

        public static int feedback_format_default = 2131952360;

        public static int fex_format = 2131952365;

        public static int fex_format_default = 2131952366;

        public static int find_new_version = 2131952369;

        public static int finish_select_template = 2131952370;

        public static int finish_select_template_title = 2131952371;

        public static int firm_check = 2131952372;

        public static int firm_update_fail = 2131952373;

        public static int firm_update_success = 2131952374;

        public static int firmware_is_lastest = 2131952375;

        public static int firmware_is_need_upgrade = 2131952376;

        public static int firmware_requires_app_update = 2131952377;

        public static int firmware_upgrade = 2131952378;

        public static int firmware_upgrade_failed = 2131952379;

        public static int firmware_ver_click_upgrade = 2131952380;

        public static int format_db_value_start = 2131952381;

        public static int four_mic_wireless_switch = 2131952382;

        public static int frequency_band = 2131952383;

        public static int frequency_band_switch = 2131952384;

        public static int frequency_crossover_point = 2131952385;

        public static int from_zero_method = 2131952386;

        public static int full_band_compression = 2131952387;

        public static int fw_download_completed = 2131952389;

        public static int fw_download_failed = 2131952390;

        public static int fw_downloading = 2131952391;

        public static int fw_upgrade_completed = 2131952392;

        public static int fw_upgrade_failed = 2131952393;

        public static int fw_upgrade_failure_lowbatt = 2131952394;

        public static int fw_upgrade_mode_enter = 2131952395;

        public static int fw_upgrade_process = 2131952396;

        public static int fw_waiting_to_upgrade = 2131952397;

        public static int gain_guide_db = 2131952398;

        public static int gain_sync_fail = 2131952399;

        public static int gain_sync_success = 2131952400;

        public static int gain_synchronization = 2131952401;

        public static int gear_one = 2131952402;

        public static int gear_three = 2131952403;

        public static int gear_two = 2131952404;

        public static int genre_switch_fail = 2131952405;

        public static int genre_switch_suc = 2131952406;

        public static int go_to_setting = 2131952408;

        public static int got_it_btn = 2131952409;

        public static int gru1_format = 2131952410;

        public static int gru1_format_default = 2131952411;

        public static int gru2_format = 2131952412;

        public static int gru2_format_default = 2131952413;

        public static int guide_audio_standard_file = 2131952420;

        public static int guide_finish_navigation_main = 2131952421;

        public static int guide_mic_condenser_tab = 2131952422;

        public static int guide_mic_dynamic_tab = 2131952423;

        public static int guide_mic_grip_title = 2131952424;

        public static int guide_mic_label = 2131952425;

        public static int guide_mic_noise_title = 2131952426;

        public static int guide_mic_volume_next = 2131952427;

        public static int guide_preset_complete = 2131952428;

        public static int guide_preset_matching = 2131952429;

        public static int guide_preset_scene_title = 2131952430;

        public static int guide_preset_voice_title = 2131952431;

        public static int guide_voice_female = 2131952432;

        public static int guide_voice_male = 2131952433;

        public static int guide_wear_db_format = 2131952434;

        public static int guide_wear_hear_next = 2131952435;

        public static int guide_wear_next_step = 2131952436;

        public static int guide_wear_properly_title = 2131952437;

        public static int guide_wear_wired_desc = 2131952438;

        public static int guide_wear_wired_monitor = 2131952439;

        public static int guide_wear_wired_tab = 2131952440;

        public static int guide_wear_wireless_desc = 2131952441;

        public static int guide_wear_wireless_monitor = 2131952442;

        public static int guide_wear_wireless_tab = 2131952443;

        public static int guide_welcome_appName = 2131952444;

        public static int guide_welcome_skip = 2131952445;

        public static int guide_welcome_start = 2131952446;

        public static int guide_welcome_steps = 2131952447;

        public static int guide_welcome_steps_v2 = 2131952448;

        public static int guide_welcome_text = 2131952449;

        public static int harmonic_staining = 2131952450;

        public static int headphone_volume_connect_hint = 2131952451;

        public static int headphone_volume_offline = 2131952452;

        public static int headphone_volume_title = 2131952453;

        public static int hear_acc_select_template = 2131952454;

        public static int hear_voice_to_connect_acc = 2131952455;

        public static int high_fidelity = 2131952460;

        public static int high_frequency_crossover_point = 2131952461;

        public static int hl_seekbar_indicator_current_value = 2131952467;

        public static int hl_seekbar_indicator_recommend_range = 2131952468;

        public static int home_device_low_battery = 2131952486;

        public static int hot_shoe_switch_title = 2131952487;

        public static int hot_shop_firmware = 2131952488;

        public static int hot_shop_update_desc_1 = 2131952489;

        public static int hot_shop_update_desc_2 = 2131952490;

        public static int hot_shop_version = 2131952491;

        public static int human_voice_track_1 = 2131952504;

        public static int human_voice_track_2 = 2131952505;

        public static int ignore_pair = 2131952507;

        public static int in_uploading_firmware = 2131952509;

        public static int input_signal = 2131952512;

        public static int input_signal_left = 2131952513;

        public static int input_signal_right = 2131952514;

        public static int instruction = 2131952515;

        public static int instrument_fx = 2131952516;

        public static int instrument_plug_in_35mm = 2131952517;

        public static int instrument_plug_in_35mm_set_input = 2131952518;

        public static int internal_sample_depth = 2131952519;

        public static int is_exist_new_mic = 2131952520;

        public static int jump = 2131952522;

        public static int knee_format = 2131952523;

        public static int knee_format_default = 2131952524;

        public static int late_level_format = 2131952526;

        public static int late_level_format_default = 2131952527;

        public static int laughter = 2131952528;

        public static int left_ear_version = 2131952529;

        public static int light_switch = 2131952530;

        public static int listener_searching = 2131952534;

        public static int loading = 2131952535;

        public static int location_service_disabled_description = 2131952536;

        public static int location_service_disabled_tip1 = 2131952537;

        public static int location_service_disabled_tip2 = 2131952538;

        public static int location_service_disabled_title = 2131952539;

        public static int lock_mic_msg = 2131952540;

        public static int low_battery_tip = 2131952541;

        public static int low_cut_control = 2131952542;

        public static int low_cut_control_0hz = 2131952543;

        public static int low_cut_control_150hz = 2131952544;

        public static int low_cut_control_75hz = 2131952545;

        public static int low_frequency_crossover_point = 2131952546;

        public static int main_community = 2131952632;

        public static int main_connnect_ble = 2131952633;

        public static int main_connnect_other = 2131952634;

        public static int main_device_select_model = 2131952635;

        public static int main_ear_mode_switch = 2131952636;

        public static int main_find_version = 2131952637;

        public static int main_find_version_desc = 2131952638;

        public static int main_find_version_immediate = 2131952639;

        public static int main_find_version_wait = 2131952640;

        public static int main_listener_desc = 2131952641;

        public static int main_main = 2131952642;

        public static int main_master_switch_note = 2131952643;

        public static int main_mine = 2131952644;

        public static int main_moma = 2131952645;

        public static int main_my_device = 2131952646;

        public static int main_rx_desc = 2131952647;

        public static int master_slave_switching = 2131952648;

        public static int master_switch_current_rx = 2131952649;

        public static int master_switch_current_sub = 2131952650;

        public static int master_switch_desc = 2131952651;

        public static int master_switch_title = 2131952652;

        public static int mic1 = 2131952681;

        public static int mic1_mac = 2131952682;

        public static int mic1_sn = 2131952683;

        public static int mic1_version = 2131952684;

        public static int mic2 = 2131952685;

        public static int mic2_mac = 2131952686;

        public static int mic2_sn = 2131952687;

        public static int mic2_version = 2131952688;

        public static int mic3_mac = 2131952689;

        public static int mic3_sn = 2131952690;

        public static int mic3_version = 2131952691;

        public static int mic4_mac = 2131952692;

        public static int mic4_sn = 2131952693;

        public static int mic4_version = 2131952694;

        public static int micPhone_angle = 2131952695;

        public static int micPhone_distance = 2131952696;

        public static int mic_color_recognition = 2131952697;

        public static int mic_control_title1 = 2131952698;

        public static int mic_control_title2 = 2131952699;

        public static int mic_fail_banner_submit = 2131952700;

        public static int mic_fail_banner_text = 2131952701;

        public static int mic_into_pair = 2131952702;

        public static int mic_light_switch = 2131952703;

        public static int mic_light_tip = 2131952704;

        public static int mic_mix = 2131952705;

        public static int mic_new_version = 2131952706;

        public static int mic_noise = 2131952707;

        public static int mic_offline_tip = 2131952708;

        public static int mic_per_not_open_permission = 2131952709;

        public static int mic_per_not_open_permission_desc = 2131952710;

        public static int mic_sampling_depth = 2131952711;

        public static int mic_switch_fail = 2131952712;

        public static int mic_switch_ing = 2131952713;

        public static int mic_tx = 2131952714;

        public static int mic_type_1_name = 2131952715;

        public static int mic_type_2_name = 2131952716;

        public static int mic_type_3_name = 2131952717;

        public static int mic_un_connect_message = 2131952718;

        public static int mine_about_app = 2131952719;

        public static int mine_account_setting = 2131952720;

        public static int mine_after_sales_repair_service = 2131952721;

        public static int mine_after_sales_repair_service_home = 2131952722;

        public static int mine_env_switch = 2131952723;

        public static int mine_fans = 2131952724;

        public static int mine_follow = 2131952725;

        public static int mine_language_setting = 2131952726;

        public static int mine_liked = 2131952727;

        public static int mine_login_or_register = 2131952728;

        public static int mine_mail_repair = 2131952729;

        public static int mine_online_help = 2131952730;

        public static int mine_privacy_management = 2131952731;

        public static int mine_private_title = 2131952732;

        public static int mine_problem_feedback = 2131952733;

        public static int mine_publish = 2131952734;

        public static int mine_setting = 2131952735;

        public static int mine_sign_out = 2131952736;

        public static int mine_technical_support = 2131952737;

        public static int mine_technical_support_home = 2131952738;

        public static int mix_format = 2131952739;

        public static int mix_format_default = 2131952740;

        public static int mix_sound_tip = 2131952741;

        public static int mobile_power_btn = 2131952742;

        public static int mode_compatibility_title = 2131952743;

        public static int mode_disconnect = 2131952744;

        public static int mode_four_mic = 2131952745;

        public static int mode_two_mic = 2131952746;

        public static int moma_school_url = 2131952747;

        public static int mono = 2131952748;

        public static int more_function_explore = 2131952749;

        public static int more_setting = 2131952750;

        public static int most_six_frequency_bands = 2131952751;

        public static int ms_eq = 2131952752;

        public static int msg_reset = 2131952753;

        public static int multi_stage_compression = 2131952826;

        public static int music_effect_volume = 2131952827;

        public static int music_style_files = 2131952828;

        public static int musical_instrument_track = 2131952829;

        public static int my_exclusive_bel_canto_desc = 2131952830;

        public static int my_exclusive_bel_canto_title = 2131952831;

        public static int my_preset_empty_desc = 2131952832;

        public static int my_preset_loading_desc = 2131952833;

        public static int network_error = 2131952840;

        public static int network_is_error = 2131952841;

        public static int network_is_error_not_update = 2131952842;

        public static int network_unavailabled = 2131952843;

        public static int network_unconnected = 2131952844;

        public static int never = 2131952845;

        public static int never_time = 2131952846;

        public static int new_reverb_audio_track = 2131952847;

        public static int new_version_tip = 2131952848;

        public static int no_acc_skip = 2131952849;

        public static int no_agree = 2131952850;

        public static int no_commonly_music_style = 2131952851;

        public static int no_connect_35mm_output_port = 2131952852;

        public static int no_connect_35mm_port = 2131952853;

        public static int no_exclusive_bel_canto_title = 2131952854;

        public static int no_hear_acc = 2131952856;

        public static int no_hear_voice = 2131952857;

        public static int no_net = 2131952858;

        public static int no_online_track = 2131952861;

        public static int no_other_mic = 2131952862;

        public static int no_specification = 2131952863;

        public static int no_usb_permission_tip = 2131952864;

        public static int noise_desc = 2131952865;

        public static int noise_is_closed_notice = 2131952866;

        public static int noise_level_mid = 2131952867;

        public static int noise_level_strong = 2131952868;

        public static int noise_level_weak = 2131952869;

        public static int noise_reduction_msg = 2131952870;

        public static int noise_reduction_off_msg = 2131952871;

        public static int none = 2131952872;

        public static int not_find_mic = 2131952873;

        public static int not_set = 2131952875;

        public static int note = 2131952876;

        public static int novice_mode = 2131952878;

        public static int now_in_bluetooth_mode = 2131952879;

        public static int now_in_wired_mode = 2131952880;

        public static int number_one_text = 2131952881;

        public static int number_three_text = 2131952882;

        public static int number_two_text = 2131952883;

        public static int one_click_upgrade = 2131952884;

        public static int one_click_voice_desc = 2131952885;

        public static int one_click_voice_title = 2131952886;

        public static int one_key_upgrade = 2131952887;

        public static int one_text = 2131952888;

        public static int only_add_mine = 2131952890;

        public static int only_support_apple = 2131952891;

        public static int option_35mm_continue_history = 2131952892;

        public static int option_35mm_every_remind = 2131952893;

        public static int option_35mm_input = 2131952894;

        public static int option_35mm_output = 2131952895;

        public static int option_balance = 2131952896;

        public static int option_bright = 2131952897;

        public static int option_overcast = 2131952898;

        public static int original_sound = 2131952899;

        public static int ota_success_desc = 2131952900;

        public static int ota_success_note = 2131952901;

        public static int ota_success_note_desc = 2131952902;

        public static int pair_desc = 2131952904;

        public static int pair_device = 2131952905;

        public static int pair_finished = 2131952906;

        public static int paired_count = 2131952907;

        public static int paired_devices = 2131952908;

        public static int permission_microphone_title = 2131952915;

        public static int permission_notify_ble = 2131952916;

        public static int permission_notify_location = 2131952919;

        public static int permission_notify_microphone = 2131952920;

        public static int permission_notify_refuse = 2131952921;

        public static int phone_rx = 2131952924;

        public static int platform_douyin = 2131952934;

        public static int platform_facebook = 2131952935;

        public static int platform_ig = 2131952936;

        public static int platform_kuaishou = 2131952937;

        public static int platform_not_installed = 2131952938;

        public static int platform_tiktok = 2131952939;

        public static int platform_xiaohongshu = 2131952940;

        public static int play_music = 2131952941;

        public static int play_music_info = 2131952942;

        public static int please_choose = 2131952943;

        public static int please_connect_mic = 2131952944;

        public static int please_delete_retry = 2131952945;

        public static int please_select_style = 2131952946;

        public static int plump_and_full = 2131952947;

        public static int plump_and_full_desc = 2131952948;

        public static int points_check_in = 2131952949;

        public static int points_mine_entry = 2131952950;

        public static int points_tab_address = 2131952951;

        public static int points_tab_exchange = 2131952952;

        public static int points_tab_mall = 2131952953;

        public static int pop_window_tip = 2131952954;

        public static int predelay_format = 2131952955;

        public static int predelay_format_default = 2131952956;

        public static int preset_core_fetch_failed = 2131952957;

        public static int preset_delete_keep_last = 2131952958;

        public static int preset_device_modified_save_prompt = 2131952959;

        public static int preset_device_tag = 2131952960;

        public static int preset_empty_retry = 2131952961;

        public static int preset_empty_title = 2131952962;

        public static int preset_name_modify_failed = 2131952963;

        public static int preset_save_limit_reached = 2131952964;

        public static int preset_share_template = 2131952965;

        public static int private_dialog_content = 2131952967;

        public static int private_dialog_title = 2131952968;

        public static int private_policy_btn = 2131952969;

        public static int private_policy_title = 2131952970;

        public static int process_step_one = 2131952974;

        public static int process_step_three = 2131952975;

        public static int process_step_two = 2131952976;

        public static int product_6201_box_card = 2131952982;

        public static int product_6201_tx_card = 2131952984;

        public static int product_box = 2131952992;

        public static int product_brochure = 2131952993;

        public static int product_ows_ear_6201 = 2131953001;

        public static int profession_empty_bt_add_effect = 2131953003;

        public static int profession_empty_mic_acc = 2131953004;

        public static int profession_empty_tip_add_effect = 2131953005;

        public static int profession_filter_name_high_cut = 2131953006;

        public static int profession_filter_name_high_shelf = 2131953007;

        public static int profession_filter_name_low_cut = 2131953008;

        public static int profession_filter_name_low_shelf = 2131953009;

        public static int profession_filter_name_notch = 2131953010;

        public static int profession_filter_name_peak = 2131953011;

        public static int profession_mode = 2131953012;

        public static int profession_tuning = 2131953013;

        public static int professional_amateur_tune = 2131953014;

        public static int professional_check_invalide_reinput = 2131953015;

        public static int professional_compress_threshold_tag = 2131953016;

        public static int professional_control_attack = 2131953017;

        public static int professional_control_band_narrow = 2131953018;

        public static int professional_control_band_wide = 2131953019;

        public static int professional_control_compress_ratio = 2131953020;

        public static int professional_control_delete = 2131953021;

        public static int professional_control_effect_listener = 2131953022;

        public static int professional_control_effect_listener_off = 2131953023;

        public static int professional_control_effect_listener_on_bypass = 2131953024;

        public static int professional_control_effect_listener_on_pass = 2131953025;

        public static int professional_control_filter = 2131953026;

        public static int professional_control_frequency = 2131953027;

        public static int professional_control_frequency_delete = 2131953028;

        public static int professional_control_frequency_enable = 2131953029;

        public static int professional_control_frequency_point_gain = 2131953030;

        public static int professional_control_gain = 2131953031;

        public static int professional_control_gain_input = 2131953032;

        public static int professional_control_gain_output = 2131953033;

        public static int professional_control_hold = 2131953034;

        public static int professional_control_knee = 2131953035;

        public static int professional_control_lock = 2131953036;

        public static int professional_control_output_gain = 2131953037;

        public static int professional_control_range = 2131953038;

        public static int professional_control_release = 2131953039;

        public static int professional_control_reset = 2131953040;

        public static int professional_control_slope = 2131953041;

        public static int professional_control_threshold = 2131953042;

        public static int professional_control_total_gain = 2131953043;

        public static int professional_control_value_q = 2131953044;

        public static int professional_control_wet_gain = 2131953045;

        public static int professional_effect_select_title = 2131953046;

        public static int professional_eq_mid_channel = 2131953047;

        public static int professional_eq_side_channel = 2131953048;

        public static int professional_eq_simple_high = 2131953049;

        public static int professional_eq_simple_low = 2131953050;

        public static int professional_eq_simple_middle = 2131953051;

        public static int professional_instr_sideCompress_mic_empty = 2131953052;

        public static int professional_novice_format_desser_indicator = 2131953053;

        public static int professional_novice_format_desser_progress = 2131953054;

        public static int professional_novice_format_reverb_indicator = 2131953055;

        public static int professional_novice_format_reverb_progress = 2131953056;

        public static int professional_novice_format_reverb_short_indicator = 2131953057;

        public static int professional_reverb_space_bt_apply_mix = 2131953058;

        public static int professional_reverb_space_bt_effect_chain = 2131953059;

        public static int professional_reverb_space_bt_send_gain = 2131953060;

        public static int professional_rotary_knob_dimension_ratio = 2131953061;

        public static int professional_space_not_mind_hall_room_option = 2131953062;

        public static int professional_space_not_mind_tip = 2131953063;

        public static int professional_track_edit = 2131953064;

        public static int quarter_time = 2131953144;

        public static int real_time_method = 2131953151;

        public static int reboot_device_switch_sample_bit = 2131953152;

        public static int reboot_tip = 2131953153;

        public static int receive_music_and_add = 2131953154;

        public static int receive_recording_and_add = 2131953155;

        public static int record_help_tip_content = 2131953157;

        public static int record_my_voice = 2131953158;

        public static int record_my_voice_fix = 2131953159;

        public static int recording_audio_focus_failed = 2131953160;

        public static int recording_error_message = 2131953161;

        public static int recording_error_title = 2131953162;

        public static int recording_file_apply_action = 2131953163;

        public static int recording_file_apply_applied = 2131953164;

        public static int recording_file_delete_applied_confirm = 2131953165;

        public static int recording_file_delete_failed = 2131953166;

        public static int recording_file_download_failed = 2131953167;

        public static int recording_file_download_limit_reached = 2131953168;

        public static int recording_file_download_storage_insufficient = 2131953169;

        public static int recording_file_download_success = 2131953170;

        public static int recording_file_downloading = 2131953171;

        public static int recording_file_empty = 2131953172;

        public static int recording_file_local_hint_apply = 2131953173;

        public static int recording_file_local_hint_view = 2131953174;

        public static int recording_file_missing_for_upload = 2131953175;

        public static int recording_file_record_limit_reached = 2131953176;

        public static int recording_file_rename_empty = 2131953177;

        public static int recording_file_rename_failed = 2131953178;

        public static int recording_file_share_failed = 2131953179;

        public static int recording_file_tab_cloud = 2131953180;

        public static int recording_file_tab_local = 2131953181;

        public static int recording_file_upload_limit_reached = 2131953182;

        public static int recording_file_upload_success = 2131953183;

        public static int recording_file_upload_transfer_failed = 2131953184;

        public static int recording_file_uploading = 2131953185;

        public static int recording_file_user_unavailable_apply = 2131953186;

        public static int recording_file_user_unavailable_delete = 2131953187;

        public static int recording_file_user_unavailable_download = 2131953188;

        public static int recording_file_user_unavailable_rename = 2131953189;

        public static int recording_file_user_unavailable_upload = 2131953190;

        public static int recording_files = 2131953191;

        public static int recording_files_sub = 2131953192;

        public static int recording_init_failed = 2131953193;

        public static int recording_share_add_to_cloud_success = 2131953194;

        public static int recording_share_apply_add_to_cloud_success = 2131953195;

        public static int recording_share_template = 2131953196;

        public static int recording_start_action = 2131953197;

        public static int recording_transfer_progress_format = 2131953198;

        public static int recording_transfer_progress_placeholder = 2131953199;

        public static int refresh = 2131953200;

        public static int release_format = 2131953201;

        public static int release_format_default = 2131953202;

        public static int remote_how_2_control_sound_card = 2131953203;

        public static int remote_key_edit_title = 2131953204;

        public static int remote_key_list_content_none = 2131953205;

        public static int remote_key_set_title_placeholder = 2131953206;

        public static int remote_key_setting_title = 2131953207;

        public static int remote_recording_condition = 2131953208;

        public static int remote_recording_condition_tip_1 = 2131953209;

        public static int remote_recording_condition_tip_2 = 2131953210;

        public static int reset = 2131953212;

        public static int reset_fail = 2131953213;

        public static int reset_failure = 2131953214;

        public static int reset_success = 2131953215;

        public static int restart_device = 2131953216;

        public static int restart_device_desc = 2131953217;

        public static int restore_text = 2131953218;

        public static int retry_pair = 2131953219;

        public static int reverb_chain = 2131953220;

        public static int reverb_chain_gain = 2131953221;

        public static int reverb_effect_audio_track_settings = 2131953222;

        public static int reverb_gain = 2131953223;

        public static int reverb_gainsup = 2131953224;

        public static int reverb_track_support_conditions = 2131953225;

        public static int right_ear_version = 2131953226;

        public static int roomms_format = 2131953227;

        public static int roomms_format_default = 2131953228;

        public static int rx_firm_rx_version_name = 2131953229;

        public static int rx_firm_updating = 2131953230;

        public static int rx_into_pair = 2131953231;

        public static int rx_mac = 2131953232;

        public static int rx_new_version = 2131953233;

        public static int rx_sn = 2131953234;

        public static int rx_switch_fail = 2131953235;

        public static int rx_switch_ing = 2131953236;

        public static int rx_usb_connect = 2131953237;

        public static int rx_usb_connect_6201 = 2131953238;

        public static int rx_version = 2131953239;

        public static int rx_volume = 2131953240;

        public static int rx_volume_desc = 2131953241;

        public static int sample_depth = 2131953242;

        public static int sample_depth_24bit = 2131953243;

        public static int sample_depth_32bit = 2131953244;

        public static int save = 2131953245;

        public static int save_apply_ms_suc = 2131953246;

        public static int save_failed_retry = 2131953247;

        public static int save_ms_suc_need_connect = 2131953248;

        public static int save_music_style_cancel = 2131953249;

        public static int save_music_style_fail = 2131953250;

        public static int save_music_style_name = 2131953251;

        public static int save_music_style_new = 2131953252;

        public static int save_music_style_title = 2131953253;

        public static int save_my_preset = 2131953254;

        public static int save_new_music_style_title = 2131953255;

        public static int save_suc_apply_fail_ms = 2131953256;

        public static int save_to_ablum_failed = 2131953257;

        public static int save_to_ablum_success = 2131953258;

        public static int scope_recording = 2131953259;

        public static int search_check_retry = 2131953260;

        public static int search_check_tip1 = 2131953261;

        public static int search_check_tip2 = 2131953262;

        public static int search_device = 2131953263;

        public static int search_headphone = 2131953264;

        public static int search_headphone_confirm = 2131953265;

        public static int search_need_ble_enable = 2131953267;

        public static int search_need_location_enable = 2131953268;

        public static int searching_device_ble_near = 2131953270;

        public static int searching_device_near = 2131953271;

        public static int searching_no_devices = 2131953272;

        public static int secure_audio_track = 2131953275;

        public static int select_content = 2131953276;

        public static int select_like_template = 2131953277;

        public static int select_like_template_info = 2131953278;

        public static int select_template_step = 2131953280;

        public static int select_title = 2131953281;

        public static int self_tuning_bgm = 2131953283;

        public static int self_tuning_bt_step1_title = 2131953284;

        public static int self_tuning_bt_step2_desc = 2131953285;

        public static int self_tuning_bt_step2_title = 2131953286;

        public static int self_tuning_bt_step3_desc = 2131953287;

        public static int self_tuning_bt_step3_title = 2131953288;

        public static int self_tuning_entry = 2131953289;

        public static int self_tuning_instrument_hint = 2131953290;

        public static int self_tuning_instrument_title = 2131953291;

        public static int self_tuning_learning_guide = 2131953292;

        public static int self_tuning_noise_gate = 2131953293;

        public static int self_tuning_save_preset = 2131953294;

        public static int self_tuning_save_preset_success = 2131953295;

        public static int self_tuning_step_balance = 2131953296;

        public static int self_tuning_step_preset = 2131953297;

        public static int self_tuning_step_record = 2131953298;

        public static int self_tuning_step_tone = 2131953299;

        public static int self_tuning_step_volume = 2131953300;

        public static int self_tuning_tone_delay = 2131953301;

        public static int self_tuning_type_accompaniment = 2131953302;

        public static int self_tuning_type_both = 2131953303;

        public static int self_tuning_type_instrument = 2131953304;

        public static int self_tuning_type_none = 2131953305;

        public static int self_tuning_type_title = 2131953306;

        public static int self_tuning_wear_wired_desc = 2131953307;

        public static int server_version_fetch_failed = 2131953404;

        public static int set_failure = 2131953405;

        public static int set_null = 2131953406;

        public static int set_success = 2131953407;

        public static int set_switch_fail_to_connect_tx = 2131953408;

        public static int setting = 2131953409;

        public static int setting_accessories = 2131953410;

        public static int setting_desc = 2131953411;

        public static int setting_loudness_detection = 2131953412;

        public static int setting_mic_gain_far = 2131953413;

        public static int setting_mic_gain_gear = 2131953414;

        public static int setting_mic_gain_middle = 2131953415;

        public static int setting_mic_gain_near = 2131953416;

        public static int setting_mic_noise = 2131953417;

        public static int setting_mic_noise_switch = 2131953418;

        public static int setting_pair_cancel = 2131953419;

        public static int setting_pair_delete_confirm = 2131953420;

        public static int setting_pair_delete_fail = 2131953421;

        public static int setting_pair_device = 2131953422;

        public static int setting_pair_empty = 2131953423;

        public static int setting_pair_explanation = 2131953424;

        public static int setting_pair_guide_desc_1 = 2131953425;

        public static int setting_pair_guide_desc_2 = 2131953426;

        public static int setting_pair_guide_title = 2131953427;

        public static int setting_pair_guide_title_1 = 2131953428;

        public static int setting_pair_guide_title_2 = 2131953429;

        public static int setting_pair_start = 2131953430;

        public static int setting_pair_timeout = 2131953431;

        public static int setting_paired = 2131953432;

        public static int setting_paired_device_list = 2131953433;

        public static int setting_threshold = 2131953434;

        public static int setting_threshold_switch = 2131953435;

        public static int setting_unpaired = 2131953436;

        public static int setting_usb_actual_output = 2131953437;

        public static int setting_usb_volume_auto_adjust = 2131953438;

        public static int setting_usb_volume_auto_adjust_help_tip = 2131953439;

        public static int share_resource_not_exists = 2131953440;

        public static int shutdown_time = 2131953441;

        public static int side_chain_volume = 2131953442;

        public static int side_compression = 2131953443;

        public static int signal_chain_accompaniment_gain_knob = 2131953446;

        public static int signal_chain_accompaniment_level_compensation = 2131953447;

        public static int signal_chain_accompaniment_limiter = 2131953448;

        public static int signal_chain_accompaniment_loudness_detection = 2131953449;

        public static int signal_chain_accompaniment_main_fader = 2131953450;

        public static int signal_chain_area_mix = 2131953451;

        public static int signal_chain_bus_node = 2131953452;

        public static int signal_chain_delay_buffer = 2131953453;

        public static int signal_chain_delay_channel = 2131953454;

        public static int signal_chain_dry_send = 2131953455;

        public static int signal_chain_eq = 2131953456;

        public static int signal_chain_full_band_compression = 2131953457;

        public static int signal_chain_global = 2131953458;

        public static int signal_chain_hall_channel = 2131953459;

        public static int signal_chain_headphone_monitor = 2131953460;

        public static int signal_chain_input_accompaniment = 2131953461;

        public static int signal_chain_input_instrument = 2131953462;

        public static int signal_chain_input_vocal = 2131953463;

        public static int signal_chain_instrument_delay_send = 2131953464;

        public static int signal_chain_instrument_gain_knob = 2131953465;

        public static int signal_chain_instrument_hpf = 2131953466;

        public static int signal_chain_instrument_level_compensation = 2131953467;

        public static int signal_chain_instrument_limiter = 2131953468;

        public static int signal_chain_instrument_loudness_detection = 2131953469;

        public static int signal_chain_instrument_main_fader = 2131953470;

        public static int signal_chain_instrument_reverb_send = 2131953471;

        public static int signal_chain_level_adjust = 2131953472;

        public static int signal_chain_logic_auto_level = 2131953473;

        public static int signal_chain_logic_auto_scaling = 2131953474;

        public static int signal_chain_logic_input_feedforward = 2131953475;

        public static int signal_chain_logic_mid_envelope = 2131953476;

        public static int signal_chain_logic_reverb_sidechain = 2131953477;

        public static int signal_chain_module_bus = 2131953478;

        public static int signal_chain_module_detection = 2131953479;

        public static int signal_chain_module_track_effect = 2131953480;

        public static int signal_chain_pitch_detection = 2131953481;

        public static int signal_chain_preview_title = 2131953482;

        public static int signal_chain_return_gain = 2131953483;

        public static int signal_chain_rms_noise_gate = 2131953484;

        public static int signal_chain_smart_carving = 2131953485;

        public static int signal_chain_smart_eq = 2131953486;

        public static int signal_chain_track_instrument = 2131953487;

        public static int signal_chain_track_vocal1 = 2131953488;

        public static int signal_chain_track_vocal2 = 2131953489;

        public static int signal_chain_usb_level = 2131953490;

        public static int signal_chain_usb_limiter = 2131953491;

        public static int signal_chain_vocal_delay_send = 2131953492;

        public static int signal_chain_vocal_gain_knob = 2131953493;

        public static int signal_chain_vocal_hpf = 2131953494;

        public static int signal_chain_vocal_level_compensation = 2131953495;

        public static int signal_chain_vocal_limiter = 2131953496;

        public static int signal_chain_vocal_loudness_detection = 2131953497;

        public static int signal_chain_vocal_main_fader = 2131953498;

        public static int signal_chain_vocal_reverb_send = 2131953499;

        public static int signal_chain_wired_level = 2131953500;

        public static int signal_chain_wired_limiter = 2131953501;

        public static int signal_chain_wireless_level = 2131953502;

        public static int signal_chain_wireless_limiter = 2131953503;

        public static int signal_mode = 2131953504;

        public static int silent_name = 2131953505;

        public static int single_click = 2131953506;

        public static int single_click_name = 2131953507;

        public static int size_format = 2131953508;

        public static int size_format_default = 2131953509;

        public static int slience = 2131953510;

        public static int solid_and_substantial = 2131953512;

        public static int solid_and_substantial_desc = 2131953513;

        public static int sound_card_external = 2131953514;

        public static int sound_custom = 2131953515;

        public static int sound_mode = 2131953516;

        public static int sound_mode_desc = 2131953517;

        public static int sound_mode_four = 2131953518;

        public static int sound_mode_mono = 2131953519;

        public static int sound_mode_stereo = 2131953520;

        public static int sound_track_name = 2131953521;

        public static int specification_title = 2131953522;

        public static int start_broadcast_now = 2131953540;

        public static int start_pair = 2131953541;

        public static int status_pause = 2131953546;

        public static int status_pausing = 2131953547;

        public static int status_play = 2131953548;

        public static int status_playing = 2131953549;

        public static int stereo = 2131953550;

        public static int string_alto = 2131953552;

        public static int string_bass = 2131953553;

        public static int string_bright = 2131953554;

        public static int string_clean = 2131953555;

        public static int string_clear = 2131953556;

        public static int string_cool = 2131953557;

        public static int string_cool_clean = 2131953558;

        public static int string_dim = 2131953559;

        public static int string_soft = 2131953560;

        public static int string_treble = 2131953561;

        public static int string_vigorous = 2131953562;

        public static int string_warm = 2131953563;

        public static int sub_rx_desc = 2131953564;

        public static int suggest_connect_acc_text = 2131953568;

        public static int support_mono_mode = 2131953570;

        public static int support_to_moma = 2131953571;

        public static int suppressed_signal = 2131953572;

        public static int suppressed_signal_left = 2131953573;

        public static int suppressed_signal_right = 2131953574;

        public static int switch_four_mic_one_rx = 2131953575;

        public static int switch_in_progress = 2131953576;

        public static int switch_only_rx = 2131953577;

        public static int switch_success = 2131953579;

        public static int switch_tip_one = 2131953580;

        public static int switch_tip_pre = 2131953581;

        public static int switch_tip_two = 2131953582;

        public static int switch_together = 2131953583;

        public static int switching_to_external_and_restart_device = 2131953584;

        public static int tab_instrument_creation = 2131953586;

        public static int tab_karaoke = 2131953587;

        public static int tab_myPreset = 2131953588;

        public static int tab_preset_library = 2131953589;

        public static int tab_recommend_preset = 2131953590;

        public static int tab_voice_chat = 2131953591;

        public static int text_copy_ok = 2131953593;

        public static int text_new = 2131953594;

        public static int things_to_note_1 = 2131953595;

        public static int things_to_note_2 = 2131953596;

        public static int things_to_note_3 = 2131953597;

        public static int things_to_note_title = 2131953598;

        public static int three_text = 2131953599;

        public static int threshold_format = 2131953600;

        public static int threshold_format_default = 2131953601;

        public static int time_code_mode_desc_one = 2131953602;

        public static int time_code_mode_desc_three = 2131953603;

        public static int time_code_mode_desc_two = 2131953604;

        public static int time_code_mode_one = 2131953605;

        public static int time_code_mode_three = 2131953606;

        public static int time_code_mode_two = 2131953607;

        public static int tip_content = 2131953608;

        public static int tip_content_nobox = 2131953609;

        public static int tip_four_mic_one_rx = 2131953610;

        public static int tip_into_pair = 2131953611;

        public static int tip_two_mic_one_rx = 2131953612;

        public static int title_35mm_input_output_set = 2131953613;

        public static int title_35mm_plug_track_set = 2131953614;

        public static int title_app_update = 2131953615;

        public static int title_attention = 2131953616;

        public static int title_audio_recevier_set = 2131953617;

        public static int title_default = 2131953618;

        public static int title_delete_count = 2131953619;

        public static int title_delete_device = 2131953620;

        public static int title_device_basic_info = 2131953621;

        public static int title_device_version = 2131953622;

        public static int title_ear_version = 2131953623;

        public static int title_enhance_signal = 2131953624;

        public static int title_eq = 2131953625;

        public static int title_factory_reset = 2131953626;

        public static int title_firm_update = 2131953627;

        public static int title_firmware_upgrade = 2131953628;

        public static int title_firmware_version = 2131953629;

        public static int title_four_mic_one_rx = 2131953630;

        public static int title_function_btn = 2131953631;

        public static int title_function_custom = 2131953632;

        public static int title_function_setting = 2131953633;

        public static int title_general_setting = 2131953634;

        public static int title_laboratory = 2131953635;

        public static int title_light_set = 2131953636;

        public static int title_mail_repair = 2131953637;

        public static int title_mic1_gainsup = 2131953638;

        public static int title_mic1_name = 2131953639;

        public static int title_mic2_gainsup = 2131953640;

        public static int title_mic2_name = 2131953641;

        public static int title_mic_auto_exit = 2131953642;

        public static int title_mic_auto_exit_desc = 2131953643;

        public static int title_mic_gainsup = 2131953644;

        public static int title_mic_mute = 2131953645;

        public static int title_mic_name = 2131953646;

        public static int title_mic_sampling_depth = 2131953647;

        public static int title_mode_setting = 2131953648;

        public static int title_mode_switch = 2131953649;

        public static int title_monitor_ear = 2131953650;

        public static int title_monitor_status = 2131953651;

        public static int title_monitor_volume = 2131953652;

        public static int title_more_setting = 2131953653;

        public static int title_noise_scope = 2131953654;

        public static int title_normal_signal = 2131953655;

        public static int title_online_help = 2131953656;

        public static int title_pair_device = 2131953657;

        public static int title_paired_device_list = 2131953658;

        public static int title_product_brochure = 2131953659;

        public static int title_product_model = 2131953660;

        public static int title_remote_control_name = 2131953661;

        public static int title_reset = 2131953662;

        public static int title_reverb = 2131953663;

        public static int title_rx_pair = 2131953664;

        public static int title_rx_self_lock = 2131953665;

        public static int title_sound_card_external = 2131953666;

        public static int title_sound_card_name = 2131953667;

        public static int title_sound_card_sample_depth = 2131953668;

        public static int title_sound_mic_lock = 2131953669;

        public static int title_switch_confirm = 2131953670;

        public static int title_switch_result = 2131953671;

        public static int title_time_code_frameRate = 2131953672;

        public static int title_time_code_mode = 2131953673;

        public static int title_time_code_set = 2131953674;

        public static int title_time_code_switch = 2131953675;

        public static int title_timing_method = 2131953676;

        public static int title_tip_dialog = 2131953677;

        public static int title_tutorial_video = 2131953678;

        public static int title_two_mic_one_rx = 2131953679;

        public static int title_tx_identify = 2131953680;

        public static int title_tx_mute_all = 2131953681;

        public static int title_tx_mute_alone = 2131953682;

        public static int title_unpair_tip = 2131953683;

        public static int title_wireless_monitor = 2131953684;

        public static int title_wireless_monitor_switch = 2131953685;

        public static int to_be_set = 2131953686;

        public static int toast_connect_fail = 2131953687;

        public static int toast_connect_mic = 2131953688;

        public static int toast_connect_success = 2131953689;

        public static int toast_device_offline = 2131953690;

        public static int toast_four_mic_switch_fail = 2131953691;

        public static int toast_four_mic_switch_success = 2131953692;

        public static int toast_ios_device_supported = 2131953693;

        public static int toast_mic_noise_reduc_switch_close = 2131953694;

        public static int toast_noise_gate_switch_close = 2131953695;

        public static int toast_open_switch = 2131953696;

        public static int toast_record_status = 2131953697;

        public static int toast_record_time = 2131953698;

        public static int toast_system_error = 2131953699;

        public static int toast_two_mic_switch_fail = 2131953700;

        public static int toast_two_mic_switch_success = 2131953701;

        public static int toast_tx_mute = 2131953702;

        public static int toast_unavailable_audio_track = 2131953703;

        public static int toast_unavailable_stereo = 2131953704;

        public static int toast_up_to_two = 2131953705;

        public static int toast_voice_mode = 2131953706;

        public static int track_input_error_no_device = 2131953709;

        public static int track_input_error_select = 2131953710;

        public static int track_mic1_name = 2131953711;

        public static int track_mic2_name = 2131953712;

        public static int track_name_repeat = 2131953713;

        public static int track_output_monitor_35_mm = 2131953714;

        public static int track_volume_input = 2131953715;

        public static int track_volume_output = 2131953716;

        public static int transferring = 2131953717;

        public static int transmit_fail = 2131953728;

        public static int transmit_success = 2131953729;

        public static int triple_click = 2131953730;

        public static int triple_click_name = 2131953731;

        public static int try_use_micphone_speak = 2131953732;

        public static int tuning_mode_settings_title = 2131953733;

        public static int tuning_parameters = 2131953734;

        public static int tuning_settings_title = 2131953735;

        public static int tv_connect_text = 2131953736;

        public static int tv_medium = 2131953737;

        public static int tv_strong = 2131953738;

        public static int tv_weak = 2131953739;

        public static int two_mic_wireless_switch = 2131953740;

        public static int two_text = 2131953741;

        public static int tws_monitor_earphone_l = 2131953742;

        public static int tws_monitor_earphone_r = 2131953743;

        public static int tx_power_btn = 2131953744;

        public static int tx_usb_connect_6201 = 2131953745;

        public static int ui_find_new_version = 2131953756;

        public static int unknown = 2131953757;

        public static int unknown_info = 2131953758;

        public static int unzipping = 2131953759;

        public static int update = 2131953760;

        public static int update_content = 2131953761;

        public static int update_version_desc = 2131953762;

        public static int upgrade_completed = 2131953763;

        public static int upgrade_fail = 2131953764;

        public static int upgrade_failed = 2131953765;

        public static int upgrade_need_usb_connect = 2131953766;

        public static int upgrade_need_usb_main_connect = 2131953767;

        public static int upgrade_notice = 2131953768;

        public static int upgrade_process = 2131953769;

        public static int upgrade_success = 2131953770;

        public static int upgrade_successful = 2131953771;

        public static int upgrade_tip = 2131953772;

        public static int upgrading = 2131953773;

        public static int upgrading_caution1 = 2131953774;

        public static int upgrading_caution2 = 2131953775;

        public static int upgrading_caution2_usb = 2131953776;

        public static int upgrading_desc = 2131953777;

        public static int upgrading_exit_desc = 2131953778;

        public static int upgrading_exit_title = 2131953779;

        public static int usb_sample_depth = 2131953780;

        public static int user_agreement_btn = 2131953781;

        public static int user_agreement_btn2 = 2131953782;

        public static int user_agreement_title = 2131953783;

        public static int v2_easy_adjust_timbre = 2131953788;

        public static int v2_easy_adjust_timbre_bright = 2131953789;

        public static int v2_easy_adjust_timbre_warm = 2131953790;

        public static int v2_effect_adjust_title = 2131953791;

        public static int v2_preset_featured_title = 2131953792;

        public static int v2_preset_go_login = 2131953793;

        public static int v2_self_tuning_entry = 2131953794;

        public static int v2_volume_accompaniment = 2131953795;

        public static int v2_volume_balance_title = 2131953796;

        public static int v2_volume_output_title = 2131953797;

        public static int v2_volume_usb_output = 2131953798;

        public static int v3_effect_mode_advanced = 2131953799;

        public static int v3_effect_mode_simple = 2131953800;

        public static int v3_remote_key_bind = 2131953801;

        public static int v3_remote_tuning = 2131953802;

        public static int valve_format = 2131953803;

        public static int valve_format_default = 2131953804;

        public static int version_back = 2131953805;

        public static int version_desc = 2131953806;

        public static int version_info = 2131953807;

        public static int version_is_latest = 2131953808;

        public static int view_version_details = 2131953812;

        public static int vocal = 2131953813;

        public static int vocal_1 = 2131953814;

        public static int vocal_2 = 2131953815;

        public static int vocal_enhancement = 2131953816;

        public static int vocal_fx = 2131953817;

        public static int vocal_fx_1 = 2131953818;

        public static int vocal_fx_2 = 2131953819;

        public static int vocal_track = 2131953820;

        public static int vocal_tract = 2131953821;

        public static int voice_outgoing_msg2 = 2131953822;

        public static int voice_outgoing_text = 2131953823;

        public static int voice_recording_complete = 2131953824;

        public static int voice_recording_description_step1 = 2131953825;

        public static int voice_recording_description_step2 = 2131953826;

        public static int voice_recording_go = 2131953827;

        public static int voice_recording_rerecord = 2131953828;

        public static int voice_recording_start = 2131953829;

        public static int voice_recording_time_current_default = 2131953830;

        public static int voice_recording_time_max = 2131953831;

        public static int voice_recording_time_separator = 2131953832;

        public static int voice_recording_tip_content = 2131953833;

        public static int voice_recording_tip_title2 = 2131953834;

        public static int volume = 2131953835;

        public static int volume_accompaniment = 2131953836;

        public static int volume_adjust = 2131953837;

        public static int volume_first_gear = 2131953838;

        public static int volume_how_to_connect_accompaniment = 2131953839;

        public static int volume_how_to_connect_mic = 2131953840;

        public static int volume_instrument_tab = 2131953841;

        public static int volume_three_gear = 2131953842;

        public static int volume_too_high_warning = 2131953843;

        public static int volume_too_low_warning = 2131953844;

        public static int volume_two_gear = 2131953845;

        public static int volume_usb_output = 2131953846;

        public static int volume_wired_headphone = 2131953847;

        public static int volume_wired_monitoring = 2131953848;

        public static int volume_wireless_headphone = 2131953849;

        public static int volume_wireless_monitoring = 2131953850;

        public static int waiting_to_upgrade = 2131953851;

        public static int warm_up = 2131953852;

        public static int wear_guide = 2131953853;

        public static int wear_guide_v2 = 2131953854;

        public static int wearing_headphones_correctly = 2131953855;

        public static int webview_network_error = 2131953856;

        public static int webview_refresh = 2131953857;

        public static int wechat_not_installed = 2131953858;

        public static int wechat_to_scan = 2131953859;

        public static int width_format = 2131953861;

        public static int width_format_default = 2131953862;

        public static int wire_connected = 2131953863;

        public static int wireless_close_desc = 2131953864;

        public static int wireless_close_desc_color = 2131953865;

        public static int wireless_connected = 2131953866;

        public static int wireless_content_close = 2131953867;

        public static int wireless_content_open = 2131953868;

        public static int wireless_history_list = 2131953869;

        public static int wireless_monitoring_desc = 2131953870;

        public static int wireless_monitoring_start_desc = 2131953871;

        public static int wireless_open_desc = 2131953872;

        public static int wireless_open_desc_color = 2131953873;

        public static int wireless_other_list = 2131953874;

        public static int wireless_title_close = 2131953875;

        public static int wireless_title_open = 2131953876;
    }
}
