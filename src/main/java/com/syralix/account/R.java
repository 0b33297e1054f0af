package com.syralix.account;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int float_bottom_view_in_anim = 2130772020;
        public static int float_bottom_view_out_anim = 2130772021;
        public static int shake_bubble_dialog = 2130772077;

        private anim() {
        }
    }

    public static final class attr {

        public static int ac_alert_tip_text = 2130968578;

        public static int ac_alert_tip_text_color = 2130968579;

        public static int ac_alert_tip_text_size = 2130968580;

        public static int ac_allow_action_mode = 2130968581;

        public static int ac_content_text = 2130968582;

        public static int ac_content_text_color = 2130968583;

        public static int ac_content_text_size = 2130968584;

        public static int ac_desc_text = 2130968585;

        public static int ac_desc_text_color = 2130968586;

        public static int ac_desc_text_size = 2130968587;

        public static int ac_icon = 2130968588;

        public static int ac_input_background = 2130968589;

        public static int ac_input_regex = 2130968590;

        public static int ac_right_icon = 2130968591;

        public static int ac_show_clear_btn = 2130968592;

        public static int ac_show_eye_btn = 2130968593;

        public static int ac_show_icon = 2130968594;

        public static int ac_show_right_icon = 2130968595;

        private attr() {
        }
    }

    public static final class color {

        public static int ac_666 = 2131099673;

        public static int ac_alert_tip_text_color = 2131099674;

        public static int ac_clickable_text_color = 2131099675;

        public static int ac_common_bg_color = 2131099676;

        public static int ac_common_btn_bg_color_d = 2131099677;

        public static int ac_common_btn_bg_color_n = 2131099678;

        public static int ac_common_btn_bg_color_p = 2131099679;

        public static int ac_common_btn_text_color = 2131099680;

        public static int ac_common_btn_text_color_d = 2131099681;

        public static int ac_common_btn_text_color_n = 2131099682;

        public static int ac_content_text_color = 2131099683;

        public static int ac_default_immersive_mode_color = 2131099684;

        public static int ac_dialog_notify = 2131099685;

        public static int ac_dialog_option_bg_color = 2131099686;

        public static int ac_dialog_option_divider_color = 2131099687;

        public static int ac_divider_color = 2131099688;

        public static int ac_divider_view_color = 2131099689;

        public static int ac_e5e = 2131099690;

        public static int ac_fusion_content_text_color = 2131099691;

        public static int ac_fusion_input_text_color = 2131099692;

        public static int ac_gallery_theme_color = 2131099693;

        public static int ac_input_hint_color = 2131099694;

        public static int ac_input_text_color = 2131099695;

        public static int ac_light_bg_color = 2131099696;

        public static int ac_login_btn_text_color = 2131099697;

        public static int ac_negative_btn_bg_color_n = 2131099698;

        public static int ac_negative_btn_bg_color_p = 2131099699;

        public static int ac_negative_btn_text_color = 2131099700;

        public static int ac_negative_btn_text_color_n = 2131099701;

        public static int ac_negative_btn_text_color_p = 2131099702;

        public static int ac_positive_btn_bg_color_d = 2131099703;

        public static int ac_positive_btn_bg_color_n = 2131099704;

        public static int ac_positive_btn_bg_color_p = 2131099705;

        public static int ac_positive_btn_text_color = 2131099706;

        public static int ac_positive_btn_text_color_d = 2131099707;

        public static int ac_positive_btn_text_color_n = 2131099708;

        public static int ac_setting_title_color = 2131099709;

        public static int ac_text_hint_color = 2131099710;

        public static int ac_title_text_color = 2131099711;

        public static int ac_toast_bg_color = 2131099712;

        public static int ac_transparent_btn_text_color = 2131099713;

        private color() {
        }
    }

    public static final class dimen {

        public static int ac_avatar_change_dialog_padding = 2131165265;

        public static int ac_avatar_change_dialog_text_size = 2131165266;

        public static int ac_avatar_size = 2131165267;

        public static int ac_button_text_size = 2131165268;

        public static int ac_dialog_horizontal_margin = 2131165269;

        public static int ac_fusion_content_text_size = 2131165270;

        public static int ac_fusion_edit_text_height = 2131165271;

        public static int ac_fusion_input_box_size = 2131165272;

        public static int ac_fusion_input_text_size = 2131165273;

        public static int ac_fusion_other_login_bottom_margin = 2131165274;

        public static int ac_fusion_small_content_text_size = 2131165275;

        public static int ac_horizontal_margin = 2131165276;

        public static int ac_horizontal_padding = 2131165277;

        public static int ac_right_arrow_size = 2131165278;

        public static int ac_text_30_size = 2131165279;

        public static int ac_title_bar_height = 2131165280;

        public static int ac_title_bar_horizontal_padding = 2131165281;

        public static int ac_title_bar_text_size = 2131165282;

        public static int ac_title_text_size = 2131165283;

        private dimen() {
        }
    }

    public static final class drawable {

        public static int ac_444_4_sp = 2131230981;

        public static int ac_album_adapter_item_bg = 2131230982;

        public static int ac_bg_account_avatar_stroke = 2131230983;

        public static int ac_bottom_dialog_bg = 2131230984;

        public static int ac_bubble_dialog_bg = 2131230985;

        public static int ac_common_btn_bg = 2131230986;

        public static int ac_datepicker_bg = 2131230987;

        public static int ac_dialog_common_bg = 2131230988;

        public static int ac_dialog_common_btn = 2131230989;

        public static int ac_dialog_qr_code_bg = 2131230990;

        public static int ac_fusion_input_text_bg = 2131230991;

        public static int ac_ic_region = 2131230992;

        public static int ac_ic_verify_code = 2131230993;

        public static int ac_ic_web_error = 2131230994;

        public static int ac_input_text_bg = 2131230995;

        public static int ac_list_divider = 2131230996;

        public static int ac_login_btn_bg = 2131230997;

        public static int ac_login_divider = 2131230998;

        public static int ac_login_third_btn_bg = 2131230999;

        public static int ac_login_third_btn_dark_bg = 2131231000;

        public static int ac_login_third_btn_light_bg = 2131231001;

        public static int ac_login_verify_code_btn_bg = 2131231002;

        public static int ac_negative_btn_bg = 2131231003;

        public static int ac_positive_btn_bg = 2131231004;

        public static int ac_preference_bg = 2131231005;

        public static int ac_profile_avatar_ring = 2131231006;

        public static int ac_stroke_button_bg = 2131231007;

        public static int ac_title_album_bg = 2131231008;

        public static int ac_toast_bg = 2131231009;

        public static int ac_triangle_down = 2131231010;

        public static int ac_verify_code_bg = 2131231011;

        public static int ic_ac_account_login = 2131231613;

        public static int ic_ac_account_login_circle = 2131231614;

        public static int ic_ac_account_login_circle_n = 2131231615;

        public static int ic_ac_account_login_circle_p = 2131231616;

        public static int ic_ac_album = 2131231617;

        public static int ic_ac_album_n = 2131231618;

        public static int ic_ac_album_p = 2131231619;

        public static int ic_ac_apple = 2131231620;

        public static int ic_ac_apple_n = 2131231621;

        public static int ic_ac_back = 2131231622;

        public static int ic_ac_back_n = 2131231623;

        public static int ic_ac_back_p = 2131231624;

        public static int ic_ac_big_alert = 2131231625;

        public static int ic_ac_check = 2131231626;

        public static int ic_ac_checkbox = 2131231627;

        public static int ic_ac_checkbox_checked_n = 2131231628;

        public static int ic_ac_checkbox_checked_p = 2131231629;

        public static int ic_ac_checkbox_unchecked = 2131231630;

        public static int ic_ac_checkbox_unchecked_n = 2131231631;

        public static int ic_ac_checkbox_unchecked_p = 2131231632;

        public static int ic_ac_clear = 2131231633;

        public static int ic_ac_clear_n = 2131231634;

        public static int ic_ac_clear_p = 2131231635;

        public static int ic_ac_close_dark = 2131231636;

        public static int ic_ac_close_dark_n = 2131231637;

        public static int ic_ac_close_dark_p = 2131231638;

        public static int ic_ac_close_light = 2131231639;

        public static int ic_ac_close_light_n = 2131231640;

        public static int ic_ac_close_light_p = 2131231641;

        public static int ic_ac_datepicker_check = 2131231642;

        public static int ic_ac_datepicker_close = 2131231643;

        public static int ic_ac_default_avatar = 2131231644;

        public static int ic_ac_default_avatar_dark = 2131231645;

        public static int ic_ac_default_qr_code = 2131231646;

        public static int ic_ac_dialog_clear = 2131231647;

        public static int ic_ac_email = 2131231648;

        public static int ic_ac_email_circle = 2131231649;

        public static int ic_ac_eye_close = 2131231650;

        public static int ic_ac_eye_close_n = 2131231651;

        public static int ic_ac_eye_close_p = 2131231652;

        public static int ic_ac_eye_open = 2131231653;

        public static int ic_ac_eye_open_n = 2131231654;

        public static int ic_ac_eye_open_p = 2131231655;

        public static int ic_ac_flashlight_off = 2131231656;

        public static int ic_ac_flashlight_off_n = 2131231657;

        public static int ic_ac_flashlight_off_p = 2131231658;

        public static int ic_ac_flashlight_on = 2131231659;

        public static int ic_ac_flashlight_on_n = 2131231660;

        public static int ic_ac_flashlight_on_p = 2131231661;

        public static int ic_ac_load = 2131231662;

        public static int ic_ac_loading = 2131231663;

        public static int ic_ac_lock = 2131231664;

        public static int ic_ac_lock_circle = 2131231665;

        public static int ic_ac_login_back_dark = 2131231666;

        public static int ic_ac_login_back_light = 2131231667;

        public static int ic_ac_login_checkbox_checked = 2131231668;

        public static int ic_ac_login_checkbox_dark = 2131231669;

        public static int ic_ac_login_checkbox_dark_selector = 2131231670;

        public static int ic_ac_login_checkbox_light = 2131231671;

        public static int ic_ac_login_checkbox_light_selector = 2131231672;

        public static int ic_ac_login_clear_dark = 2131231673;

        public static int ic_ac_login_clear_light = 2131231674;

        public static int ic_ac_login_email_dark = 2131231675;

        public static int ic_ac_login_email_en_dark = 2131231676;

        public static int ic_ac_login_email_en_light = 2131231677;

        public static int ic_ac_login_email_light = 2131231678;

        public static int ic_ac_login_eye_close_dark = 2131231679;

        public static int ic_ac_login_eye_close_light = 2131231680;

        public static int ic_ac_login_eye_open_dark = 2131231681;

        public static int ic_ac_login_eye_open_light = 2131231682;

        public static int ic_ac_login_facebook = 2131231683;

        public static int ic_ac_login_facebook_en = 2131231684;

        public static int ic_ac_login_google = 2131231685;

        public static int ic_ac_login_google_en = 2131231686;

        public static int ic_ac_login_password_dark = 2131231687;

        public static int ic_ac_login_password_light = 2131231688;

        public static int ic_ac_login_phone_dark = 2131231689;

        public static int ic_ac_login_phone_light = 2131231690;

        public static int ic_ac_login_qr_dark = 2131231691;

        public static int ic_ac_login_qr_light = 2131231692;

        public static int ic_ac_login_type_password = 2131231693;

        public static int ic_ac_login_type_password_dark = 2131231694;

        public static int ic_ac_login_type_password_light = 2131231695;

        public static int ic_ac_login_verify_dark = 2131231696;

        public static int ic_ac_login_verify_light = 2131231697;

        public static int ic_ac_login_wechat_dark = 2131231698;

        public static int ic_ac_login_wechat_light = 2131231699;

        public static int ic_ac_more = 2131231700;

        public static int ic_ac_more_avatar = 2131231701;

        public static int ic_ac_more_n = 2131231702;

        public static int ic_ac_more_p = 2131231703;

        public static int ic_ac_number_auth_avatar_dark = 2131231704;

        public static int ic_ac_number_auth_avatar_light = 2131231705;

        public static int ic_ac_password_en = 2131231706;

        public static int ic_ac_phone = 2131231707;

        public static int ic_ac_phone_circle = 2131231708;

        public static int ic_ac_profile_edit = 2131231709;

        public static int ic_ac_qq_n = 2131231710;

        public static int ic_ac_qq_p = 2131231711;

        public static int ic_ac_qr_code = 2131231712;

        public static int ic_ac_qr_code_n = 2131231713;

        public static int ic_ac_qr_code_p = 2131231714;

        public static int ic_ac_refresh = 2131231715;

        public static int ic_ac_refresh_n = 2131231716;

        public static int ic_ac_refresh_p = 2131231717;

        public static int ic_ac_right_arrow = 2131231718;

        public static int ic_ac_search = 2131231719;

        public static int ic_ac_signup_region_arrow_dark = 2131231720;

        public static int ic_ac_signup_region_arrow_light = 2131231721;

        public static int ic_ac_signup_region_dark = 2131231722;

        public static int ic_ac_signup_region_light = 2131231723;

        public static int ic_ac_success = 2131231724;

        public static int ic_ac_verify_login_circle = 2131231725;

        public static int ic_ac_verify_login_circle_n = 2131231726;

        public static int ic_ac_verify_login_circle_p = 2131231727;

        public static int ic_ac_verify_placeholder = 2131231728;

        public static int ic_ac_wechat = 2131231729;

        public static int ic_ac_wechat_circle = 2131231730;

        public static int ic_ac_wechat_circle_n = 2131231731;

        public static int ic_ac_wechat_circle_p = 2131231732;

        public static int ic_ac_wechat_n = 2131231733;

        public static int ic_ac_wechat_p = 2131231734;

        public static int ic_qr_login_logo = 2131231974;

        private drawable() {
        }
    }

    public static final class id {

        public static int ac_iv_loading = 2131296280;

        public static int ac_tv_main_tip = 2131296281;

        public static int ac_tv_option = 2131296282;

        public static int ac_tv_sub_tip = 2131296283;

        public static int account_desc = 2131296325;

        public static int account_head_icon = 2131296326;

        public static int account_info_layout = 2131296327;

        public static int account_name = 2131296328;

        public static int account_points = 2131296329;

        public static int account_right_arrow = 2131296330;

        public static int account_security_layout = 2131296331;

        public static int action_account_info = 2131296336;

        public static int action_bind_account = 2131296346;

        public static int action_change_account = 2131296347;

        public static int action_delete_account = 2131296350;

        public static int action_fragment_user_info_to_fragment_user_avatar = 2131296352;

        public static int action_login = 2131296355;

        public static int action_reset_password = 2131296361;

        public static int action_select_region = 2131296362;

        public static int action_set_password = 2131296363;

        public static int action_sign_up_en = 2131296364;

        public static int action_user_info = 2131296366;

        public static int action_verify_identity = 2131296367;

        public static int action_verify_identity_option = 2131296368;

        public static int avatar_divider = 2131296458;

        public static int btn_bind_account = 2131296565;

        public static int btn_cancel = 2131296567;

        public static int btn_change_password = 2131296569;

        public static int btn_clear = 2131296570;

        public static int btn_datepicker_cancel = 2131296579;

        public static int btn_datepicker_submit = 2131296580;

        public static int btn_delete_account = 2131296581;

        public static int btn_eye = 2131296593;

        public static int btn_know = 2131296598;

        public static int btn_login = 2131296600;

        public static int btn_login_cancel = 2131296601;

        public static int btn_login_confirm = 2131296602;

        public static int btn_login_type = 2131296603;

        public static int btn_logout = 2131296604;

        public static int btn_negative = 2131296608;

        public static int btn_next = 2131296609;

        public static int btn_ok = 2131296610;

        public static int btn_positive = 2131296617;

        public static int btn_reset_password = 2131296624;

        public static int btn_sign_up = 2131296636;

        public static int btn_text = 2131296640;

        public static int btn_verify_identity = 2131296644;

        public static int cb_allow_policy = 2131296668;

        public static int cl_change_account = 2131296709;

        public static int cl_change_password = 2131296710;

        public static int cl_confirm = 2131296712;

        public static int cl_container = 2131296713;

        public static int cl_container_failure = 2131296714;

        public static int cl_container_success = 2131296715;

        public static int cl_content = 2131296716;

        public static int cl_input = 2131296735;

        public static int cl_invalid = 2131296736;

        public static int cl_loading = 2131296737;

        public static int cl_password = 2131296760;

        public static int cl_tag = 2131296774;

        public static int cl_third_login = 2131296776;

        public static int cl_verify_code = 2131296791;

        public static int cl_verify_identity = 2131296792;

        public static int content_panel = 2131296850;

        public static int cv_verify_email = 2131297052;

        public static int cv_verify_password = 2131297053;

        public static int cv_verify_phone = 2131297054;

        public static int datepicker_topbar = 2131297059;

        public static int day = 2131297060;

        public static int dialog_button_group = 2131297110;

        public static int dialog_button_middle_divider = 2131297111;

        public static int dialog_button_top_divider = 2131297112;

        public static int divider_left = 2131297127;

        public static int divider_right = 2131297129;

        public static int et_input = 2131297203;

        public static int et_verify_code = 2131297207;

        public static int fl_account_icon = 2131297234;

        public static int fragment_account = 2131297256;

        public static int fragment_account_change_account = 2131297257;

        public static int fragment_account_delete_account = 2131297258;

        public static int fragment_account_identity_verify = 2131297259;

        public static int fragment_account_set_password = 2131297260;

        public static int fragment_account_verify = 2131297261;

        public static int fragment_bind_account = 2131297262;

        public static int fragment_login = 2131297266;

        public static int fragment_login_en = 2131297267;

        public static int fragment_reset_password = 2131297268;

        public static int fragment_select_region = 2131297270;

        public static int fragment_sign_up_en = 2131297271;

        public static int fragment_user_avatar = 2131297272;

        public static int fragment_user_info = 2131297273;

        public static int group_bind_app = 2131297302;

        public static int group_divider = 2131297303;

        public static int group_other_login_icons = 2131297304;

        public static int hour = 2131297337;

        public static int ib_album = 2131297339;

        public static int ib_close = 2131297340;

        public static int ib_face = 2131297341;

        public static int ib_flashlight = 2131297342;

        public static int ib_google = 2131297343;

        public static int ib_phone_login = 2131297344;

        public static int ib_verify_code = 2131297345;

        public static int ib_verify_login = 2131297346;

        public static int ib_wechat = 2131297347;

        public static int img_item_is_check = 2131297440;

        public static int img_region_logo = 2131297448;

        public static int img_region_right = 2131297449;

        public static int it_account = 2131297492;

        public static int it_account_email = 2131297493;

        public static int it_email = 2131297494;

        public static int it_password = 2131297495;

        public static int it_password_confirm = 2131297496;

        public static int it_search = 2131297497;

        public static int it_verify_code = 2131297498;

        public static int iv_account_icon = 2131297544;

        public static int iv_alert_icon = 2131297545;

        public static int iv_arrow = 2131297547;

        public static int iv_close = 2131297563;

        public static int iv_icon = 2131297630;

        public static int iv_loading = 2131297649;

        public static int iv_logo = 2131297652;

        public static int iv_notify_no = 2131297673;

        public static int iv_qr_code = 2131297711;

        public static int iv_qr_scanner = 2131297712;

        public static int iv_refresh = 2131297717;

        public static int iv_scan_success = 2131297726;

        public static int iv_verify_email_arrow = 2131297788;

        public static int iv_verify_email_icon = 2131297789;

        public static int iv_verify_password_arrow = 2131297790;

        public static int iv_verify_password_icon = 2131297791;

        public static int iv_verify_phone_arrow = 2131297792;

        public static int iv_verify_phone_icon = 2131297793;

        public static int ll_verify_options = 2131298013;

        public static int min = 2131298168;

        public static int month = 2131298175;

        public static int nav_account = 2131298222;

        public static int nav_host_fragment = 2131298225;

        public static int nav_login = 2131298227;

        public static int nav_user = 2131298228;

        public static int previewView = 2131298432;

        public static int profile_avatar_container = 2131298440;

        public static int profile_edit_badge = 2131298441;

        public static int profile_toast = 2131298442;

        public static int pv_bind_email = 2131298475;

        public static int pv_bind_phone = 2131298476;

        public static int pv_delete_account = 2131298477;

        public static int pv_item = 2131298478;

        public static int pv_password = 2131298479;

        public static int root_layout = 2131298562;

        public static int rv_bind_app_list = 2131298572;

        public static int rv_options = 2131298599;

        public static int rv_region_list = 2131298606;

        public static int rv_slide_list = 2131298613;

        public static int second = 2131298680;

        public static int timepicker = 2131298956;

        public static int titleBar = 2131298961;

        public static int toast_root = 2131298988;

        public static int tvTitle = 2131299041;

        public static int tv_album = 2131299044;

        public static int tv_alert_label1 = 2131299045;

        public static int tv_alert_label2 = 2131299046;

        public static int tv_alert_label3 = 2131299047;

        public static int tv_alert_label4 = 2131299048;

        public static int tv_alert_message = 2131299049;

        public static int tv_alert_tip = 2131299050;

        public static int tv_bind_app_title = 2131299077;

        public static int tv_camera = 2131299084;

        public static int tv_cancel = 2131299089;

        public static int tv_confirm_label = 2131299108;

        public static int tv_content = 2131299123;

        public static int tv_desc = 2131299141;

        public static int tv_dialog_title = 2131299159;

        public static int tv_label1 = 2131299282;

        public static int tv_label2 = 2131299283;

        public static int tv_label3 = 2131299284;

        public static int tv_loading = 2131299295;

        public static int tv_message = 2131299308;

        public static int tv_name_ex = 2131299365;

        public static int tv_notify_tip = 2131299390;

        public static int tv_notify_type = 2131299391;

        public static int tv_other_login = 2131299403;

        public static int tv_other_login_type = 2131299404;

        public static int tv_password_tip = 2131299415;

        public static int tv_refresh = 2131299471;

        public static int tv_region_name = 2131299472;

        public static int tv_retrieve_password = 2131299483;

        public static int tv_scan_success = 2131299496;

        public static int tv_scan_success_tip = 2131299497;

        public static int tv_setting_title = 2131299521;

        public static int tv_tip = 2131299584;

        public static int tv_title = 2131299592;

        public static int tv_toast = 2131299597;

        public static int tv_verify_email_desc = 2131299631;

        public static int tv_verify_email_title = 2131299632;

        public static int tv_verify_password_desc = 2131299633;

        public static int tv_verify_password_title = 2131299634;

        public static int tv_verify_phone_desc = 2131299635;

        public static int tv_verify_phone_title = 2131299636;

        public static int tv_word = 2131299667;

        public static int user_avatar_display = 2131299721;

        public static int user_info_avatar = 2131299722;

        public static int user_info_avatar_ring = 2131299723;

        public static int user_info_birthday = 2131299724;

        public static int user_info_gender = 2131299725;

        public static int user_info_name = 2131299726;

        public static int user_info_name_layout = 2131299727;

        public static int v_left_divider = 2131299736;

        public static int v_right_divider = 2131299737;

        public static int view_finder = 2131299770;

        public static int view_qr_scanner_line = 2131299788;

        public static int webview = 2131299854;

        public static int year = 2131299877;

        private id() {
        }
    }

    public static final class integer {

        public static int ac_img_verify_code_max_length = 2131361794;

        public static int ac_nickname_max_length = 2131361795;

        public static int ac_password_max_length = 2131361796;

        public static int ac_phone_max_length = 2131361797;

        public static int ac_verify_code_max_length = 2131361798;

        private integer() {
        }
    }

    public static final class layout {

        public static int ac_activity_account = 2131492892;

        public static int ac_activity_login = 2131492893;

        public static int ac_activity_qrcode_login = 2131492894;

        public static int ac_activity_qrcode_scan = 2131492895;

        public static int ac_activity_user = 2131492896;

        public static int ac_activity_webview = 2131492897;

        public static int ac_custom_qrcode_scanner = 2131492898;

        public static int ac_dialog_agree_terms = 2131492899;

        public static int ac_dialog_base_layout = 2131492900;

        public static int ac_dialog_date_picker = 2131492901;

        public static int ac_dialog_loading = 2131492902;

        public static int ac_dialog_option = 2131492903;

        public static int ac_dialog_option_item = 2131492904;

        public static int ac_fragment_account = 2131492905;

        public static int ac_fragment_account_sms_verify = 2131492906;

        public static int ac_fragment_account_verify = 2131492907;

        public static int ac_fragment_bind_account = 2131492908;

        public static int ac_fragment_change_account = 2131492909;

        public static int ac_fragment_delete_account = 2131492910;

        public static int ac_fragment_login = 2131492911;

        public static int ac_fragment_login_en = 2131492912;

        public static int ac_fragment_reset_password = 2131492913;

        public static int ac_fragment_select_region = 2131492914;

        public static int ac_fragment_set_password = 2131492915;

        public static int ac_fragment_sign_up_en = 2131492916;

        public static int ac_fragment_user_avatar = 2131492917;

        public static int ac_fragment_user_info = 2131492918;

        public static int ac_fusion_progress_dialog = 2131492919;

        public static int ac_item_region_layout = 2131492920;

        public static int ac_item_word_layout = 2131492921;

        public static int ac_merge_preference = 2131492922;

        public static int ac_panel_account_login = 2131492923;

        public static int ac_third_app_item = 2131492924;

        public static int ac_toast_layout = 2131492925;

        public static int ac_view_account = 2131492926;

        public static int ac_view_input = 2131492927;

        public static int dialog_ac_permission_notify = 2131493070;

        public static int dialog_avatar_change = 2131493071;

        public static int dialog_qr_code = 2131493096;

        public static int dialog_verify_code = 2131493099;

        private layout() {
        }
    }

    public static final class mipmap {

        public static int ic_permission_camera = 2131689733;

        public static int ic_permission_storage = 2131689734;

        public static int qr_scanner = 2131689882;

        private mipmap() {
        }
    }

    public static final class navigation {

        public static int nav_account = 2131755008;

        public static int nav_login = 2131755011;

        public static int nav_user = 2131755012;

        private navigation() {
        }
    }

    public static final class string {

        public static int ac_account_bind_app_title = 2131951648;

        public static int ac_account_bind_email = 2131951649;

        public static int ac_account_bind_phone = 2131951650;

        public static int ac_account_delete = 2131951651;

        public static int ac_account_delete_account = 2131951652;

        public static int ac_account_manage = 2131951653;

        public static int ac_account_points = 2131951654;

        public static int ac_account_set_password = 2131951655;

        public static int ac_account_setting_title = 2131951656;

        public static int ac_account_verify = 2131951657;

        public static int ac_account_verify_desc = 2131951658;

        public static int ac_account_verify_email = 2131951659;

        public static int ac_account_verify_email_desc = 2131951660;

        public static int ac_account_verify_email_desc_2 = 2131951661;

        public static int ac_account_verify_password = 2131951662;

        public static int ac_account_verify_password_desc = 2131951663;

        public static int ac_account_verify_password_desc2 = 2131951664;

        public static int ac_account_verify_phone = 2131951665;

        public static int ac_account_verify_phone_desc = 2131951666;

        public static int ac_account_verify_sms_desc = 2131951667;

        public static int ac_afghanistan = 2131951668;

        public static int ac_agree_and_continue = 2131951669;

        public static int ac_agree_service_terms = 2131951670;

        public static int ac_agree_terms = 2131951671;

        public static int ac_agreement_label = 2131951672;

        public static int ac_allow_policy = 2131951673;

        public static int ac_allow_policy2 = 2131951674;

        public static int ac_already_send_short_message = 2131951675;

        public static int ac_avatar = 2131951676;

        public static int ac_bind_app = 2131951677;

        public static int ac_bind_app_failed = 2131951678;

        public static int ac_bind_confirm = 2131951679;

        public static int ac_bind_email = 2131951680;

        public static int ac_bind_email_desc = 2131951681;

        public static int ac_bind_phone = 2131951682;

        public static int ac_bind_phone_desc = 2131951683;

        public static int ac_bind_phone_tip = 2131951684;

        public static int ac_binded = 2131951685;

        public static int ac_birth = 2131951686;

        public static int ac_bound_email_success = 2131951687;

        public static int ac_bound_phone_success = 2131951688;

        public static int ac_camera_permission = 2131951689;

        public static int ac_cancel = 2131951690;

        public static int ac_change_avatar = 2131951691;

        public static int ac_change_email = 2131951692;

        public static int ac_change_email_desc = 2131951693;

        public static int ac_change_password_desc = 2131951694;

        public static int ac_change_password_tip = 2131951695;

        public static int ac_complete_verify_regex = 2131951696;

        public static int ac_confirm_login_on_device = 2131951697;

        public static int ac_date_format = 2131951698;

        public static int ac_delete_account_alert1 = 2131951699;

        public static int ac_delete_account_alert2 = 2131951700;

        public static int ac_delete_account_alert3 = 2131951701;

        public static int ac_delete_account_confirm = 2131951702;

        public static int ac_delete_account_failed = 2131951703;

        public static int ac_email_desc = 2131951704;

        public static int ac_email_regex = 2131951705;

        public static int ac_email_register_success = 2131951706;

        public static int ac_emoji_regex = 2131951707;

        public static int ac_forget_password = 2131951708;

        public static int ac_fusion_login = 2131951709;

        public static int ac_fusion_requesting_capcha = 2131951710;

        public static int ac_fusion_send_verify_code = 2131951711;

        public static int ac_fusion_send_verify_code_failed = 2131951712;

        public static int ac_fusion_send_verify_code_regex = 2131951713;

        public static int ac_fusion_submit_verify_code = 2131951714;

        public static int ac_fusion_verify_failed = 2131951715;

        public static int ac_gallery_permission_for_avatar = 2131951716;

        public static int ac_gallery_permission_for_qrcode = 2131951717;

        public static int ac_gender = 2131951718;

        public static int ac_gender_female = 2131951719;

        public static int ac_gender_male = 2131951720;

        public static int ac_gender_unknown = 2131951721;

        public static int ac_get_verification_code = 2131951722;

        public static int ac_get_verify_code = 2131951723;

        public static int ac_go_setting = 2131951724;

        public static int ac_h5_page_load_failed = 2131951725;

        public static int ac_h5_retry = 2131951726;

        public static int ac_img_verify_code_regex = 2131951727;

        public static int ac_input_email_hint = 2131951728;

        public static int ac_input_email_tip = 2131951729;

        public static int ac_input_login_password_hint = 2131951730;

        public static int ac_input_nickname = 2131951731;

        public static int ac_input_nickname_hint = 2131951732;

        public static int ac_input_password_again_hint = 2131951733;

        public static int ac_input_password_hint = 2131951734;

        public static int ac_input_phone_hint = 2131951735;

        public static int ac_input_phone_tip = 2131951736;

        public static int ac_input_verify_code_hint = 2131951737;

        public static int ac_invalid_photo = 2131951738;

        public static int ac_invalid_qr_code = 2131951739;

        public static int ac_loading = 2131951740;

        public static int ac_login = 2131951741;

        public static int ac_login_cancel = 2131951742;

        public static int ac_login_confirm = 2131951743;

        public static int ac_login_desc = 2131951744;

        public static int ac_login_failed = 2131951745;

        public static int ac_login_title = 2131951746;

        public static int ac_login_type_password = 2131951747;

        public static int ac_login_type_verify_code = 2131951748;

        public static int ac_logout = 2131951749;

        public static int ac_logout_alert = 2131951750;

        public static int ac_logout_title = 2131951751;

        public static int ac_mobile_number_regex = 2131951752;

        public static int ac_mobile_number_regex2 = 2131951753;

        public static int ac_network_common_error = 2131951754;

        public static int ac_network_connect_error = 2131951755;

        public static int ac_network_timeout_error = 2131951756;

        public static int ac_next = 2131951757;

        public static int ac_nickname = 2131951758;

        public static int ac_no_bind = 2131951759;

        public static int ac_num_regex = 2131951760;

        public static int ac_ok = 2131951761;

        public static int ac_opening = 2131951762;

        public static int ac_other_login = 2131951763;

        public static int ac_password_alert = 2131951764;

        public static int ac_password_check_regex = 2131951765;

        public static int ac_password_error = 2131951766;

        public static int ac_password_input_regex = 2131951767;

        public static int ac_password_not_same_alert = 2131951768;

        public static int ac_permission_notify_camera = 2131951769;

        public static int ac_permission_notify_content = 2131951770;

        public static int ac_permission_notify_tip = 2131951771;

        public static int ac_permission_request = 2131951772;

        public static int ac_phone_number_desc = 2131951773;

        public static int ac_policy_label = 2131951774;

        public static int ac_privacy_end_desc = 2131951775;

        public static int ac_privacy_label = 2131951776;

        public static int ac_profile = 2131951777;

        public static int ac_qr_login_confirm_tip = 2131951778;

        public static int ac_reGet_verification_code = 2131951779;

        public static int ac_reGet_verification_code_regex = 2131951780;

        public static int ac_read_and_agree = 2131951781;

        public static int ac_receive_number_regex = 2131951782;

        public static int ac_receive_sms_number = 2131951783;

        public static int ac_refresh_qr_code = 2131951784;

        public static int ac_region = 2131951785;

        public static int ac_register = 2131951786;

        public static int ac_request_expired_tip = 2131951787;

        public static int ac_resend = 2131951788;

        public static int ac_resend_after = 2131951789;

        public static int ac_reset_password = 2131951790;

        public static int ac_reset_password_success = 2131951791;

        public static int ac_scan_code_success = 2131951792;

        public static int ac_scan_login = 2131951793;

        public static int ac_search = 2131951794;

        public static int ac_search_regex = 2131951795;

        public static int ac_select_birthday = 2131951796;

        public static int ac_select_from_album = 2131951797;

        public static int ac_select_region = 2131951798;

        public static int ac_send_code = 2131951799;

        public static int ac_send_short_message = 2131951800;

        public static int ac_set_password_success = 2131951801;

        public static int ac_sign_in_points = 2131951802;

        public static int ac_sign_up_passworld = 2131951803;

        public static int ac_sign_up_passworld_again = 2131951804;

        public static int ac_sms_content = 2131951805;

        public static int ac_sms_content_regex = 2131951806;

        public static int ac_sms_up_decorate_content = 2131951807;

        public static int ac_take_photo = 2131951808;

        public static int ac_unbind_app_alert = 2131951809;

        public static int ac_unbind_app_title = 2131951810;

        public static int ac_uninstall_app = 2131951811;

        public static int ac_use_official_app_scan = 2131951812;

        public static int ac_verify_code_error = 2131951813;

        public static int ac_verify_code_title = 2131951814;

        public static int ac_verify_identity = 2131951815;

        public static int ac_wechat = 2131951816;

        public static int ac_wechat_login = 2131951817;

        public static int default_web_client_id = 2131952202;

        public static int facebook_app_id = 2131952347;

        public static int facebook_client_token = 2131952348;

        public static int fb_login_protocol_scheme = 2131952357;

        public static int know = 2131952525;

        public static int permission_notify_content2 = 2131952917;

        public static int permission_notify_feedback_content3 = 2131952918;

        public static int permission_notify_storage = 2131952922;

        private string() {
        }
    }

    public static final class style {

        public static int AcUCropActivityStyle = 2132017152;

        public static int CommonButtonStyle = 2132017464;

        public static int DefaultDialogStyle = 2132017475;

        public static int DefaultPreferenceStyle = 2132017476;

        public static int FusionAuthActivityDialogStyle = 2132017489;

        public static int FusionNumberAuthTheme = 2132017490;

        public static int HollyAccountButton = 2132017492;

        public static int HollyAccountCheckBox = 2132017493;

        public static int HollyFusionStyle = 2132017494;

        public static int NegativeButtonStyle = 2132017539;

        public static int PositiveButtonStyle = 2132017563;

        public static int Theme_HollyAccountStyle = 2132017919;

        public static int WeChatEntryAnimation = 2132018257;

        public static int WeChatEntryStyle = 2132018258;

        public static int captcha_dialog_style = 2132018777;

        public static int dialogFullScreen = 2132018790;

        public static int dialogFullScreenDim = 2132018791;

        public static int dialogFullScreenNoDim = 2132018792;

        public static int dialogFullScreen_black = 2132018793;

        public static int dialogNotify = 2132018794;

        public static int float_bottom_window_animStyle = 2132018797;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] AccountView = {
                android.R.attr.background
        };

        public static int AccountView_android_background = 0;

        public static int[] InputText = {
                android.R.attr.textSize,
                android.R.attr.textColor,
                android.R.attr.textColorHint,
                android.R.attr.text,
                android.R.attr.hint,
                android.R.attr.password,
                android.R.attr.maxLength,
                android.R.attr.drawableLeft,
                android.R.attr.inputType,
                com.syralix.account.R.attr.ac_alert_tip_text,
                com.syralix.account.R.attr.ac_alert_tip_text_color,
                com.syralix.account.R.attr.ac_alert_tip_text_size,
                com.syralix.account.R.attr.ac_allow_action_mode,
                com.syralix.account.R.attr.ac_input_background,
                com.syralix.account.R.attr.ac_input_regex,
                com.syralix.account.R.attr.ac_show_clear_btn,
                com.syralix.account.R.attr.ac_show_eye_btn
        };

        public static int InputText_ac_alert_tip_text = 9;

        public static int InputText_ac_alert_tip_text_color = 10;

        public static int InputText_ac_alert_tip_text_size = 11;

        public static int InputText_ac_allow_action_mode = 12;

        public static int InputText_ac_input_background = 13;

        public static int InputText_ac_input_regex = 14;

        public static int InputText_ac_show_clear_btn = 15;

        public static int InputText_ac_show_eye_btn = 16;

        public static int InputText_android_drawableLeft = 7;

        public static int InputText_android_hint = 4;

        public static int InputText_android_inputType = 8;

        public static int InputText_android_maxLength = 6;

        public static int InputText_android_password = 5;

        public static int InputText_android_text = 3;

        public static int InputText_android_textColor = 1;

        public static int InputText_android_textColorHint = 2;

        public static int InputText_android_textSize = 0;

        public static int[] PreferenceView = {
                android.R.attr.textSize,
                android.R.attr.textColor,
                android.R.attr.text,
                com.syralix.account.R.attr.ac_content_text,
                com.syralix.account.R.attr.ac_content_text_color,
                com.syralix.account.R.attr.ac_content_text_size,
                com.syralix.account.R.attr.ac_desc_text,
                com.syralix.account.R.attr.ac_desc_text_color,
                com.syralix.account.R.attr.ac_desc_text_size,
                com.syralix.account.R.attr.ac_icon,
                com.syralix.account.R.attr.ac_right_icon,
                com.syralix.account.R.attr.ac_show_icon,
                com.syralix.account.R.attr.ac_show_right_icon
        };

        public static int PreferenceView_ac_content_text = 3;

        public static int PreferenceView_ac_content_text_color = 4;

        public static int PreferenceView_ac_content_text_size = 5;

        public static int PreferenceView_ac_desc_text = 6;

        public static int PreferenceView_ac_desc_text_color = 7;

        public static int PreferenceView_ac_desc_text_size = 8;

        public static int PreferenceView_ac_icon = 9;

        public static int PreferenceView_ac_right_icon = 10;

        public static int PreferenceView_ac_show_icon = 11;

        public static int PreferenceView_ac_show_right_icon = 12;

        public static int PreferenceView_android_text = 2;

        public static int PreferenceView_android_textColor = 1;

        public static int PreferenceView_android_textSize = 0;

        private styleable() {
        }
    }

    public static final class xml {

        public static int ac_network_config = 2132148224;

        private xml() {
        }
    }
}
