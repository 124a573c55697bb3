package com.hc.fullscreennative;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int gnt_ad_green = 2131099820;
        public static int gnt_black = 2131099821;
        public static int gnt_blue = 2131099822;
        public static int gnt_gray = 2131099823;
        public static int gnt_green = 2131099824;
        public static int gnt_outline = 2131099825;
        public static int gnt_red = 2131099826;
        public static int gnt_test_background_color = 2131099827;
        public static int gnt_test_background_color_2 = 2131099828;
        public static int gnt_white = 2131099829;
    }
    public static final class dimen {
        private dimen() {}
        public static int gnt_ad_indicator_bar_height = 2131165481;
        public static int gnt_ad_indicator_bottom_margin = 2131165482;
        public static int gnt_ad_indicator_height = 2131165483;
        public static int gnt_ad_indicator_text_size = 2131165484;
        public static int gnt_ad_indicator_top_margin = 2131165485;
        public static int gnt_ad_indicator_width = 2131165486;
        public static int gnt_default_margin = 2131165487;
        public static int gnt_media_view_weight = 2131165488;
        public static int gnt_medium_cta_button_height = 2131165489;
        public static int gnt_medium_template_bottom_weight = 2131165490;
        public static int gnt_medium_template_top_weight = 2131165491;
        public static int gnt_no_margin = 2131165492;
        public static int gnt_no_size = 2131165493;
        public static int gnt_small_cta_button_height = 2131165494;
        public static int gnt_small_margin = 2131165495;
        public static int gnt_text_row_weight = 2131165496;
        public static int gnt_text_size_large = 2131165497;
        public static int gnt_text_size_small = 2131165498;
    }
    public static final class drawable {
        private drawable() {}
        public static int bg_circle = 2131230911;
        public static int button_background = 2131231069;
        public static int close_btn = 2131231078;
        public static int collapsible_close = 2131231079;
        public static int gnt_outline_shape = 2131231216;
        public static int gnt_rounded_corners_shape = 2131231217;
        public static int rounded_corner = 2131231615;
    }
    public static final class id {
        private id() {}
        public static int ad_1 = 2131361868;
        public static int ad_2 = 2131361869;
        public static int ad_app_icon = 2131361871;
        public static int ad_badge = 2131361873;
        public static int ad_body = 2131361874;
        public static int ad_call_to_action = 2131361875;
        public static int ad_headline = 2131361878;
        public static int ad_media = 2131361880;
        public static int ad_notification_view = 2131361881;
        public static int ad_rating_bar = 2131361884;
        public static int background2 = 2131361931;
        public static int btn_close = 2131362033;
        public static int constraintLayout = 2131362073;
        public static int constraintLayout4 = 2131362074;
        public static int content = 2131362078;
        public static int flow = 2131362234;
        public static int headline = 2131362249;
        public static int middle = 2131362813;
        public static int native_ad_view = 2131362860;
        public static int row_two = 2131362970;
    }
    public static final class layout {
        private layout() {}
        public static int fullscreen_native = 2131558670;
        public static int fullscreen_native_double = 2131558671;
        public static int native_banner_bottom = 2131558828;
        public static int native_banner_bottomleft = 2131558829;
        public static int native_banner_bottomright = 2131558830;
        public static int native_banner_top = 2131558831;
        public static int native_banner_topleft = 2131558832;
        public static int native_banner_topright = 2131558833;
        public static int native_collapsible = 2131558834;
        public static int single_native_ad = 2131558870;
    }
    public static final class style {
        private style() {}
        public static int AppTheme = 2132017164;
        public static int AppTheme_AdAttribution = 2132017165;
        public static int FullScreen = 2132017502;
    }
}
