package com.syralix.business.feedback;

public final class R {
  private R() {
  }

  public static final class attr {
    private attr() {
    }

    public static int dashColor = 0x7f04021f;

    public static int dashGap = 0x7f040220;

    public static int dashWidth = 0x7f040221;

    public static int feedbackColorAccent = 0x7f0402cc;

    public static int feedbackColorAccentDisabled = 0x7f0402cd;

    public static int feedbackColorBackground = 0x7f0402ce;

    public static int feedbackColorDivider = 0x7f0402cf;

    public static int feedbackColorEmptyStateIcon = 0x7f0402d0;

    public static int feedbackColorEmptyStateSurface = 0x7f0402d1;

    public static int feedbackColorEntryBackground = 0x7f0402d2;

    public static int feedbackColorFormBackground = 0x7f0402d3;

    public static int feedbackColorFormSurface = 0x7f0402d4;

    public static int feedbackColorHint = 0x7f0402d5;

    public static int feedbackColorHistoryIconSurface = 0x7f0402d6;

    public static int feedbackColorIcon = 0x7f0402d7;

    public static int feedbackColorIconSurface = 0x7f0402d8;

    public static int feedbackColorInputClear = 0x7f0402d9;

    public static int feedbackColorOnAccent = 0x7f0402da;

    public static int feedbackColorOnAccentDisabled = 0x7f0402db;

    public static int feedbackColorPhotoAddSurface = 0x7f0402dc;

    public static int feedbackColorProductModelSurface = 0x7f0402dd;

    public static int feedbackColorSelectionPressed = 0x7f0402de;

    public static int feedbackColorSelectionSurface = 0x7f0402df;

    public static int feedbackColorStatusCompleted = 0x7f0402e0;

    public static int feedbackColorStatusPending = 0x7f0402e1;

    public static int feedbackColorSurface = 0x7f0402e2;

    public static int feedbackColorSurfacePressed = 0x7f0402e3;

    public static int feedbackColorTextPrimary = 0x7f0402e4;

    public static int feedbackColorTextSecondary = 0x7f0402e5;

    public static int feedbackColorTimelineContentSurface = 0x7f0402e6;

    public static int feedbackColorTimelineSurface = 0x7f0402e7;

    /**
     * 是否显示反馈按钮
     */
    public static int isShowFeedback = 0x7f0403a4;

    /**
     * 是否显示调研按钮
     */
    public static int isShowSurvey = 0x7f0403a5;
  }

  public static final class layout {
    private layout() {
    }

    public static int activity_feedback_details = 0x7f0c005e;

    public static int activity_feedback_entrance = 0x7f0c005f;

    public static int activity_help_center = 0x7f0c0068;

    public static int activity_history_feedback = 0x7f0c0069;

    public static int activity_jump_common_problem = 0x7f0c0077;

    public static int activity_jump_product_introduce = 0x7f0c0078;

    public static int activity_problem_answer = 0x7f0c008f;

    public static int activity_question_feedback = 0x7f0c0092;

    public static int activity_radio_tutorial = 0x7f0c0093;

    public static int activity_send_success = 0x7f0c009b;

    public static int activity_video_player = 0x7f0c00a6;

    public static int dialog_product_model = 0x7f0c00de;

    public static int fd_dialog_base_layout = 0x7f0c00f0;

    public static int fragment_dialog_survey = 0x7f0c00f6;

    public static int fragment_history_feedback_all = 0x7f0c00f8;

    public static int fragment_history_feedback_deal = 0x7f0c00f9;

    public static int fragment_radio_list = 0x7f0c010d;

    public static int item_common_problem = 0x7f0c0134;

    public static int item_entrance_question_feedback = 0x7f0c0150;

    public static int item_grid_detail_photo = 0x7f0c0154;

    public static int item_grid_photo = 0x7f0c0155;

    public static int item_grid_radio = 0x7f0c0156;

    public static int item_history_feedback = 0x7f0c0157;

    public static int item_jump_common_problem = 0x7f0c0158;

    public static int item_jump_product_list = 0x7f0c0159;

    public static int item_problem_type = 0x7f0c0163;

    public static int item_product_introduction = 0x7f0c0164;

    public static int item_product_model = 0x7f0c0165;

    public static int item_radio_label = 0x7f0c0166;

    public static int item_radio_video = 0x7f0c0167;

    public static int layout_no_history = 0x7f0c019a;

    public static int layout_no_network = 0x7f0c019c;

    public static int loading_dialog_view = 0x7f0c01b1;

    public static int photo_limit_dialog = 0x7f0c01fe;

    public static int view_feedback = 0x7f0c0244;
  }

