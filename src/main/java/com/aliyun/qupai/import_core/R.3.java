package com.aliyun.qupai.import_core;

/**
 * Resource ids forwarded from the qusdk R class.
 */
public final class R {

    /**
     * Style ids that map to the matching style resources of the qusdk R class.
     */
    public static final class style {

        public static int Widget_AppCompat_ActionMode = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ActionMode;

        public static int Widget_AppCompat_ActivityChooserView = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ActivityChooserView;

        public static int Widget_AppCompat_AutoCompleteTextView = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_AutoCompleteTextView;

        public static int Widget_AppCompat_Button = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Button;

        public static int Widget_AppCompat_Button_Borderless = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Button_Borderless;

        public static int Widget_AppCompat_Button_Borderless_Colored = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Button_Borderless_Colored;

        public static int Widget_AppCompat_Button_ButtonBar_AlertDialog = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog;

        public static int Widget_AppCompat_Button_Colored = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Button_Colored;

        public static int Widget_AppCompat_Button_Small = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Button_Small;

        public static int Widget_AppCompat_ButtonBar = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ButtonBar;

        public static int Widget_AppCompat_ButtonBar_AlertDialog = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ButtonBar_AlertDialog;

        public static int Widget_AppCompat_CompoundButton_CheckBox = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_CompoundButton_CheckBox;

        public static int Widget_AppCompat_CompoundButton_RadioButton = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_CompoundButton_RadioButton;

        public static int Widget_AppCompat_CompoundButton_Switch = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_CompoundButton_Switch;

        public static int Widget_AppCompat_DrawerArrowToggle = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_DrawerArrowToggle;

        public static int Widget_AppCompat_DropDownItem_Spinner = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_DropDownItem_Spinner;

        public static int Widget_AppCompat_EditText = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_EditText;

        public static int Widget_AppCompat_ImageButton = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ImageButton;

        public static int Widget_AppCompat_Light_ActionBar = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionBar;

        public static int Widget_AppCompat_Light_ActionBar_Solid = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionBar_Solid;

        public static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;

        public static int Widget_AppCompat_Light_ActionBar_TabBar = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionBar_TabBar;

        public static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;

        public static int Widget_AppCompat_Light_ActionBar_TabText = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionBar_TabText;

        public static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;

        public static int Widget_AppCompat_Light_ActionBar_TabView = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionBar_TabView;

        public static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;

        public static int Widget_AppCompat_Light_ActionButton = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionButton;

        public static int Widget_AppCompat_Light_ActionButton_CloseMode = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionButton_CloseMode;

        public static int Widget_AppCompat_Light_ActionButton_Overflow = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionButton_Overflow;

        public static int Widget_AppCompat_Light_ActionMode_Inverse = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActionMode_Inverse;

        public static int Widget_AppCompat_Light_ActivityChooserView = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ActivityChooserView;

        public static int Widget_AppCompat_Light_AutoCompleteTextView = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_AutoCompleteTextView;

        public static int Widget_AppCompat_Light_DropDownItem_Spinner = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_DropDownItem_Spinner;

        public static int Widget_AppCompat_Light_ListPopupWindow = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ListPopupWindow;

        public static int Widget_AppCompat_Light_ListView_DropDown = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_ListView_DropDown;

        public static int Widget_AppCompat_Light_PopupMenu = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_PopupMenu;

        public static int Widget_AppCompat_Light_PopupMenu_Overflow = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_PopupMenu_Overflow;

        public static int Widget_AppCompat_Light_SearchView = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_Light_SearchView;

        public static int Theme_AppCompat = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat;

        public static int Theme_AppCompat_CompactMenu = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_CompactMenu;

        public static int Theme_AppCompat_DayNight = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_DayNight;

        public static int Theme_AppCompat_DayNight_DarkActionBar = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_DayNight_DarkActionBar;

        public static int Theme_AppCompat_DayNight_Dialog = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_DayNight_Dialog;

        public static int Theme_AppCompat_DayNight_Dialog_Alert = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_DayNight_Dialog_Alert;

        public static int Theme_AppCompat_DayNight_Dialog_MinWidth = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_DayNight_Dialog_MinWidth;

        public static int Theme_AppCompat_DayNight_DialogWhenLarge = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_DayNight_DialogWhenLarge;

        public static int Theme_AppCompat_DayNight_NoActionBar = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_DayNight_NoActionBar;

        public static int Theme_AppCompat_Dialog = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_Dialog;

        public static int Theme_AppCompat_Dialog_Alert = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_Dialog_Alert;

        public static int Theme_AppCompat_Dialog_MinWidth = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_Dialog_MinWidth;

        public static int Theme_AppCompat_DialogWhenLarge = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_DialogWhenLarge;

        public static int Theme_AppCompat_Light = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_Light;

        public static int Theme_AppCompat_Light_DarkActionBar = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_Light_DarkActionBar;

        public static int Theme_AppCompat_Light_Dialog = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_Light_Dialog;

        public static int Theme_AppCompat_Light_Dialog_Alert = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_Light_Dialog_Alert;

        public static int Theme_AppCompat_Light_Dialog_MinWidth = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_Light_Dialog_MinWidth;

        public static int Theme_AppCompat_Light_DialogWhenLarge = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_Light_DialogWhenLarge;

        public static int Theme_AppCompat_Light_NoActionBar = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_Light_NoActionBar;

        public static int Theme_AppCompat_NoActionBar = com.aliyun.qupai.qusdk.R.style.Theme_AppCompat_NoActionBar;

        public static int ThemeOverlay_AppCompat = com.aliyun.qupai.qusdk.R.style.ThemeOverlay_AppCompat;

