package com.bribelor.scpxds;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 0x7f010000;
        public static final int click_txt_color = 0x7f010001;
        public static final int colorAccent = 0x7f010002;
        public static final int colorPrimary = 0x7f010003;
        public static final int colorPrimaryDark = 0x7f010004;
        public static final int white = 0x7f010005;

        private color() {}
    }

    public static final class drawable {
        public static final int app_icon = 0x7f020000;
        public static final int mylaunch_back = 0x7f020001;

        private drawable() {}
    }

    public static final class id {
        public static final int CloseButton = 0x7f030000;
        public static final int WebView = 0x7f030001;
        public static final int agreeBtn = 0x7f030002;
        public static final int bannerView = 0x7f030003;
        public static final int btm1 = 0x7f030004;
        public static final int container = 0x7f030005;
        public static final int gameView = 0x7f030006;
        public static final int launch_WebView = 0x7f030007;
        public static final int launch_con_node = 0x7f030008;
        public static final int launch_exitBtn = 0x7f030009;
        public static final int launch_title = 0x7f03000a;
        public static final int notAgreeBtn = 0x7f03000b;
        public static final int userArgTv = 0x7f03000c;

        private id() {}
    }

    public static final class layout {
        public static final int game_activity = 0x7f040000;
        public static final int game_dialog_privacy = 0x7f040001;
        public static final int game_web_view = 0x7f040002;
        public static final int launch_activity = 0x7f040003;

        private layout() {}
    }

    public static final class mipmap {
        public static final int app_icon = 0x7f050000;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int url_private = 0x7f060001;
        public static final int url_service = 0x7f060002;
        public static final int user_content = 0x7f060003;
        public static final int user_private = 0x7f060004;
        public static final int user_service = 0x7f060005;

        private string() {}
    }

    public static final class xml {
        public static final int file_paths = 0x7f070000;
        public static final int network_config = 0x7f070001;

        private xml() {}
    }
}