  public static final class id {
    private id() {
    }

    public static int add_item_image = 0x7f090078;

    public static int allNumberTV = 0x7f090086;

    public static int banner = 0x7f0900d0;

    public static int blur_view = 0x7f090105;

    public static int btn_negative = 0x7f090160;

    public static int btn_positive = 0x7f090169;

    public static int btn_product_model_confirm = 0x7f09016c;

    public static int btn_submit_feedback = 0x7f09017f;

    public static int btn_user_help = 0x7f090182;

    public static int btn_user_no_help = 0x7f090183;

    public static int circle_deal_with = 0x7f0901b5;

    public static int circle_deal_with_change = 0x7f0901b6;

    public static int circle_deal_with_next = 0x7f0901b7;

    public static int cl_container = 0x7f0901c9;

    public static int cl_fb = 0x7f0901d9;

    public static int cl_help = 0x7f0901de;

    public static int cs_bottom_menu = 0x7f090281;

    public static int ct_add_success = 0x7f090285;

    public static int ct_click_product_to_more = 0x7f09028e;

    public static int ct_click_radio_to_more = 0x7f09028f;

    public static int ct_click_to_more = 0x7f090290;

    public static int ct_common_problem = 0x7f090291;

    public static int ct_dividing_line = 0x7f090296;

    public static int ct_ed_text = 0x7f090297;

    public static int ct_feedback_content = 0x7f09029a;

    public static int ct_feedback_status = 0x7f09029b;

    public static int ct_feedback_timeline = 0x7f09029c;

    public static int ct_finish = 0x7f09029d;

    public static int ct_help_common_problem = 0x7f09029f;

    public static int ct_help_item_all = 0x7f0902a0;

    public static int ct_help_product_description = 0x7f0902a1;

    public static int ct_help_radio_tutorial = 0x7f0902a2;

    public static int ct_history_feedback_deal = 0x7f0902a3;

    public static int ct_history_feedback_send = 0x7f0902a4;

    public static int ct_item_history_feedback = 0x7f0902a6;

    public static int ct_jump_problem_feedback = 0x7f0902a7;

    public static int ct_no_history = 0x7f0902c3;

    public static int ct_online_service = 0x7f0902cc;

    public static int ct_photo_all_num = 0x7f0902d2;

    public static int ct_problem_main_passage = 0x7f0902d3;

    public static int ct_product_model = 0x7f0902d4;

    public static int ct_radio_video = 0x7f0902d5;

    public static int ct_report_app_log = 0x7f0902d8;

    public static int ct_user_account_detail = 0x7f0902fc;

    public static int ct_user_btn_like_or_not = 0x7f0902fd;

    public static int ct_user_message_field = 0x7f0902fe;

    public static int ct_video_back_home_bg = 0x7f0902ff;

    public static int ct_video_control = 0x7f090300;

    public static int ct_video_desc = 0x7f090301;

    public static int ct_video_item = 0x7f090302;

    public static int currentNumberTV = 0x7f09030c;

    public static int detail_toolbar = 0x7f090335;

    public static int et_suggest = 0x7f0903b5;

    public static int et_user_message = 0x7f0903b6;

    public static int feedback_entrance_toolbar = 0x7f0903c2;

    public static int gd_item_question_type = 0x7f090407;

    public static int grid_photo = 0x7f090415;

    public static int history_toolbar = 0x7f09042e;

    public static int ib_close = 0x7f09043c;

    public static int im_common_problem_more = 0x7f090467;

    public static int im_deal_status = 0x7f09046a;

    public static int im_delete_photo = 0x7f09046b;

    public static int im_detail_video_bg = 0x7f09046c;

    public static int im_feedback_status = 0x7f09046d;

    public static int im_jump_problem_feedback = 0x7f09046f;

    public static int im_jump_product = 0x7f090470;

    public static int im_load_photo = 0x7f090471;

    public static int im_no_feedback = 0x7f090472;

    public static int im_no_net = 0x7f090473;

    public static int im_online_customer_service = 0x7f090474;

    public static int im_product = 0x7f090475;

    public static int im_product_model_arrow = 0x7f090476;

    public static int im_product_more = 0x7f090477;

    public static int im_product_radio = 0x7f090478;

    public static int im_radio = 0x7f090479;

    public static int im_radio_more = 0x7f09047a;

    public static int im_report_app_log = 0x7f09047b;

    public static int im_send_like = 0x7f09047c;

    public static int im_suggest_Required = 0x7f09047d;

    public static int im_type_Required = 0x7f09047e;

    public static int im_type_icon = 0x7f09047f;

