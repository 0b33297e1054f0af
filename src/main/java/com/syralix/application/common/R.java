package com.syralix.application.common;

/**
 * Resource IDs for the common application library.
 */
public final class R {

    private R() {}

    // ---- string ----
    public static final class string {
        private string() {}

        public static int app_name = 0x7f1300da;
        public static int net_address = 0x7f1304c7;
        public static int preview_pdf_base_url = 0x7f130546;
        public static int product_6108 = 0x7f130551;
        public static int product_6118 = 0x7f130552;
        public static int product_6118_camera = 0x7f130553;
        public static int product_6201 = 0x7f130554;
        public static int product_6201_box = 0x7f130555;
        public static int product_6201_box_card = 0x7f130556;
        public static int product_6201_tx = 0x7f130557;
        public static int product_6201_tx_card = 0x7f130558;
        public static int product_6301 = 0x7f130559;
        public static int product_6302 = 0x7f13055a;
        public static int product_6303 = 0x7f13055b;
        public static int product_6501 = 0x7f13055c;
        public static int product_6501_pro = 0x7f13055d;
        public static int product_6502_pro = 0x7f13055e;
        public static int product_6701 = 0x7f13055f;
        public static int product_lark_c1_pro = 0x7f130563;
        public static int product_ows_ear = 0x7f130568;
        public static int product_ows_ear_6201 = 0x7f130569;
    }

    // ---- color ----
    public static final class color {
        private color() {}

        public static int bg_color_1A = 0x7f060056;
        public static int bg_color_1C = 0x7f060057;
        public static int bg_color_29 = 0x7f060058;
        public static int bg_color_2B = 0x7f060059;
        public static int bg_color_38 = 0x7f06005a;
        public static int bg_color_44 = 0x7f06005b;
        public static int bg_color_48 = 0x7f06005c;
        public static int bg_color_55 = 0x7f06005d;
        public static int bg_color_56 = 0x7f06005e;
        public static int bg_color_59 = 0x7f06005f;
        public static int bg_color_63 = 0x7f060060;
        public static int bg_color_6600 = 0x7f060061;
        public static int bg_color_991C = 0x7f060062;
        public static int bg_color_9D = 0x7f060063;
        public static int bg_color_AD00 = 0x7f060064;
        public static int bg_color_F6 = 0x7f060065;
        public static int bg_color_FF = 0x7f060066;
        public static int bg_color_FF77 = 0x7f060067;
        public static int bg_color_FF9D = 0x7f060068;
        public static int bg_color_black = 0x7f060069;
        public static int bg_color_blue = 0x7f06006a;
        public static int bg_color_danger = 0x7f06006b;
        public static int bg_color_green = 0x7f06006c;
        public static int bg_color_orange = 0x7f06006d;
        public static int black_10 = 0x7f060086;
        public static int black_15 = 0x7f060088;
        public static int black_20 = 0x7f060089;
        public static int black_25 = 0x7f06008a;
        public static int black_30 = 0x7f06008b;
        public static int black_40 = 0x7f06008c;
        public static int black_5 = 0x7f06008d;
        public static int black_50 = 0x7f06008e;
        public static int black_60 = 0x7f06008f;
        public static int black_70 = 0x7f060090;
        public static int black_75 = 0x7f060091;
        public static int black_80 = 0x7f060093;
        public static int black_90 = 0x7f060094;
        public static int btn_text_color = 0x7f0600a8;
        public static int button_text_color = 0x7f0600ad;
        public static int text_color_00 = 0x7f060588;
        public static int text_color_1C = 0x7f060589;
        public static int text_color_64 = 0x7f06058a;
        public static int text_color_66 = 0x7f06058b;
        public static int text_color_66_40 = 0x7f06058c;
        public static int text_color_99 = 0x7f06058d;
        public static int text_color_99FF = 0x7f06058e;
        public static int text_color_CC = 0x7f060591;
        public static int text_color_CCFF = 0x7f060592;
        public static int text_color_E5 = 0x7f060594;
        public static int text_color_EE = 0x7f060595;
        public static int text_color_EE_40 = 0x7f060596;
        public static int text_color_F6 = 0x7f060597;
        public static int text_color_F6_90 = 0x7f060598;
        public static int text_color_FF = 0x7f060599;
        public static int transparent = 0x7f0605a8;
        public static int white_10 = 0x7f0605f2;
        public static int white_15 = 0x7f0605f5;
        public static int white_20 = 0x7f0605f7;
        public static int white_25 = 0x7f0605f8;
        public static int white_30 = 0x7f0605f9;
        public static int white_40 = 0x7f0605fa;
        public static int white_5 = 0x7f0605fb;
        public static int white_50 = 0x7f0605fc;
        public static int white_60 = 0x7f0605fd;
        public static int white_70 = 0x7f0605fe;
        public static int white_75 = 0x7f0605ff;
        public static int white_80 = 0x7f060600;
        public static int white_90 = 0x7f060601;
    }

