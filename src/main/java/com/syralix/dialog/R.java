package com.syralix.dialog;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int anim_dialogx_bottom_enter = 2130771983;
        public static int anim_dialogx_bottom_exit = 2130771984;
        public static int float_bottom_view_in_anim = 2130772020;
        public static int float_bottom_view_out_anim = 2130772021;

        private anim() {
        }
    }

    public static final class dimen {
        public static int hd_common_margin_lr = 2131165641;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int button_dialogx_miui_blue = 2131231294;
        public static int button_dialogx_miui_blue_night = 2131231295;
        public static int button_dialogx_miui_bottom_light = 2131231296;
        public static int button_dialogx_miui_bottom_night = 2131231297;
        public static int button_dialogx_miui_center_light = 2131231298;
        public static int button_dialogx_miui_center_night = 2131231299;
        public static int button_dialogx_miui_gray = 2131231300;
        public static int button_dialogx_miui_gray_night = 2131231301;
        public static int button_dialogx_miui_light = 2131231302;
        public static int button_dialogx_miui_night = 2131231303;
        public static int button_dialogx_miui_top_light = 2131231304;
        public static int button_dialogx_miui_top_night = 2131231305;
        public static int button_radio = 2131231307;
        public static int editbox_dialogx_miui_light = 2131231384;
        public static int editbox_dialogx_miui_night = 2131231385;
        public static int hd_close = 2131231393;
        public static int loading_syralix = 2131232099;
        public static int pop_tips_failed = 2131232240;
        public static int pop_tips_success = 2131232241;
        public static int radio_checked = 2131232347;
        public static int radio_unchecked = 2131232348;
        public static int rect_dialogx_miui_bkg_light = 2131232367;
        public static int rect_dialogx_miui_bkg_night = 2131232368;
        public static int rect_dialogx_miui_button_blue_normal = 2131232369;
        public static int rect_dialogx_miui_button_blue_normal_night = 2131232370;
        public static int rect_dialogx_miui_button_blue_press = 2131232371;
        public static int rect_dialogx_miui_button_blue_press_night = 2131232372;
        public static int rect_dialogx_miui_button_bottom_gray_press = 2131232373;
        public static int rect_dialogx_miui_button_bottom_gray_press_night = 2131232374;
        public static int rect_dialogx_miui_button_gray_normal = 2131232375;
        public static int rect_dialogx_miui_button_gray_normal_night = 2131232376;
        public static int rect_dialogx_miui_button_gray_press = 2131232377;
        public static int rect_dialogx_miui_button_gray_press_night = 2131232378;
        public static int rect_dialogx_miui_button_light = 2131232379;
        public static int rect_dialogx_miui_button_light_forword = 2131232380;
        public static int rect_dialogx_miui_button_light_press = 2131232381;
        public static int rect_dialogx_miui_button_night = 2131232382;
        public static int rect_dialogx_miui_button_night_forword = 2131232383;
        public static int rect_dialogx_miui_button_night_press = 2131232384;
        public static int rect_dialogx_miui_button_top_gray_press = 2131232385;
        public static int rect_dialogx_miui_button_top_gray_press_night = 2131232386;
        public static int rect_dialogx_miui_button_top_light = 2131232387;
        public static int rect_dialogx_miui_editbox_focus = 2131232388;
        public static int rect_dialogx_miui_editbox_focus_night = 2131232389;
        public static int rect_dialogx_miui_editbox_normal = 2131232390;
        public static int rect_dialogx_miui_editbox_normal_night = 2131232391;
        public static int rect_dialogx_miui_popmenu_bkg = 2131232392;
        public static int rect_dialogx_miui_popmenu_bkg_night = 2131232393;
        public static int rect_dialogx_miui_popnotification_bkg = 2131232394;
        public static int rect_dialogx_miui_popnotification_bkg_night = 2131232395;
        public static int scrollbar_dialogx_vertical = 2131232397;
        public static int scrollbar_dialogx_vertical_dark = 2131232398;
        public static int selector_tip_color = 2131232441;
        public static int shape_loading_bg = 2131232507;

        private drawable() {
        }
    }

    public static final class color {
        public static int black = 2131099768;
        public static int black10 = 2131099769;
        public static int black20 = 2131099771;
        public static int black25 = 2131099772;
        public static int black30 = 2131099773;
        public static int black40 = 2131099774;
        public static int black50 = 2131099776;
        public static int black60 = 2131099777;
        public static int black70 = 2131099778;
        public static int black75 = 2131099779;
        public static int black80 = 2131099780;
        public static int black90 = 2131099781;
        public static int colorAccent = 2131099832;
        public static int dark = 2131099880;
        public static int dialogxColorBlue = 2131099953;
        public static int dialogxColorError = 2131099954;
        public static int dialogxColorMIUINotificationButton = 2131099955;
        public static int dialogxColorMIUINotificationButtonNight = 2131099956;
        public static int dialogxColorSubTip = 2131099957;
        public static int dialogxMIUIButtonBlueNormal = 2131099958;
        public static int dialogxMIUIButtonBlueNormalDark = 2131099959;
        public static int dialogxMIUIButtonBluePress = 2131099960;
        public static int dialogxMIUIButtonBluePressDark = 2131099961;
        public static int dialogxMIUIButtonGrayNormal = 2131099962;
        public static int dialogxMIUIButtonGrayNormalDark = 2131099963;
        public static int dialogxMIUIButtonGrayPress = 2131099964;
        public static int dialogxMIUIButtonGrayPressDark = 2131099965;
        public static int dialogxMIUIButtonText = 2131099966;
        public static int dialogxMIUIEditboxBkg = 2131099967;
        public static int dialogxMIUIEditboxBkgDark = 2131099968;
        public static int dialogxMIUIEditboxBkgDeepDark = 2131099969;
        public static int dialogxMIUIEditboxBlue = 2131099970;
        public static int dialogxMIUIItemSelectionBkg = 2131099971;
        public static int dialogxMIUIItemSelectionBkgDark = 2131099972;
        public static int dialogxMIUINotificationDark = 2131099973;
        public static int dialogxMIUISplitLine = 2131099974;
        public static int dialogxMIUITextDark = 2131099975;
        public static int dialogxWaitBkgDark = 2131099978;
        public static int dialogxWaitBkgLight = 2131099979;
        public static int empty = 2131099986;
        public static int high_light_color = 2131100002;
        public static int hint_color = 2131100005;
        public static int main_color = 2131100681;
        public static int sub_color = 2131101051;
        public static int white = 2131101149;
        public static int white10 = 2131101151;
        public static int white20 = 2131101154;
        public static int white25 = 2131101155;
        public static int white30 = 2131101156;
        public static int white40 = 2131101157;
        public static int white50 = 2131101159;
        public static int white60 = 2131101161;
        public static int white70 = 2131101163;
        public static int white75 = 2131101164;
        public static int white80 = 2131101166;
        public static int white90 = 2131101167;

        private color() {
        }
    }

    public static final class id {
        public static int bkg = 2131296492;
        public static int box_bkg = 2131296533;
        public static int box_body = 2131296534;
        public static int box_button = 2131296535;
        public static int box_content = 2131296536;
        public static int box_custom = 2131296538;
        public static int box_list = 2131296541;
        public static int box_root = 2131296546;
        public static int btn_selectNegative = 2131296632;
        public static int btn_selectOther = 2131296633;
        public static int btn_selectPositive = 2131296634;
        public static int close = 2131296806;
        public static int img_dialogx_menu_icon = 2131297435;
        public static int img_dialogx_menu_selection = 2131297436;
        public static int img_dialogx_pop_icon = 2131297437;
        public static int listMenu = 2131297944;
        public static int loading = 2131298020;
        public static int logo_iv = 2131298032;
        public static int scrollView = 2131298662;
        public static int space_dialogx_right_padding = 2131298779;
        public static int tv_loading = 2131299295;
        public static int txt_dialog_edit_tip = 2131299681;
        public static int txt_dialog_sub_tip = 2131299682;
        public static int txt_dialog_sub_title = 2131299683;
        public static int txt_dialog_tip = 2131299684;
        public static int txt_dialog_title = 2131299685;
        public static int txt_dialogx_button = 2131299686;
        public static int txt_dialogx_menu_text = 2131299687;
        public static int txt_dialogx_pop_message = 2131299688;
        public static int txt_dialogx_pop_title = 2131299690;
        public static int txt_input = 2131299692;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_syralix_loading = 2131493083;
        public static int hd_center_popup_dialog_dark = 2131493151;
        public static int item_dialogx_miui_bottom_menu_bottom_dark = 2131493192;
        public static int item_dialogx_miui_bottom_menu_bottom_light = 2131493193;
        public static int item_dialogx_miui_bottom_menu_center_dark = 2131493194;
        public static int item_dialogx_miui_bottom_menu_center_light = 2131493195;
        public static int item_dialogx_miui_bottom_menu_top_dark = 2131493196;
        public static int item_dialogx_miui_bottom_menu_top_light = 2131493197;
        public static int item_dialogx_miui_popmenu = 2131493198;
        public static int layout_dialogx_bottom_miui = 2131493243;
        public static int layout_dialogx_bottom_miui_dark = 2131493244;
        public static int layout_dialogx_miui = 2131493251;
        public static int layout_dialogx_miui_dark = 2131493252;
        public static int layout_dialogx_popmenu_miui = 2131493255;
        public static int layout_dialogx_popmenu_miui_dark = 2131493256;
        public static int layout_dialogx_popnotification_miui = 2131493259;
        public static int layout_dialogx_popnotification_miui_dark = 2131493260;

        private layout() {
        }
    }

    public static final class style {
        public static int dialogFullScreen = 2132018790;
        public static int dialogFullScreenDim = 2132018791;
        public static int dialogFullScreenNoDim = 2132018792;
        public static int dialogFullScreen_black = 2132018793;
        public static int float_bottom_window_animStyle = 2132018797;

        private style() {
        }
    }

    public static final class string {
        public static int loading = 2131952535;

        private string() {
        }
    }
}