    public static int im_user_message_clear = 0x7f090481;

    public static int im_video_back_home = 0x7f090482;

    public static int im_video_cover = 0x7f090483;

    public static int im_video_full_screen = 0x7f090484;

    public static int im_video_good = 0x7f090485;

    public static int im_video_pause = 0x7f090486;

    public static int im_video_play = 0x7f090487;

    public static int im_video_start = 0x7f090488;

    public static int im_web_picture = 0x7f090489;

    public static int in_common_problem_no_net = 0x7f0904b3;

    public static int in_help_center_no_net = 0x7f0904b4;

    public static int in_overlay_on_all_history = 0x7f0904b6;

    public static int in_overlay_on_deal_history = 0x7f0904b7;

    public static int in_overlay_send_success = 0x7f0904b8;

    public static int in_product_list_no_net = 0x7f0904b9;

    public static int in_radio_no_net = 0x7f0904ba;

    public static int item_type_root = 0x7f0904fb;

    public static int iv_detail_back = 0x7f09052c;

    public static int iv_entrance_question = 0x7f090540;

    public static int iv_feedback_entrance_back = 0x7f090548;

    public static int iv_history_back = 0x7f090554;

    public static int iv_loading = 0x7f090571;

    public static int iv_product_model = 0x7f0905ab;

    public static int iv_product_model_close = 0x7f0905ac;

    public static int iv_product_model_radio = 0x7f0905ad;

    public static int iv_question_back = 0x7f0905b1;

    public static int iv_survey_close = 0x7f0905d3;

    public static int layout_product_model_dialog = 0x7f09063f;

    public static int limit_btn_know = 0x7f090675;

    public static int limit_message = 0x7f090676;

    public static int limit_title = 0x7f090677;

    public static int linear_radio_show = 0x7f090696;

    public static int ll_buttons = 0x7f0906a2;

    public static int ns_help_center = 0x7f0907ed;

    public static int question_root_view = 0x7f0908b1;

    public static int question_toolbar = 0x7f0908b2;

    public static int radio_tab_view = 0x7f0908b7;

    public static int radio_video_play = 0x7f0908b8;

    public static int radio_view_pager = 0x7f0908b9;

    public static int root_common_problem = 0x7f090900;

    public static int rv_common_entrances = 0x7f09090d;

    public static int rv_common_problem = 0x7f09090e;

    public static int rv_history_feedback_all = 0x7f090919;

    public static int rv_history_feedback_deal = 0x7f09091a;

    public static int rv_history_grid_photo = 0x7f09091b;

    public static int rv_label = 0x7f09091c;

    public static int rv_list_common_problem = 0x7f09091e;

    public static int rv_list_product_description = 0x7f090920;

    public static int rv_list_radio_tutorial = 0x7f090921;

    public static int rv_product_models = 0x7f090929;

    public static int rv_production_introduction = 0x7f09092a;

    public static int rv_radio_type_all = 0x7f09092b;

    public static int sc_feedback_details = 0x7f090954;

    public static int sc_question_feedback = 0x7f090959;

    public static int smart_refresh_layout = 0x7f0909cb;

    public static int survey_banner = 0x7f090a1e;

    public static int tab_view = 0x7f090a52;

    public static int title_common_problem = 0x7f090aa4;

    public static int title_common_problem_detail = 0x7f090aa5;

    public static int title_help = 0x7f090aa6;

    public static int title_production_introduction = 0x7f090aa7;

    public static int title_radio_tutorial = 0x7f090aa8;

    public static int title_video_item_play = 0x7f090aaa;

    public static int tv_answer_has_help = 0x7f090aeb;

    public static int tv_check_net = 0x7f090b19;

    public static int tv_common_problem_content = 0x7f090b1f;

    public static int tv_common_problem_more = 0x7f090b20;

    public static int tv_common_problem_num = 0x7f090b21;

    public static int tv_contact_message = 0x7f090b31;

    public static int tv_contact_title = 0x7f090b32;

    public static int tv_current_video_time_num = 0x7f090b3b;

    public static int tv_deal_item_number = 0x7f090b3e;

    public static int tv_deal_order_number = 0x7f090b3f;

    public static int tv_deal_process_content = 0x7f090b40;

    public static int tv_deal_process_deal_content = 0x7f090b41;

    public static int tv_deal_status = 0x7f090b42;

    public static int tv_deal_title = 0x7f090b43;

    public static int tv_detail_problem_describe_title = 0x7f090b49;

    public static int tv_detail_problem_title = 0x7f090b4a;

    public static int tv_detail_problem_type = 0x7f090b4b;