    // ---- style ----
    public static final class style {
        private style() {}

        public static int ComGroupButton = 0x7f140135;
        public static int ComSampleButton = 0x7f140136;
        public static int CustomBottomSheetDialog = 0x7f14013b;
        public static int CustomBottomSheetDialogTheme = 0x7f14013c;
        public static int DefaultDialogStyle = 0x7f140143;
        public static int LoadingDialogAnimation = 0x7f140158;
        public static int Theme_Hollyvox = 0x7f140302;
        public static int VoiceRecordDialogTheme = 0x7f14044e;
        public static int VoiceRecordStyle = 0x7f14044f;
        public static int bottom_tab_title_active = 0x7f140655;
        public static int bottom_tab_title_inactive = 0x7f140656;
        public static int item_main_title = 0x7f140679;
        public static int item_sub_title = 0x7f14067a;
        public static int item_total_title = 0x7f14067b;
        public static int title_main = 0x7f140691;
        public static int title_sub = 0x7f140692;
    }

    // ---- layout ----
    public static final class layout {
        private layout() {}

        public static int ac_toast_layout = 0x7f0c003d;
        public static int activity_mvvm_layout = 0x7f0c0087;
        public static int base_dialog_view = 0x7f0c00ae;
        public static int ble_volume_single_view = 0x7f0c00b2;
        public static int count_dialog_view = 0x7f0c00bd;
        public static int loading_dialog_view = 0x7f0c01b1;
        public static int permission_notify_layout = 0x7f0c01fd;
        public static int view_common_empty = 0x7f0c023e;
        public static int view_custom_ip_input = 0x7f0c0240;
        public static int view_recycler_swipe_item = 0x7f0c024f;
    }

    // ---- id ----
    public static final class id {
        private id() {}

        public static int IP_1 = 0x7f090007;
        public static int IP_2 = 0x7f090008;
        public static int IP_3 = 0x7f090009;
        public static int IP_4 = 0x7f09000a;
        public static int btn_dialog_cancel = 0x7f090148;
        public static int btn_dialog_confirm = 0x7f090149;
        public static int cl_empty = 0x7f0901d5;
        public static int fl_container = 0x7f0903d4;
        public static int hollow_out = 0x7f090430;
        public static int img_icon = 0x7f09049f;
        public static int iv_common_empty = 0x7f09051f;
        public static int iv_count_image = 0x7f090527;
        public static int iv_loading = 0x7f090571;
        public static int left_label = 0x7f090667;
        public static int left_progressbar_container = 0x7f090668;
        public static int left_volume_view = 0x7f09066e;
        public static int loading_msg = 0x7f0906e6;
        public static int main = 0x7f0906fd;
        public static int normal = 0x7f0907e3;
        public static int right_label = 0x7f0908e5;
        public static int right_progressbar_container = 0x7f0908e6;
        public static int right_volume_view = 0x7f0908ed;
        public static int single_progressbar_container = 0x7f0909bc;
        public static int single_volume_view = 0x7f0909bd;
        public static int swipe_content = 0x7f090a27;
        public static int swipe_left = 0x7f090a28;
        public static int swipe_right = 0x7f090a29;
        public static int toast_root = 0x7f090aac;
        public static int tv_common_empty = 0x7f090b1c;
        public static int tv_count_msg = 0x7f090b35;
        public static int tv_dialog_content = 0x7f090b56;
        public static int tv_dialog_title = 0x7f090b57;
        public static int tv_login = 0x7f090be3;
        public static int tv_permission_content = 0x7f090c59;
        public static int tv_permission_title = 0x7f090c5a;
        public static int tv_toast = 0x7f090d0d;
    }

