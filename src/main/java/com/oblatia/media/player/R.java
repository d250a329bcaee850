package com.oblatia.media.player;

/*
 * 资源id
 */
public final class R {
	/**
	 * dimen id
	 */
	public static final class dimen {
	    public static final int activity_horizontal_margin=2131361845;
        public static final int activity_vertical_margin=2131361905;
        public static final int back_btn_padding=2131361915;
        public static final int player_head_height=2131362217;
        public static final int seekbar_max_height=2131362231;
        public static final int seekbar_min_height=2131362232;
        public static final int text_size_a=2131362296;
        public static final int text_size_b=2131362297;
        public static final int text_size_c=2131362298;
        public static final int text_size_d=2131362300;
        public static final int text_size_e=2131362301;
        public static final int text_size_f=2131362302;
        public static final int text_size_g=2131362303;
        public static final int text_size_h=2131362304;
        public static final int text_size_i=2131362305;
        public static final int watermaker_height=2131362345;
        public static final int watermaker_width=2131362346;
    }
	/**
	 * color id
	 */
	public static final class color{
         public static final int black=2131623973;
         public static final int player_controller_background=2131624222;
         public static final int transparent=2131624409;
   }
    public static final class string {
        public static final int app_name=2131296324;
    }
}