    public static int tv_detail_problem_type_title = 0x7f090b4c;

    public static int tv_detail_video_time = 0x7f090b4d;

    public static int tv_dialog_title = 0x7f090b57;

    public static int tv_entrance_question_name = 0x7f090b7b;

    public static int tv_feedback_order_number = 0x7f090b86;

    public static int tv_feedback_order_title = 0x7f090b87;

    public static int tv_feedback_status_title = 0x7f090b88;

    public static int tv_feedback_time = 0x7f090b89;

    public static int tv_help_title_one = 0x7f090bad;

    public static int tv_help_title_three = 0x7f090bae;

    public static int tv_help_title_two = 0x7f090baf;

    public static int tv_history_feedback_time = 0x7f090bb0;

    public static int tv_jump_problem_content = 0x7f090bcd;

    public static int tv_jump_problem_feedback = 0x7f090bce;

    public static int tv_jump_problem_num = 0x7f090bcf;

    public static int tv_jump_product_name = 0x7f090bd0;

    public static int tv_label_message = 0x7f090bd5;

    public static int tv_like_video_num = 0x7f090bda;

    public static int tv_message = 0x7f090bec;

    public static int tv_no_feedback = 0x7f090c2c;

    public static int tv_no_message = 0x7f090c30;

    public static int tv_no_net = 0x7f090c33;

    public static int tv_online_service = 0x7f090c42;

    public static int tv_photo_current_num = 0x7f090c5b;

    public static int tv_photo_num = 0x7f090c5c;

    public static int tv_play_num = 0x7f090c5f;

    public static int tv_play_volume_num = 0x7f090c60;

    public static int tv_problem_deal_with = 0x7f090c72;

    public static int tv_problem_describe_message = 0x7f090c73;

    public static int tv_problem_title_first = 0x7f090c74;

    public static int tv_problem_title_second = 0x7f090c75;

    public static int tv_problem_title_third = 0x7f090c76;

    public static int tv_process_feedback_title = 0x7f090c77;

    public static int tv_process_finish_title = 0x7f090c78;

    public static int tv_process_receiving_time = 0x7f090c79;

    public static int tv_product_model = 0x7f090c7b;

    public static int tv_product_model_title = 0x7f090c7c;

    public static int tv_product_more = 0x7f090c7d;

    public static int tv_product_name = 0x7f090c7e;

    public static int tv_question_record = 0x7f090c86;

    public static int tv_radio_more = 0x7f090c87;

    public static int tv_radio_name = 0x7f090c88;

    public static int tv_report_app_log = 0x7f090c97;

    public static int tv_send_feedback_title = 0x7f090cbe;

    public static int tv_thanks_content = 0x7f090cf2;

    public static int tv_type_name = 0x7f090d20;

    public static int tv_user_good = 0x7f090d2d;

    public static int tv_video_duration = 0x7f090d37;

    public static int tv_video_good_num = 0x7f090d38;

    public static int tv_video_message = 0x7f090d39;

    public static int tv_video_name = 0x7f090d3a;

    public static int video_seek_bar = 0x7f090dac;

    public static int video_smart_refresh_layout = 0x7f090dad;

    public static int view_dashed_line = 0x7f090db7;

    public static int view_dashed_line_left = 0x7f090db8;

    public static int view_dashed_line_right = 0x7f090db9;

    public static int view_middle = 0x7f090dc1;

    public static int view_pager = 0x7f090dca;

    public static int view_show_photo = 0x7f090dd3;

    public static int view_tab_indicator = 0x7f090dd4;
  }

  public static final class dimen {
    private dimen() {
    }

    public static int ac_avatar_change_dialog_padding = 0x7f070051;

    public static int ac_avatar_change_dialog_text_size = 0x7f070052;

    public static int ac_avatar_size = 0x7f070053;

    public static int ac_button_text_size = 0x7f070054;

    public static int ac_dialog_horizontal_margin = 0x7f070055;

    public static int ac_fusion_content_text_size = 0x7f070056;

    public static int ac_fusion_edit_text_height = 0x7f070057;

    public static int ac_fusion_input_box_size = 0x7f070058;

    public static int ac_fusion_input_text_size = 0x7f070059;

    public static int ac_fusion_other_login_bottom_margin = 0x7f07005a;

    public static int ac_fusion_small_content_text_size = 0x7f07005b;

    public static int ac_horizontal_margin = 0x7f07005c;

    public static int ac_horizontal_padding = 0x7f07005d;

    public static int ac_text_30_size = 0x7f07005f;

    public static int ac_title_bar_height = 0x7f070060;

    public static int ac_title_bar_horizontal_padding = 0x7f070061;

