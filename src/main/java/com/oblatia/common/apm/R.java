package com.oblatia.common.apm;

public final class R {
    public static final class styleable {
    }

    public static final class style {
    }

    public static final class string {
        public static final int app_name = 2131296324;
        public static final int chuck_body_content_truncated = 2131296865;
        public static final int chuck_body_omitted = 2131296866;
        public static final int chuck_body_unexpected_eof = 2131296867;
        public static final int chuck_browse_sql_database = 2131296868;
        public static final int chuck_clear = 2131296869;
        public static final int chuck_duration = 2131296870;
        public static final int chuck_method = 2131296871;
        public static final int chuck_name = 2131296872;
        public static final int chuck_no = 2131296873;
        public static final int chuck_notification_title = 2131296874;
        public static final int chuck_overview = 2131296875;
        public static final int chuck_protocol = 2131296876;
        public static final int chuck_request = 2131296877;
        public static final int chuck_request_size = 2131296878;
        public static final int chuck_request_time = 2131296879;
        public static final int chuck_response = 2131296880;
        public static final int chuck_response_size = 2131296881;
        public static final int chuck_response_time = 2131296882;
        public static final int chuck_search = 2131296883;
        public static final int chuck_share = 2131296884;
        public static final int chuck_share_as_curl = 2131296885;
        public static final int chuck_share_as_text = 2131296886;
        public static final int chuck_ssl = 2131296887;
        public static final int chuck_status = 2131296888;
        public static final int chuck_total_size = 2131296889;
        public static final int chuck_url = 2131296890;
        public static final int chuck_yes = 2131296891;
        public static final int status_bar_notification_info_overflow = 2131296276;
    }

    public static final class layout {
        public static final int notification_action = 2130969816;
        public static final int notification_action_tombstone = 2130969817;
        public static final int notification_template_custom_big = 2130969826;
        public static final int notification_template_icon_group = 2130969827;
        public static final int notification_template_part_chronometer = 2130969831;
        public static final int notification_template_part_time = 2130969832;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131558409;
    }

    public static final class id {
        public static final int action_container = 2131759417;
        public static final int action_divider = 2131759427;
        public static final int action_image = 2131759418;
        public static final int action_text = 2131759419;
        public static final int actions = 2131759435;
        public static final int chronometer = 2131759431;
        public static final int icon = 2131755227;
        public static final int icon_group = 2131759436;
        public static final int info = 2131759432;
        public static final int line1 = 2131755820;
        public static final int line3 = 2131756812;
        public static final int normal = 2131755090;
        public static final int notification_background = 2131759433;
        public static final int notification_main_column = 2131759429;
        public static final int notification_main_column_container = 2131759428;
        public static final int right_icon = 2131759434;
        public static final int right_side = 2131759430;
        public static final int text = 2131755099;
        public static final int text2 = 2131759437;
        public static final int time = 2131755912;
        public static final int title = 2131755218;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130839218;
        public static final int notification_bg = 2130839219;
        public static final int notification_bg_low = 2130839220;
        public static final int notification_bg_low_normal = 2130839221;
        public static final int notification_bg_low_pressed = 2130839222;
        public static final int notification_bg_normal = 2130839223;
        public static final int notification_bg_normal_pressed = 2130839224;
        public static final int notification_icon_background = 2130839226;
        public static final int notification_template_icon_bg = 2130840052;
        public static final int notification_template_icon_low_bg = 2130840053;
        public static final int notification_tile_bg = 2130839227;
        public static final int notify_panel_notification_icon_bg = 2130839228;
    }

    public static final class dimen {
        public static final int notification_action_icon_size = 2131362200;
        public static final int notification_action_text_size = 2131362201;
        public static final int notification_big_circle_margin = 2131362202;
        public static final int notification_content_margin_start = 2131361842;
        public static final int notification_large_icon_height = 2131362203;
        public static final int notification_large_icon_width = 2131362204;
        public static final int notification_main_column_padding_top = 2131361843;
        public static final int notification_media_narrow_margin = 2131361844;
        public static final int notification_right_icon_size = 2131362205;
        public static final int notification_right_side_padding_top = 2131361840;
        public static final int notification_small_icon_background_padding = 2131362206;
        public static final int notification_small_icon_size_as_large = 2131362207;
        public static final int notification_subtext_size = 2131362208;
        public static final int notification_top_pad = 2131362209;
        public static final int notification_top_pad_large_text = 2131362210;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624205;
        public static final int ripple_material_light = 2131624299;
        public static final int secondary_text_default_material_light = 2131624316;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }

    public static final class attr {
    }
}
