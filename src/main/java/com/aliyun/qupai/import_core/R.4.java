package com.aliyun.qupai.import_core;

public final class R {
    
    public static final class integer {
        public static int abc_config_activityDefaultDur = com.aliyun.qupai.qusdk.R.integer.abc_config_activityDefaultDur;
        public static int abc_config_activityShortDur = com.aliyun.qupai.qusdk.R.integer.abc_config_activityShortDur;
        public static int cancel_button_image_alpha = com.aliyun.qupai.qusdk.R.integer.cancel_button_image_alpha;
        public static int status_bar_notification_info_maxnum = com.aliyun.qupai.qusdk.R.integer.status_bar_notification_info_maxnum;
    }
    public static final class layout {
        public static int abc_action_bar_title_item = com.aliyun.qupai.qusdk.R.layout.abc_action_bar_title_item;
        public static int abc_action_bar_up_container = com.aliyun.qupai.qusdk.R.layout.abc_action_bar_up_container;
        public static int abc_action_bar_view_list_nav_layout = com.aliyun.qupai.qusdk.R.layout.abc_action_bar_view_list_nav_layout;
        public static int abc_action_menu_item_layout = com.aliyun.qupai.qusdk.R.layout.abc_action_menu_item_layout;
        public static int abc_action_menu_layout = com.aliyun.qupai.qusdk.R.layout.abc_action_menu_layout;
        public static int abc_action_mode_bar = com.aliyun.qupai.qusdk.R.layout.abc_action_mode_bar;
        public static int abc_action_mode_close_item_material = com.aliyun.qupai.qusdk.R.layout.abc_action_mode_close_item_material;
        public static int abc_activity_chooser_view = com.aliyun.qupai.qusdk.R.layout.abc_activity_chooser_view;
        public static int abc_activity_chooser_view_list_item = com.aliyun.qupai.qusdk.R.layout.abc_activity_chooser_view_list_item;
        public static int abc_alert_dialog_button_bar_material = com.aliyun.qupai.qusdk.R.layout.abc_alert_dialog_button_bar_material;
        public static int abc_alert_dialog_material = com.aliyun.qupai.qusdk.R.layout.abc_alert_dialog_material;
        public static int abc_dialog_title_material = com.aliyun.qupai.qusdk.R.layout.abc_dialog_title_material;
        public static int abc_expanded_menu_layout = com.aliyun.qupai.qusdk.R.layout.abc_expanded_menu_layout;
        public static int abc_list_menu_item_checkbox = com.aliyun.qupai.qusdk.R.layout.abc_list_menu_item_checkbox;
        public static int abc_list_menu_item_icon = com.aliyun.qupai.qusdk.R.layout.abc_list_menu_item_icon;
        public static int abc_list_menu_item_layout = com.aliyun.qupai.qusdk.R.layout.abc_list_menu_item_layout;
        public static int abc_list_menu_item_radio = com.aliyun.qupai.qusdk.R.layout.abc_list_menu_item_radio;
        public static int abc_popup_menu_header_item_layout = com.aliyun.qupai.qusdk.R.layout.abc_popup_menu_header_item_layout;
        public static int abc_popup_menu_item_layout = com.aliyun.qupai.qusdk.R.layout.abc_popup_menu_item_layout;
        public static int abc_screen_content_include = com.aliyun.qupai.qusdk.R.layout.abc_screen_content_include;
        public static int abc_screen_simple = com.aliyun.qupai.qusdk.R.layout.abc_screen_simple;
        public static int abc_screen_simple_overlay_action_mode = com.aliyun.qupai.qusdk.R.layout.abc_screen_simple_overlay_action_mode;
        public static int abc_screen_toolbar = com.aliyun.qupai.qusdk.R.layout.abc_screen_toolbar;
        public static int abc_search_dropdown_item_icons_2line = com.aliyun.qupai.qusdk.R.layout.abc_search_dropdown_item_icons_2line;
        public static int abc_search_view = com.aliyun.qupai.qusdk.R.layout.abc_search_view;
        public static int abc_select_dialog_material = com.aliyun.qupai.qusdk.R.layout.abc_select_dialog_material;
        public static int notification_media_action = com.aliyun.qupai.qusdk.R.layout.notification_media_action;
        public static int notification_media_cancel_action = com.aliyun.qupai.qusdk.R.layout.notification_media_cancel_action;
        public static int notification_template_big_media = com.aliyun.qupai.qusdk.R.layout.notification_template_big_media;
        public static int notification_template_big_media_narrow = com.aliyun.qupai.qusdk.R.layout.notification_template_big_media_narrow;
        public static int notification_template_lines = com.aliyun.qupai.qusdk.R.layout.notification_template_lines;
        public static int notification_template_media = com.aliyun.qupai.qusdk.R.layout.notification_template_media;
        public static int notification_template_part_chronometer = com.aliyun.qupai.qusdk.R.layout.notification_template_part_chronometer;
        public static int notification_template_part_time = com.aliyun.qupai.qusdk.R.layout.notification_template_part_time;
        public static int select_dialog_item_material = com.aliyun.qupai.qusdk.R.layout.select_dialog_item_material;
        public static int select_dialog_multichoice_material = com.aliyun.qupai.qusdk.R.layout.select_dialog_multichoice_material;
        public static int select_dialog_singlechoice_material = com.aliyun.qupai.qusdk.R.layout.select_dialog_singlechoice_material;
        public static int support_simple_spinner_dropdown_item = com.aliyun.qupai.qusdk.R.layout.support_simple_spinner_dropdown_item;
    }
    public static final class string {
        public static int abc_action_bar_home_description = com.aliyun.qupai.qusdk.R.string.abc_action_bar_home_description;
        public static int abc_action_bar_home_description_format = com.aliyun.qupai.qusdk.R.string.abc_action_bar_home_description_format;
        public static int abc_action_bar_home_subtitle_description_format = com.aliyun.qupai.qusdk.R.string.abc_action_bar_home_subtitle_description_format;
        public static int abc_action_bar_up_description = com.aliyun.qupai.qusdk.R.string.abc_action_bar_up_description;
        public static int abc_action_menu_overflow_description = com.aliyun.qupai.qusdk.R.string.abc_action_menu_overflow_description;
        public static int abc_action_mode_done = com.aliyun.qupai.qusdk.R.string.abc_action_mode_done;
        public static int abc_activity_chooser_view_see_all = com.aliyun.qupai.qusdk.R.string.abc_activity_chooser_view_see_all;
        public static int abc_activitychooserview_choose_application = com.aliyun.qupai.qusdk.R.string.abc_activitychooserview_choose_application;
        public static int abc_capital_off = com.aliyun.qupai.qusdk.R.string.abc_capital_off;
        public static int abc_capital_on = com.aliyun.qupai.qusdk.R.string.abc_capital_on;
        public static int abc_font_family_body_1_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_body_1_material;
        public static int abc_font_family_body_2_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_body_2_material;
        public static int abc_font_family_button_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_button_material;
        public static int abc_font_family_caption_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_caption_material;
        public static int abc_font_family_display_1_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_display_1_material;
        public static int abc_font_family_display_2_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_display_2_material;
        public static int abc_font_family_display_3_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_display_3_material;
        public static int abc_font_family_display_4_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_display_4_material;
        public static int abc_font_family_headline_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_headline_material;
        public static int abc_font_family_menu_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_menu_material;
        public static int abc_font_family_subhead_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_subhead_material;
        public static int abc_font_family_title_material = com.aliyun.qupai.qusdk.R.string.abc_font_family_title_material;
        public static int abc_search_hint = com.aliyun.qupai.qusdk.R.string.abc_search_hint;
        public static int abc_searchview_description_clear = com.aliyun.qupai.qusdk.R.string.abc_searchview_description_clear;
        public static int abc_searchview_description_query = com.aliyun.qupai.qusdk.R.string.abc_searchview_description_query;
        public static int abc_searchview_description_search = com.aliyun.qupai.qusdk.R.string.abc_searchview_description_search;
        public static int abc_searchview_description_submit = com.aliyun.qupai.qusdk.R.string.abc_searchview_description_submit;
        public static int abc_searchview_description_voice = com.aliyun.qupai.qusdk.R.string.abc_searchview_description_voice;
        public static int abc_shareactionprovider_share_with = com.aliyun.qupai.qusdk.R.string.abc_shareactionprovider_share_with;
        public static int abc_shareactionprovider_share_with_application = com.aliyun.qupai.qusdk.R.string.abc_shareactionprovider_share_with_application;
        public static int abc_toolbar_collapse_description = com.aliyun.qupai.qusdk.R.string.abc_toolbar_collapse_description;
        public static int app_name = com.aliyun.qupai.qusdk.R.string.app_name;
        public static int qupai_color = com.aliyun.qupai.qusdk.R.string.qupai_color;
        public static int qupai_effect_text_color = com.aliyun.qupai.qusdk.R.string.qupai_effect_text_color;
        public static int qupai_effect_text_stroke = com.aliyun.qupai.qusdk.R.string.qupai_effect_text_stroke;
        public static int qupai_keyboard = com.aliyun.qupai.qusdk.R.string.qupai_keyboard;
        public static int qupai_not_have_enough_space = com.aliyun.qupai.qusdk.R.string.qupai_not_have_enough_space;
        public static int qupai_slow_network_check = com.aliyun.qupai.qusdk.R.string.qupai_slow_network_check;
        public static int qupai_text_edit_completed = com.aliyun.qupai.qusdk.R.string.qupai_text_edit_completed;
        public static int qupai_typeface = com.aliyun.qupai.qusdk.R.string.qupai_typeface;
        public static int search_menu_title = com.aliyun.qupai.qusdk.R.string.search_menu_title;
        public static int status_bar_notification_info_overflow = com.aliyun.qupai.qusdk.R.string.status_bar_notification_info_overflow;
    }
    public static final class style {
        public static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;
        public static int Widget_AppCompat_ListMenuView = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ListMenuView;
        public static int Widget_AppCompat_ListPopupWindow = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ListPopupWindow;
        public static int Widget_AppCompat_ListView = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ListView;
        public static int Widget_AppCompat_ListView_DropDown = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ListView_DropDown;
        public static int Widget_AppCompat_ListView_Menu = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ListView_Menu;
        public static int Widget_AppCompat_PopupMenu = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_PopupMenu;
        public static int Widget_AppCompat_PopupMenu_Overflow = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_PopupMenu_Overflow;
        public static int Widget_AppCompat_PopupWindow = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_PopupWindow;
        public static int Widget_AppCompat_ProgressBar = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ProgressBar;
        public static int Widget_AppCompat_ProgressBar_Horizontal = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ProgressBar_Horizontal;
        public static int Widget_AppCompat_RatingBar = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_RatingBar;
        public static int Widget_AppCompat_RatingBar_Indicator = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_RatingBar_Indicator;
        public static int Widget_AppCompat_RatingBar_Small = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_RatingBar_Small;
        public static int Widget_AppCompat_SearchView = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_SearchView;
        public static int Widget_AppCompat_SearchView_ActionBar = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_SearchView_ActionBar;
        public static int Widget_AppCompat_SeekBar = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_SeekBar;
        public static int Widget_AppCompat_SeekBar_Discrete = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_SeekBar_Discrete;
        public static int Widget_AppCompat_Spinner = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Spinner;
        public static int Widget_AppCompat_Spinner_DropDown = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Spinner_DropDown;
        public static int Widget_AppCompat_Spinner_DropDown_ActionBar =com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;
        public static int Widget_AppCompat_Spinner_Underlined = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Spinner_Underlined;
        public static int Widget_AppCompat_TextView_SpinnerItem = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_TextView_SpinnerItem;
        public static int Widget_AppCompat_Toolbar = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Toolbar;
        public static int Widget_AppCompat_Toolbar_Button_Navigation =com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Toolbar_Button_Navigation;

    }
}
