package com.syralix.serviceterms;

public final class R {
    private R() {}

    public static final class attr {
        public static int clickBehaviour = 2130968923;
        public static int linkColor = 2130969717;
        public static int linkEndOffset = 2130969718;
        public static int linkStartOffset = 2130969719;
        public static int linkType = 2130969720;
        public static int text_pa = 2130970528;
        public static int text_private_policy = 2130970529;
        public static int text_user_agreement = 2130970530;
        public static int underlined = 2130970685;
        public static int url_private_policy = 2130970688;
        public static int url_user_agreement = 2130970689;
        public static int webUrl = 2130970787;

        private attr() {}
    }

    public static final class drawable {
        public static int ic_back = 2131231746;
        public static int selector_dialog_btn_cancel = 2131232411;
        public static int selector_dialog_btn_ok = 2131232412;
        public static int shape_dialog_cancel_btn = 2131232486;
        public static int shape_dialog_cancel_btn_on = 2131232487;
        public static int shape_dialog_ok_btn = 2131232488;
        public static int shape_dialog_ok_btn_on = 2131232489;
        public static int shape_pa_bg = 2131232515;

        private drawable() {}
    }

    public static final class id {
        public static int click = 2131296798;
        public static int copy = 2131296891;
        public static int dialog_bottom = 2131297107;
        public static int email = 2131297175;
        public static int fl_pa_title = 2131297237;
        public static int fl_usage_content = 2131297243;
        public static int iv_pa_back = 2131297681;
        public static int iv_pa_title = 2131297682;
        public static int iv_top = 2131297761;
        public static int longPress = 2131298033;
        public static int private_content = 2131298434;
        public static int private_title = 2131298435;
        public static int telephone = 2131298922;
        public static int tv_private_cancel = 2131299437;
        public static int tv_private_confirm = 2131299438;
        public static int web = 2131299851;

        private id() {}
    }

    public static final class layout {
        public static int activity_mine_usage = 2131492991;
        public static int dialog_private_agreement = 2131493085;
        public static int layout_pa_title = 2131493280;

        private layout() {}
    }

    public static final class string {
        public static int agree = 2131951826;
        public static int mine_private_title = 2131952732;
        public static int no_agree = 2131952850;
        public static int private_dialog_content = 2131952967;
        public static int private_dialog_title = 2131952968;
        public static int private_policy_btn = 2131952969;
        public static int private_policy_title = 2131952970;
        public static int user_agreement_btn = 2131953781;
        public static int user_agreement_title = 2131953783;

        private string() {}
    }

    public static final class style {
        public static int Dialog_Common = 2132017484;

        private style() {}
    }

    public static final class styleable {
        public static int ServiceTermsView_text_pa = 0x0;
        public static int ServiceTermsView_text_private_policy = 0x1;
        public static int ServiceTermsView_text_user_agreement = 0x2;
        public static int ServiceTermsView_url_private_policy = 0x3;
        public static int ServiceTermsView_url_user_agreement = 0x4;
        public static int hyperlink_text_view_attrs_clickBehaviour = 0x0;
        public static int hyperlink_text_view_attrs_linkColor = 0x1;
        public static int hyperlink_text_view_attrs_linkEndOffset = 0x2;
        public static int hyperlink_text_view_attrs_linkStartOffset = 0x3;
        public static int hyperlink_text_view_attrs_linkType = 0x4;
        public static int hyperlink_text_view_attrs_underlined = 0x5;
        public static int hyperlink_text_view_attrs_webUrl = 0x6;
        public static int[] ServiceTermsView = {
                2130970528, 2130970529, 2130970530, 2130970688, 2130970689
        };
        public static int[] hyperlink_text_view_attrs = {
                2130968923, 2130969717, 2130969718, 2130969719, 2130969720, 2130970685, 2130970787
        };

        private styleable() {}
    }
}