    public static int ac_title_bar_text_size = 0x7f070062;

    public static int ac_title_text_size = 0x7f070063;

    public static int dp_36 = 0x7f070129;

    public static int feedback_detail_photo_size = 0x7f07012d;

    public static int feedback_form_photo_size = 0x7f07012e;

    public static int feedback_grid_photo_spacing = 0x7f07012f;

    public static int spacing = 0x7f07070c;
  }

  public static final class string {
    private string() {
    }

    public static int all_devices = 0x7f1300d3;

    public static int audio_permission_message = 0x7f1300e7;

    public static int camera = 0x7f130185;

    public static int check_network = 0x7f1301cc;

    public static int colon_connection_way = 0x7f1301d3;

    public static int colon_problem_description = 0x7f1301d4;

    public static int colon_problem_type = 0x7f1301d5;

    public static int common_problem = 0x7f130204;

    public static int common_problem_detail = 0x7f130205;

    public static int common_problem_user_any_help = 0x7f130206;

    public static int complaints = 0x7f130210;

    public static int confirm = 0x7f130224;

    public static int connection_way = 0x7f13022e;

    public static int content_more = 0x7f130238;

    public static int dialog_cancel = 0x7f130284;

    public static int dialog_confirm = 0x7f130285;

    public static int dialog_deny_permission_message = 0x7f130288;

    public static int dialog_permission_empty = 0x7f13028e;

    public static int dialog_permission_message = 0x7f13028f;

    public static int edit_current_num = 0x7f1302bf;

    public static int edit_hint_connection_message = 0x7f1302c0;

    public static int edit_hint_text = 0x7f1302c1;

    public static int edit_hint_total_num = 0x7f1302c2;

    public static int fb_fun_abnormal = 0x7f1302e4;

    public static int feedback_process_status_title = 0x7f1302e9;

    public static int feedback_status_finish = 0x7f1302ea;

    public static int feedback_status_finish_message = 0x7f1302eb;

    public static int feedback_status_not_processed = 0x7f1302ec;

    public static int file_size_large = 0x7f1302ef;

    public static int file_upload_fail = 0x7f1302f0;

    public static int functional_failure = 0x7f130304;

    public static int go_settings_permissions_open = 0x7f130317;

    public static int help_center = 0x7f130348;

    public static int helpful = 0x7f130349;

    public static int helpless = 0x7f13034a;

    public static int hint_deal_with_content = 0x7f13034e;

    public static int history_feedback_all = 0x7f13034f;

    public static int history_feedback_deal_with = 0x7f130350;

    public static int history_feedback_detail_title = 0x7f130351;

    public static int history_feedback_title = 0x7f130352;

    public static int limit_dialog_btn_message = 0x7f130393;

    public static int limit_dialog_message = 0x7f130394;

    public static int limit_dialog_title = 0x7f130395;

    public static int mic = 0x7f130428;

    public static int no_feedback = 0x7f1304d7;

    public static int no_net_message = 0x7f1304db;

    public static int no_network = 0x7f1304dc;

    public static int notifications = 0x7f1304ed;

    public static int online_service = 0x7f1304f9;

    public static int other_problem = 0x7f130507;

    public static int permission_for_avatar = 0x7f130512;

    public static int permission_request = 0x7f13051b;

    public static int preview_pdf_base_url = 0x7f130546;

    public static int problem_description = 0x7f13054b;

    public static int problem_feedback = 0x7f13054c;

    public static int problem_type = 0x7f13054d;

    public static int product_description = 0x7f130562;

    public static int product_model = 0x7f130564;

    public static int product_model_close = 0x7f130565;

    public static int product_model_confirm = 0x7f130566;

    public static int product_model_none = 0x7f130567;

    public static int production_suggest = 0x7f13056a;

    public static int ps_finish_num = 0x7f1305c2;

    public static int ps_normal_select_num = 0x7f1305ce;

    public static int ps_preview = 0x7f1305d6;

    public static int ps_preview_number = 0x7f1305d9;

    public static int read_media_audio = 0x7f1305fb;

    public static int read_media_imaged = 0x7f1305fc;

    public static int read_media_video = 0x7f1305fd;

    public static int read_storage = 0x7f1305fe;

    public static int record = 0x7f130604;

    public static int report_app_log = 0x7f13063b;

    public static int select_product_model = 0x7f13067f;

    public static int send_feedback = 0x7f13069c;

    public static int storage_permission = 0x7f13078f;

    public static int submit_fail = 0x7f13079d;

    public static int submit_feedback = 0x7f13079e;

    public static int submitting = 0x7f13079f;