    // ---- anim ----
    public static final class anim {
        private anim() {}

        public static int loading_dialog_alpha_enter = 0x7f01003d;
        public static int loading_dialog_alpha_exit = 0x7f01003e;
        public static int rotate_view = 0x7f01006c;
    }

    // ---- drawable ----
    public static final class drawable {
        private drawable() {}

        public static int bg_base_dialog = 0x7f08014d;
        public static int bg_bottom_sheet = 0x7f080153;
        public static int bg_bottom_sheet_111 = 0x7f080154;
        public static int bg_dynamic_gain = 0x7f080174;
        public static int bg_permission_notify = 0x7f0801c8;
        public static int bg_sample_depth_btn = 0x7f0801e5;
        public static int bg_toast_style = 0x7f08020d;
        public static int bg_voice_progressbar = 0x7f08021c;
        public static int button_group_border = 0x7f08024a;
        public static int common_btn_bg = 0x7f08026b;
        public static int common_btn_normal = 0x7f08026c;
        public static int common_btn_normal_disable = 0x7f08026d;
        public static int common_btn_pressed = 0x7f08026e;
        public static int common_btn_pressed_disable = 0x7f08026f;
        public static int common_toast_bg = 0x7f080285;
        public static int corner_cancel = 0x7f080288;
        public static int corner_confirm = 0x7f080289;
        public static int hl_dialog_shape = 0x7f0802b4;
        public static int ic_close_delete_mode = 0x7f080437;
        public static int ic_delete = 0x7f080440;
        public static int ic_ear_phone = 0x7f08044c;
        public static int ic_hook = 0x7f080485;
        public static int ic_hook_selected = 0x7f080486;
        public static int ic_hook_unselect = 0x7f080487;
        public static int ic_mute = 0x7f0804b0;
        public static int ic_option = 0x7f0804b6;
        public static int ic_option_selected = 0x7f0804b7;
        public static int ic_option_unselect = 0x7f0804b8;
        public static int ic_permission_ble = 0x7f0804c3;
        public static int ic_permission_location = 0x7f0804c4;
        public static int ic_permission_microphone = 0x7f0804c5;
        public static int mic_pair_tip = 0x7f0805b4;
        public static int selector_btn_done = 0x7f080698;
        public static int selector_btn_enable = 0x7f080699;
        public static int selector_btn_text_color = 0x7f08069a;
        public static int selector_text_color = 0x7f0806b8;
        public static int selector_tv_connect = 0x7f0806ba;
        public static int selector_tv_connect_color = 0x7f0806bb;
        public static int shape_bg_corner12dp_white10 = 0x7f0806cd;
        public static int shape_bg_corner16dp_blue = 0x7f0806ce;
        public static int shape_bg_corner16dp_danger = 0x7f0806cf;
        public static int shape_bg_corner16dp_green = 0x7f0806d0;
        public static int shape_bg_corner16dp_yellow = 0x7f0806d1;
        public static int shape_btn_done = 0x7f0806d7;
        public static int shape_btn_done_press = 0x7f0806d8;
        public static int shape_btn_no_done = 0x7f0806d9;
        public static int shape_btn_retry = 0x7f0806da;
        public static int shape_btn_select = 0x7f0806db;
        public static int shape_connect_bg = 0x7f0806de;
        public static int shape_corner4dp_background = 0x7f0806df;
        public static int shape_ip_bg = 0x7f0806f7;
        public static int shape_no_connect_bg = 0x7f080701;
        public static int voice_slide_thumb = 0x7f08076c;
        public static int volume_bg_high = 0x7f08076d;
        public static int volume_bg_low = 0x7f08076e;
        public static int volume_bg_medium = 0x7f08076f;
        public static int volume_bg_nomal = 0x7f080770;
    }

