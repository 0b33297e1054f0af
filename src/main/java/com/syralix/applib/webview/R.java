package com.syralix.applib.webview;

/**
 * Resource IDs for the web view module.
 */
public final class R {

    private R() {}

    // ---- string ----
    public static final class string {
        private string() {}
        public static int hlweb_download_failed = 0x7f130355;
        public static int hlweb_download_in_progress = 0x7f130356;
        public static int hlweb_download_started = 0x7f130357;
        public static int hlweb_error_retry = 0x7f130358;
        public static int hlweb_error_title = 0x7f130359;
        public static int hlweb_file_picker_cancel = 0x7f13035a;
        public static int hlweb_file_picker_choose_album = 0x7f13035b;
        public static int hlweb_file_picker_choose_file = 0x7f13035c;
        public static int hlweb_file_picker_record_video = 0x7f13035d;
        public static int hlweb_file_picker_take_photo = 0x7f13035e;
        public static int hlweb_permission_file_content = 0x7f13035f;
        public static int hlweb_permission_go_setting = 0x7f130360;
        public static int hlweb_permission_request_title = 0x7f130361;
        public static int hlweb_video_back = 0x7f130362;
        public static int hlweb_video_exit = 0x7f130363;
        public static int hlweb_video_pause = 0x7f130364;
        public static int hlweb_video_play = 0x7f130365;
    }

    // ---- color ----
    public static final class color {
        private color() {}
        public static int hlweb_action_sheet_divider = 0x7f060196;
    }

    // ---- drawable ----
    public static final class drawable {
        private drawable() {}
        public static int ic_hlweb_back = 0x7f08047d;
        public static int ic_hlweb_close = 0x7f08047e;
        public static int ic_hlweb_error = 0x7f08047f;
        public static int ic_hlweb_video_back = 0x7f080480;
        public static int ic_hlweb_video_exit = 0x7f080481;
        public static int ic_hlweb_video_pause = 0x7f080482;
        public static int ic_hlweb_video_play = 0x7f080483;
    }

    // ---- style ----
    public static final class style {
        private style() {}
        public static int Theme_HlWeb = 0x7f1402fb;
        public static int Theme_HlWeb_ActionSheet = 0x7f1402fc;
        public static int Theme_HlWeb_FullscreenVideo = 0x7f1402fd;
        public static int Theme_HlWeb_Light = 0x7f1402fe;
    }

    // ---- anim ----
    public static final class anim {
        private anim() {}
        public static int hlweb_video_enter = 0x7f010037;
        public static int hlweb_video_exit = 0x7f010038;
    }
}