    public static int suggestion_feedback = 0x7f1307a1;

    public static int transmission_c_one = 0x7f130836;

    public static int transmission_four_hundred_s = 0x7f130837;

    public static int transmission_four_hundred_s_pro = 0x7f130838;

    public static int transmission_four_hundred_s_pro_two = 0x7f130839;

    public static int transmission_four_k = 0x7f13083a;

    public static int transmission_h = 0x7f13083b;

    public static int transmission_m_one = 0x7f13083c;

    public static int transmission_m_two = 0x7f13083d;

    public static int transmission_s = 0x7f13083e;

    public static int transmission_seven = 0x7f13083f;

    public static int user_deal_no_permission = 0x7f130878;

    public static int user_do_noting = 0x7f130879;

    public static int user_good = 0x7f13087a;

    public static int user_thanks = 0x7f13087b;

    public static int video_any_help = 0x7f130891;

    public static int video_time = 0x7f130892;

    public static int video_tutorial = 0x7f130893;

    public static int welcome_feedback_content = 0x7f1308c4;

    public static int work_order_number = 0x7f1308d5;

    public static int write_storage = 0x7f1308d6;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int bg_btn_not_submit = 0x7f080155;

    public static int bg_btn_submit = 0x7f080157;

    public static int bg_circle_complete_history = 0x7f08015f;

    public static int bg_circle_deal_history = 0x7f080160;

    public static int bg_circle_deal_inner = 0x7f080161;

    public static int bg_circle_deal_outer = 0x7f080162;

    public static int bg_circle_deal_shape = 0x7f080163;

    public static int bg_circle_finish_inner = 0x7f080164;

    public static int bg_circle_finish_outer = 0x7f080165;

    public static int bg_circle_history_orange = 0x7f080166;

    public static int bg_common_problem = 0x7f080169;

    public static int bg_deal_process = 0x7f08016e;

    public static int bg_feedback_contact_field = 0x7f08017e;

    public static int bg_feedback_details = 0x7f08017f;

    public static int bg_feedback_entrance = 0x7f080180;

    public static int bg_feedback_form_field = 0x7f080181;

    public static int bg_feedback_history_icon = 0x7f080182;

    public static int bg_feedback_photo_add = 0x7f080183;

    public static int bg_feedback_photo_image = 0x7f080184;

    public static int bg_feedback_product_model_field = 0x7f080185;

    public static int bg_feedback_selection = 0x7f080186;

    public static int bg_feedback_selection_pressed = 0x7f080187;

    public static int bg_feedback_timeline_card = 0x7f080188;

    public static int bg_feedback_timeline_content = 0x7f080189;

    public static int bg_finish_circle_staus = 0x7f080194;

    public static int bg_history_feedback = 0x7f0801b5;

    public static int bg_level_dash_line = 0x7f0801bb;

    public static int bg_limit_dialog = 0x7f0801bc;

    public static int bg_product_model_close = 0x7f0801d4;

    public static int bg_product_model_confirm = 0x7f0801d5;

    public static int bg_product_model_dialog = 0x7f0801d6;

    public static int bg_product_model_dialog_edge_to_edge = 0x7f0801d7;

    public static int bg_radio_label = 0x7f0801db;

    public static int bg_radio_play_num = 0x7f0801dc;

    public static int bg_timeline_green_current = 0x7f080209;

    public static int bg_timeline_green_history = 0x7f08020a;

    public static int bg_timeline_orange_current = 0x7f08020b;

    public static int bg_timeline_orange_history = 0x7f08020c;

    public static int bg_user_like_btn = 0x7f080215;

    public static int bg_user_like_light = 0x7f080216;

    public static int bg_video_play_bottom = 0x7f08021a;

    public static int bg_video_play_top = 0x7f08021b;

    public static int fd_bg_seekbar_background = 0x7f08029a;

    public static int fd_bg_seekbar_circle_normal = 0x7f08029b;

    public static int ic_add_like = 0x7f0803f7;

    public static int ic_add_no_like = 0x7f0803f8;

    public static int ic_customer_service = 0x7f08043d;

    public static int ic_feedback_add_figma = 0x7f08045a;

    public static int ic_feedback_back_figma = 0x7f08045b;

    public static int ic_feedback_delete_figma = 0x7f08045c;

    public static int ic_feedback_detail_status_complete_figma = 0x7f08045d;

    public static int ic_feedback_detail_status_pending_figma = 0x7f08045e;

    public static int ic_feedback_detail_status_processing_figma = 0x7f08045f;

    public static int ic_feedback_empty_figma = 0x7f080460;

    public static int ic_feedback_empty_figma_light = 0x7f080461;