    // ---- mipmap ----
    public static final class mipmap {
        private mipmap() {}

        public static int device_6108 = 0x7f0f002c;
        public static int device_6118 = 0x7f0f002d;
        public static int device_6118_camera_shebeiye = 0x7f0f002e;
        public static int device_6201_big_box_card = 0x7f0f002f;
        public static int device_6201_big_box_card_oversea = 0x7f0f0030;
        public static int device_6303_big_box_card = 0x7f0f0031;
        public static int device_6303_big_box_card_oversea = 0x7f0f0032;
        public static int device_6701 = 0x7f0f0033;
        public static int device_ad = 0x7f0f0035;
        public static int device_ad_6301_camera = 0x7f0f0036;
        public static int device_ad_6301_mobile = 0x7f0f0037;
        public static int device_ad_6302 = 0x7f0f0038;
        public static int device_ad_6302_camera = 0x7f0f0039;
        public static int device_ad_6302_mobile = 0x7f0f003a;
        public static int device_ad_6501_pro = 0x7f0f003b;
        public static int device_ad_6502_pro = 0x7f0f003c;
        public static int device_home_6118_camera = 0x7f0f003f;
        public static int device_home_icon_6201 = 0x7f0f0040;
        public static int device_icon_6108 = 0x7f0f0042;
        public static int device_icon_6118 = 0x7f0f0043;
        public static int device_icon_6118_camera = 0x7f0f0044;
        public static int device_icon_6201 = 0x7f0f0045;
        public static int device_icon_6201_ear = 0x7f0f0046;
        public static int device_icon_6201_mic = 0x7f0f0047;
        public static int device_icon_6201_sound_card = 0x7f0f0048;
        public static int device_icon_6301_mobile = 0x7f0f0049;
        public static int device_icon_6302_camera = 0x7f0f004a;
        public static int device_icon_6302_mobile = 0x7f0f004b;
        public static int device_icon_6501 = 0x7f0f004c;
        public static int device_icon_6502_pro = 0x7f0f004d;
        public static int device_icon_6701 = 0x7f0f004e;
        public static int device_upgrade_done = 0x7f0f0052;
        public static int ic_canto_add = 0x7f0f007f;
        public static int ic_close_white = 0x7f0f008d;
        public static int ic_common_add_18 = 0x7f0f008e;
        public static int ic_dev_info_ep = 0x7f0f0095;
        public static int ic_dev_info_rc = 0x7f0f0096;
        public static int ic_dev_info_sound_card = 0x7f0f0097;
        public static int ic_dev_info_tx = 0x7f0f0098;
        public static int ic_loading = 0x7f0f00c3;
        public static int ic_music_receive_error = 0x7f0f00ed;
        public static int ic_music_style_file = 0x7f0f00f1;
        public static int ic_record_file_list = 0x7f0f0114;
        public static int ic_recording_file = 0x7f0f0115;
        public static int ic_switch_bar = 0x7f0f0125;
        public static int ic_toast_failure = 0x7f0f012a;
        public static int ic_toast_success = 0x7f0f012b;
        public static int lc_model_6108_ic = 0x7f0f0164;
        public static int lc_model_6118_ic = 0x7f0f0165;
        public static int lc_model_6201_ic = 0x7f0f0166;
        public static int lc_model_6201_mic_ic = 0x7f0f0167;
        public static int lc_model_6201_sound_card_ic = 0x7f0f0168;
        public static int lc_model_6301_ic = 0x7f0f0169;
        public static int lc_model_6302_ic = 0x7f0f016a;
        public static int lc_model_6303_full_box_ic = 0x7f0f016b;
        public static int lc_model_6303_full_box_ic_os = 0x7f0f016c;
        public static int lc_model_6501_ic = 0x7f0f016d;
        public static int lc_model_6502_ic = 0x7f0f016e;
        public static int lc_model_6701_ic = 0x7f0f016f;
        public static int mobile_identify_four_tx_6108 = 0x7f0f0175;
        public static int mobile_identify_tx_6108 = 0x7f0f0177;
    }

    // ---- attr ----
    public static final class attr {
        private attr() {}

