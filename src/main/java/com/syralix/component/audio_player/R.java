package com.syralix.component.audio_player;

public final class R {
    private R() {
    }

    public static final class color {
        public static int audio_player_background = 2131099728;
        public static int selector_wav_player_time = 2131101046;

        private color() {
        }
    }

    public static final class dimen {
        public static int audio_player_border_radius = 2131165285;
        public static int audio_player_border_width = 2131165286;
        public static int audio_player_control_margin_vertical = 2131165287;
        public static int audio_player_play_height = 2131165288;
        public static int audio_player_play_margin_start = 2131165289;
        public static int audio_player_play_padding_horizontal = 2131165290;
        public static int audio_player_play_padding_vertical = 2131165291;
        public static int audio_player_play_width = 2131165292;
        public static int audio_player_seekbar_margin_horizontal = 2131165293;
        public static int audio_player_seekbar_padding_vertical = 2131165294;
        public static int audio_player_time_text_size = 2131165295;
        public static int audio_player_total_time_margin_end = 2131165296;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_audio_player_container = 2131231052;
        public static int ic_audio_player_pause = 2131231740;
        public static int ic_audio_player_play = 2131231741;
        public static int ic_audio_player_play_disable = 2131231742;

        private drawable() {
        }
    }

    public static final class id {
        public static int background = 2131296460;
        public static int iv_play_pause = 2131297693;
        public static int layout_empty_state = 2131297829;
        public static int seekbar_progress = 2131298688;
        public static int tv_current_time = 2131299130;
        public static int tv_total_time = 2131299599;

        private id() {
        }
    }

    public static final class layout {
        public static int view_audio_player = 2131493433;

        private layout() {
        }
    }
}