        public static int ThemeOverlay_AppCompat_ActionBar = com.aliyun.qupai.qusdk.R.style.ThemeOverlay_AppCompat_ActionBar;

        public static int ThemeOverlay_AppCompat_Dark = com.aliyun.qupai.qusdk.R.style.ThemeOverlay_AppCompat_Dark;

        public static int ThemeOverlay_AppCompat_Dark_ActionBar = com.aliyun.qupai.qusdk.R.style.ThemeOverlay_AppCompat_Dark_ActionBar;

        public static int ThemeOverlay_AppCompat_Dialog = com.aliyun.qupai.qusdk.R.style.ThemeOverlay_AppCompat_Dialog;

        public static int ThemeOverlay_AppCompat_Dialog_Alert = com.aliyun.qupai.qusdk.R.style.ThemeOverlay_AppCompat_Dialog_Alert;

        public static int ThemeOverlay_AppCompat_Light = com.aliyun.qupai.qusdk.R.style.ThemeOverlay_AppCompat_Light;

        public static int Widget_AppCompat_ActionBar = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ActionBar;

        public static int Widget_AppCompat_ActionBar_Solid = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ActionBar_Solid;

        public static int Widget_AppCompat_ActionBar_TabBar = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ActionBar_TabBar;

        public static int Widget_AppCompat_ActionBar_TabText = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ActionBar_TabText;

        public static int Widget_AppCompat_ActionBar_TabView = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ActionBar_TabView;

        public static int Widget_AppCompat_ActionButton = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ActionButton;

        public static int Widget_AppCompat_ActionButton_CloseMode = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ActionButton_CloseMode;

        public static int Widget_AppCompat_ActionButton_Overflow = com.aliyun.qupai.qusdk.R.style.Widget_AppCompat_ActionButton_Overflow;

        public static int TextAppearance_AppCompat_Caption = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Caption;

        public static int TextAppearance_AppCompat_Display1 = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Display1;

        public static int TextAppearance_AppCompat_Display2 = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Display2;

        public static int TextAppearance_AppCompat_Display3 = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Display3;

        public static int TextAppearance_AppCompat_Display4 = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Display4;

        public static int TextAppearance_AppCompat_Headline = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Headline;

        public static int TextAppearance_AppCompat_Inverse = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Inverse;

        public static int TextAppearance_AppCompat_Large = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Large;

        public static int TextAppearance_AppCompat_Large_Inverse = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Large_Inverse;

        public static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle;

        public static int TextAppearance_AppCompat_Light_SearchResult_Title = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Light_SearchResult_Title;

        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;

        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;

        public static int TextAppearance_AppCompat_Medium = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Medium;

        public static int TextAppearance_AppCompat_Medium_Inverse = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Medium_Inverse;

        public static int TextAppearance_AppCompat_Menu = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Menu;

        public static int TextAppearance_AppCompat_SearchResult_Subtitle = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_SearchResult_Subtitle;

        public static int TextAppearance_AppCompat_SearchResult_Title = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_SearchResult_Title;

        public static int TextAppearance_AppCompat_Small = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Small;

        public static int TextAppearance_AppCompat_Small_Inverse = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Small_Inverse;

        public static int TextAppearance_AppCompat_Subhead = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Subhead;

        public static int TextAppearance_AppCompat_Subhead_Inverse = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Subhead_Inverse;

        public static int TextAppearance_AppCompat_Title = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Title;

        public static int TextAppearance_AppCompat_Title_Inverse = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Title_Inverse;

        public static int TextAppearance_AppCompat_Widget_ActionBar_Menu = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu;

        public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle;

        public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;

        public static int TextAppearance_AppCompat_Widget_ActionBar_Title = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title;

        public static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;

        public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle;

        public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse;

        public static int TextAppearance_AppCompat_Widget_ActionMode_Title = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title;

        public static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse;

        public static int TextAppearance_AppCompat_Widget_Button = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_Button;

        public static int TextAppearance_AppCompat_Widget_Button_Inverse = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_Button_Inverse;

        public static int TextAppearance_AppCompat_Widget_DropDownItem = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_DropDownItem;

        public static int TextAppearance_AppCompat_Widget_PopupMenu_Header = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Header;

        public static int TextAppearance_AppCompat_Widget_PopupMenu_Large = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Large;

        public static int TextAppearance_AppCompat_Widget_PopupMenu_Small = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Small;

        public static int TextAppearance_AppCompat_Widget_Switch = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_Switch;

        public static int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = com.aliyun.qupai.qusdk.R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem;

        public static int TextAppearance_StatusBar_EventContent = com.aliyun.qupai.qusdk.R.style.TextAppearance_StatusBar_EventContent;

        public static int TextAppearance_StatusBar_EventContent_Info = com.aliyun.qupai.qusdk.R.style.TextAppearance_StatusBar_EventContent_Info;

        public static int TextAppearance_StatusBar_EventContent_Line2 = com.aliyun.qupai.qusdk.R.style.TextAppearance_StatusBar_EventContent_Line2;

        public static int TextAppearance_StatusBar_EventContent_Time = com.aliyun.qupai.qusdk.R.style.TextAppearance_StatusBar_EventContent_Time;

        public static int TextAppearance_StatusBar_EventContent_Title = com.aliyun.qupai.qusdk.R.style.TextAppearance_StatusBar_EventContent_Title;

        public static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = com.aliyun.qupai.qusdk.R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item;

        public static int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = com.aliyun.qupai.qusdk.R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle;

        public static int TextAppearance_Widget_AppCompat_Toolbar_Title = com.aliyun.qupai.qusdk.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title;
    }

}
