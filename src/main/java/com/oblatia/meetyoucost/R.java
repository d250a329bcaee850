package com.oblatia.meetyoucost;

public final class R {
    public static final class string {
        public static final int app_name = 2131296324;
    }

    public static final class id{
        public static final int scrollView = 2131755233;
        public static final int tvClose = 2131759966;
        public static final int tvLog = 2131759965;
    }

    public static final class layout {
        public static final int view_layout = 2130970027;
    }

    public static final class color {
        public static final int view_bg_color = 2131624452;
        public static final int red_b = 2131624263;
        public static final int view_bg_color_beta = 2131624453;
        public static final int colour_d = 2131624064;
        public static final int colour_e = 2131624065;
        public static final int colour_f = 2131624066;
        public static final int colour_g = 2131624067;
    }
}