    public static int ic_feedback_entry_function_figma = 0x7f080462;

    public static int ic_feedback_entry_opinion_figma = 0x7f080463;

    public static int ic_feedback_input_clear = 0x7f080464;

    public static int ic_feedback_input_clear_figma = 0x7f080465;

    public static int ic_feedback_log_checked = 0x7f080466;

    public static int ic_feedback_log_unchecked = 0x7f080467;

    public static int ic_feedback_photo_add = 0x7f080468;

    public static int ic_feedback_record_type_a_figma = 0x7f080469;

    public static int ic_feedback_record_type_b_figma = 0x7f08046a;

    public static int ic_feedback_type_complaint_figma = 0x7f08046b;

    public static int ic_feedback_type_product_figma = 0x7f08046c;

    public static int ic_functional_failure = 0x7f080470;

    public static int ic_functional_failure_click = 0x7f080471;

    public static int ic_jump_problem_feedback = 0x7f08048a;

    public static int ic_launcher_background = 0x7f08048e;

    public static int ic_launcher_foreground = 0x7f08048f;

    public static int ic_like_num_dark = 0x7f080490;

    public static int ic_no_net = 0x7f0804b2;

    public static int ic_other_problem = 0x7f0804b9;

    public static int ic_other_problem_click = 0x7f0804ba;

    public static int ic_play = 0x7f0804c6;

    public static int ic_play_num_dark = 0x7f0804c8;

    public static int ic_product_model_close = 0x7f0804cf;

    public static int ic_product_model_close_normal = 0x7f0804d0;

    public static int ic_product_model_close_pressed = 0x7f0804d1;

    public static int ic_product_model_none = 0x7f0804d2;

    public static int ic_product_model_radio_checked = 0x7f0804d3;

    public static int ic_product_model_radio_selected = 0x7f0804d4;

    public static int ic_product_model_radio_selector = 0x7f0804d5;

    public static int ic_product_model_radio_unchecked = 0x7f0804d6;

    public static int ic_product_model_radio_unselected = 0x7f0804d7;

    public static int ic_required = 0x7f0804ee;

    public static int ic_shrink_screen = 0x7f080500;

    public static int ic_tab_indicator = 0x7f080512;

    public static int ic_title_back_home = 0x7f080514;

    public static int ic_to_more = 0x7f080517;

    public static int ic_user_think_good = 0x7f080529;

    public static int ic_user_think_no_good = 0x7f08052a;

    public static int ic_video_back_home = 0x7f080531;

    public static int ic_video_full_screen = 0x7f080532;

    public static int ic_video_good = 0x7f080533;

    public static int ic_video_pause = 0x7f080534;

    public static int ic_video_start = 0x7f080535;

    public static int send_like = 0x7f0806bc;

    public static int shape_feedback_bg = 0x7f0806f1;

    public static int tab_indicator = 0x7f08071e;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int bg_radio_seven = 0x7f0f0016;

    public static int fd_ic_radio_background = 0x7f0f0059;

    public static int ic_complaints = 0x7f0f008f;

    public static int ic_fb_dysfunction = 0x7f0f00a5;

    public static int ic_fb_suggestion = 0x7f0f00a6;

    public static int ic_feedback = 0x7f0f00a7;

    public static int ic_help = 0x7f0f00b4;

    public static int ic_home_survey_default = 0x7f0f00be;

    public static int ic_launcher = 0x7f0f00c0;

    public static int ic_launcher_round = 0x7f0f00c1;

    public static int ic_loading = 0x7f0f00c3;

    public static int ic_mine_survey_default = 0x7f0f00e0;

    public static int ic_radio_jiying_seven = 0x7f0f0113;

    public static int ic_survey_dialog_close = 0x7f0f0124;

    public static int ic_transmission_400s = 0x7f0f012e;

    public static int ic_transmission_400s_pro = 0x7f0f012f;

    public static int ic_transmission_400s_pro2 = 0x7f0f0130;

    public static int ic_transmission_4k = 0x7f0f0131;

    public static int ic_transmission_c1 = 0x7f0f0132;

    public static int ic_transmission_h = 0x7f0f0133;

    public static int ic_transmission_m1 = 0x7f0f0134;

    public static int ic_transmission_m2 = 0x7f0f0135;

    public static int ic_transmission_s = 0x7f0f0136;
  }

  public static final class array {
    private array() {
    }

    public static int array_fb_entrance_icon = 0x7f030000;

    public static int array_fb_entrance_name = 0x7f030001;
  }

  public static final class color {
    private color() {
    }

    public static int ac_default_immersive_mode_color = 0x7f060024;

