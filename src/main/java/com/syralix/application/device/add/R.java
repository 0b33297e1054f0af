package com.syralix.application.device.add;

public final class R {
  private R() {}

  public static final class array {
    public static int array_product_names = 2130903042;

    private array() {}
  }

  public static final class color {
    public static int bg_color_1C = 2131099735;

    public static int bg_color_2B = 2131099737;

    public static int bg_color_38 = 2131099738;

    public static int bg_color_FF = 2131099750;

    public static int bg_color_black = 2131099753;

    public static int black = 2131099768;

    public static int text_color_1C = 2131101065;

    public static int text_color_66 = 2131101067;

    public static int text_color_99 = 2131101069;

    public static int text_color_AA = 2131101072;

    public static int text_color_CC = 2131101073;

    public static int text_color_DD = 2131101075;

    public static int text_color_E5 = 2131101076;

    public static int white = 2131101149;

    private color() {}
  }

  public static final class drawable {
    public static int bg_dialog_content = 2131231091;

    public static int ble_connect_device_confirm = 2131231279;

    public static int ble_searching = 2131231280;

    public static int hl_dialog_ble_search_bg = 2131231411;

    public static int lc_ble_sacn_ic = 2131232095;

    public static int selector_ble_device_check_bg = 2131232407;

    public static int selector_dialog_close = 2131232413;

    public static int shape_bottom_bg = 2131232470;

    public static int shape_device_add_background = 2131232480;

    private drawable() {}
  }

  public static final class id {
    public static int action_add_searching = 2131296337;

    public static int btn_connect_device = 2131296576;

    public static int btn_dialog_cancel = 2131296584;

    public static int btn_dialog_prompt = 2131296586;

    public static int ct_text_prompt = 2131297005;

    public static int dialog_bottom_tip = 2131297108;

    public static int dialog_content = 2131297113;

    public static int fragment_ble_add_searching = 2131297263;

    public static int im_close = 2131297382;

    public static int im_connect_prompt = 2131297385;

    public static int img_select = 2131297451;

    public static int iv_content_img = 2131297573;

    public static int iv_failed_show = 2131297607;

    public static int iv_help_point = 2131297619;

    public static int iv_pairing = 2131297687;

    public static int iv_product = 2131297704;

    public static int iv_research = 2131297721;

    public static int iv_searching_scaning = 2131297730;

    public static int layout_connect_error = 2131297824;

    public static int lin_searching_retry = 2131297915;

    public static int my_nav_host_fragment = 2131298219;

    public static int nav_graph_main = 2131298224;

    public static int number_one = 2131298289;

    public static int number_three = 2131298290;

    public static int number_two = 2131298291;

    public static int pair_view = 2131298368;

    public static int rv_device = 2131298576;

    public static int rv_search_result = 2131298609;

    public static int search_device = 2131298673;

    public static int text_one = 2131298940;

    public static int text_three = 2131298941;

    public static int text_two = 2131298942;

    public static int title_bar = 2131298964;

    public static int title_bar_view = 2131298979;

    public static int tv_connect_prompt = 2131299115;

    public static int tv_connect_state = 2131299116;

    public static int tv_device_name = 2131299153;

    public static int tv_device_result = 2131299154;

    public static int tv_mic_pair_tip = 2131299338;

    public static int tv_retry = 2131299484;

    public static int tv_rx_pair_tip = 2131299492;

    public static int tv_searching_check = 2131299502;

    public static int tv_searching_check_tip1 = 2131299503;

    public static int tv_searching_check_tip2 = 2131299504;

    public static int tv_searching_tip = 2131299505;

    public static int tv_searching_title = 2131299506;

    public static int tv_title = 2131299592;

    private id() {}
  }

  public static final class layout {
    public static int activity_device_add = 2131492945;

    public static int activity_moma_device_add = 2131492995;

    public static int dialog_ble_search_list = 2131493073;

    public static int dialog_prompt = 2131493095;

    public static int fragment_ble_add_search_result = 2131493106;

    public static int fragment_ble_moma_add_search_result = 2131493107;

    public static int item_device_search_result = 2131493183;

    public static int item_device_search_result_2 = 2131493184;

    public static int view_connect_result = 2131493439;

    public static int view_searching = 2131493456;

    public static int view_searching_retry = 2131493457;

    private layout() {}
  }

  public static final class mipmap {
    public static int ble_back = 2131689503;

    public static int ic_ble_search_failed = 2131689591;

    public static int ic_ble_search_tip1 = 2131689592;

    public static int ic_ble_search_tip2 = 2131689593;

    public static int ic_close_normal = 2131689611;

    public static int ic_close_pressed = 2131689612;

    public static int ic_connect_prompt = 2131689616;

    public static int ic_device_refresh = 2131689626;

    public static int ic_help_point = 2131689653;

    public static int lc_ble_connect_error_ic = 2131689810;

    public static int lc_ble_device_select_ic = 2131689811;

    public static int lc_ble_device_unselect_ic = 2131689812;

    public static int lc_close = 2131689813;

    private mipmap() {}
  }

  public static final class navigation {
    public static int nav_graph_main = 2131755009;

    public static int nav_graph_moma_main = 2131755010;

    private navigation() {}
  }

  public static final class style {
    public static int Theme_Hollyvox = 2132017922;

    private style() {}
  }
}