        public static int ball_image = 0x7f040095;
        public static int contentViewId = 0x7f0401f6;
        public static int hasShadow = 0x7f040346;
        public static int hcb_check_circle_color = 0x7f040347;
        public static int hcb_check_hook_color = 0x7f040348;
        public static int hcb_is_check = 0x7f040349;
        public static int hcb_line_width = 0x7f04034a;
        public static int hcb_style = 0x7f04034b;
        public static int hcb_uncheck_circle_color = 0x7f04034c;
        public static int hcb_uncheck_hook_color = 0x7f04034d;
        public static int isOpen = 0x7f0403a2;
        public static int isOpened = 0x7f0403a3;
        public static int leftViewId = 0x7f04046a;
        public static int loading_bottom_auto_finish = 0x7f040496;
        public static int loading_bottom_finish_delay = 0x7f040497;
        public static int loading_bottom_text = 0x7f040498;
        public static int loading_padding_top = 0x7f040499;
        public static int loading_show_bottom_text = 0x7f04049a;
        public static int loading_show_content = 0x7f04049b;
        public static int offColor = 0x7f040559;
        public static int offColorDark = 0x7f04055a;
        public static int off_Color = 0x7f04055b;
        public static int primaryColor = 0x7f0405a1;
        public static int primaryColorDark = 0x7f0405a2;
        public static int primary_Color = 0x7f0405a3;
        public static int ratioAspect = 0x7f0405d7;
        public static int rightViewId = 0x7f0405fd;
        public static int shadowColor = 0x7f040658;
    }

    // ---- styleable ----
    public static final class styleable {
        private styleable() {}

        public static int[] HlLoadingView = { 0x7f040496, 0x7f040497, 0x7f040498, 0x7f040499, 0x7f04049a, 0x7f04049b };
        public static int[] HookCheckBox = { 0x7f040347, 0x7f040348, 0x7f040349, 0x7f04034a, 0x7f04034b, 0x7f04034c, 0x7f04034d };
        public static int[] SwipeMenuLayout = { 0x7f0401f6, 0x7f04046a, 0x7f0405fd };
        public static int[] SwitchImageView = { 0x7f040095, 0x7f0403a2, 0x7f04055b, 0x7f0405a3 };
        public static int[] SwitchView = { 0x7f040346, 0x7f0403a3, 0x7f040559, 0x7f04055a, 0x7f0405a1, 0x7f0405a2, 0x7f0405d7, 0x7f040658 };

        public static int HlLoadingView_loading_bottom_auto_finish = 0;
        public static int HlLoadingView_loading_bottom_finish_delay = 1;
        public static int HlLoadingView_loading_bottom_text = 2;
        public static int HlLoadingView_loading_padding_top = 3;
        public static int HlLoadingView_loading_show_bottom_text = 4;
        public static int HlLoadingView_loading_show_content = 5;

        public static int HookCheckBox_hcb_check_circle_color = 0;
        public static int HookCheckBox_hcb_check_hook_color = 1;
        public static int HookCheckBox_hcb_is_check = 2;
        public static int HookCheckBox_hcb_line_width = 3;
        public static int HookCheckBox_hcb_style = 4;
        public static int HookCheckBox_hcb_uncheck_circle_color = 5;
        public static int HookCheckBox_hcb_uncheck_hook_color = 6;

        public static int SwipeMenuLayout_contentViewId = 0;
        public static int SwipeMenuLayout_leftViewId = 1;
        public static int SwipeMenuLayout_rightViewId = 2;

        public static int SwitchImageView_ball_image = 0;
        public static int SwitchImageView_isOpen = 1;
        public static int SwitchImageView_off_Color = 2;
        public static int SwitchImageView_primary_Color = 3;

        public static int SwitchView_hasShadow = 0;
        public static int SwitchView_isOpened = 1;
        public static int SwitchView_offColor = 2;
        public static int SwitchView_offColorDark = 3;
        public static int SwitchView_primaryColor = 4;
        public static int SwitchView_primaryColorDark = 5;
        public static int SwitchView_ratioAspect = 6;
        public static int SwitchView_shadowColor = 7;
    }
}