    public static int ac_title_text_color = 0x7f06003f;

    public static int allC = 0x7f060045;

    public static int bg_feedback_details = 0x7f060070;

    public static int bg_history_feedback = 0x7f060071;

    public static int bg_ten_percent_white = 0x7f060076;

    public static int bg_type_problem = 0x7f060077;

    public static int black = 0x7f060078;

    public static int black80 = 0x7f060084;

    public static int btn_gradient_end = 0x7f0600a5;

    public static int btn_gradient_start = 0x7f0600a6;

    public static int btn_gradient_start_10 = 0x7f0600a7;

    public static int btn_to_feedback = 0x7f0600a9;

    public static int btn_user_like = 0x7f0600aa;

    public static int circle_deal_status = 0x7f0600b7;

    public static int colorPrimary = 0x7f0600b9;

    public static int common_color = 0x7f0600d7;

    public static int common_problem_num_one = 0x7f0600e3;

    public static int common_problem_num_three = 0x7f0600e4;

    public static int common_problem_num_two = 0x7f0600e5;

    public static int detail_video_num = 0x7f06012f;

    public static int edit_hint_text = 0x7f060150;

    public static int eighty_percent_black = 0x7f060151;

    public static int feedback_timeline_complete_line = 0x7f060155;

    public static int feedback_timeline_pending_line = 0x7f060156;

    public static int green_circle_deal_status = 0x7f06015b;

    public static int label_no_select = 0x7f06019b;

    public static int nav_bar_background = 0x7f0604e6;

    public static int nav_bar_preview = 0x7f0604e7;

    public static int product_model_confirm = 0x7f06050d;

    public static int product_model_dialog_background = 0x7f06050e;

    public static int product_model_dialog_text = 0x7f06050f;

    public static int product_model_radio = 0x7f060510;

    public static int select_circle_num = 0x7f06056b;

    public static int selector_text_color = 0x7f060575;

    public static int sixty_percent_btn_gradient_end = 0x7f060577;

    public static int sixty_percent_btn_gradient_start = 0x7f060578;

    public static int sixty_percent_circle_deal_status = 0x7f060579;

    public static int sixty_percent_green_circle_status = 0x7f06057a;

    public static int table_view = 0x7f060585;

    public static int thirty_percent_circle_deal_status = 0x7f0605a1;

    public static int thirty_percent_green_circle_status = 0x7f0605a2;

    public static int thirty_six_percent_green_circle_status = 0x7f0605a3;

    public static int tv_no_account = 0x7f0605a9;

    public static int twenty_percent_black = 0x7f0605aa;

    public static int white = 0x7f0605dd;

    public static int white18 = 0x7f0605e1;

    public static int white30 = 0x7f0605e4;

    public static int white60 = 0x7f0605e9;
  }

  public static final class style {
    private style() {
    }

    public static int Base_Theme_UserFeedbackApplication = 0x7f140082;

    public static int DefaultDialogStyle = 0x7f140143;

    public static int MyCustomTabTextAppearance = 0x7f140181;

    public static int TabStyle = 0x7f140241;

    public static int ThemeOverlay_HollyFeedback_LoadingDialog = 0x7f1403b4;

    public static int ThemeOverlay_HollyFeedback_ProductModelDialog = 0x7f1403b5;

    public static int Theme_HollyFeedback_Dark = 0x7f140300;

    public static int Theme_HollyFeedback_Light = 0x7f140301;

    public static int Theme_UserFeedbackApplication = 0x7f1403a8;

    public static int Widget_HollyFeedback_BottomSheet_Transparent = 0x7f1404ad;
  }

  public static final class styleable {
    private styleable() {
    }

    public static int[] DashedLineView = { 0x7f04021f, 0x7f040220, 0x7f040221, 0x7f040222, 0x7f040223, 0x7f040224, 0x7f040225, 0x7f040226, 0x7f040227 };

    public static int DashedLineView_dashColor = 0;

    public static int DashedLineView_dashGap = 1;

    public static int DashedLineView_dashWidth = 2;

    public static int DashedLineView_dashedDashGap = 3;

    public static int DashedLineView_dashedDashLength = 4;

    public static int DashedLineView_dashedLineColor = 5;

    public static int DashedLineView_dashedLineOrientation = 6;

    public static int DashedLineView_dashedLineWidth = 7;

    public static int DashedLineView_dashedPhaseRatio = 8;

    public static int[] FeedbackView = { 0x7f0403a4, 0x7f0403a5 };

    public static int FeedbackView_isShowFeedback = 0;

    public static int FeedbackView_isShowSurvey = 1;
  }
}
