package com.aliyun.qupai.import_core;

/**
 * Holds the styleable attribute index constants that map this module's resource ids onto the
 * shared qusdk resource table.
 * The nested styleable holder keeps the attribute index arrays and indices that are copied from the qusdk resources.
 * Resource ids forwarded from the qusdk R class.
 * Resource holders that point at the matching resource constants in the qusdk R class.
 */
public final class R {
	public static final class styleable {

		public static int[] AppCompatTextHelper = com.aliyun.qupai.qusdk.R.styleable.AppCompatTextHelper;
		public static int AppCompatTextHelper_android_drawableBottom = com.aliyun.qupai.qusdk.R.styleable.AppCompatTextHelper_android_drawableBottom;
		public static int AppCompatTextHelper_android_drawableEnd = com.aliyun.qupai.qusdk.R.styleable.AppCompatTextHelper_android_drawableEnd;
		public static int AppCompatTextHelper_android_drawableLeft = com.aliyun.qupai.qusdk.R.styleable.AppCompatTextHelper_android_drawableLeft;
		public static int AppCompatTextHelper_android_drawableRight = com.aliyun.qupai.qusdk.R.styleable.AppCompatTextHelper_android_drawableRight;
		public static int AppCompatTextHelper_android_drawableStart = com.aliyun.qupai.qusdk.R.styleable.AppCompatTextHelper_android_drawableStart;
		public static int AppCompatTextHelper_android_drawableTop = com.aliyun.qupai.qusdk.R.styleable.AppCompatTextHelper_android_drawableTop;
		public static int AppCompatTextHelper_android_textAppearance = com.aliyun.qupai.qusdk.R.styleable.AppCompatTextHelper_android_textAppearance;
		public static int[] AppCompatTextView = com.aliyun.qupai.qusdk.R.styleable.AppCompatTextView;
		public static int AppCompatTextView_android_textAppearance = com.aliyun.qupai.qusdk.R.styleable.AppCompatTextView_android_textAppearance;
		public static int AppCompatTextView_textAllCaps = com.aliyun.qupai.qusdk.R.styleable.AppCompatTextView_textAllCaps;
		public static int[] AppCompatTheme = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme;
		public static int AppCompatTheme_actionBarDivider = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionBarDivider;
		public static int AppCompatTheme_actionBarItemBackground = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionBarItemBackground;
		public static int AppCompatTheme_actionBarPopupTheme = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionBarPopupTheme;
		public static int AppCompatTheme_actionBarSize = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionBarSize;
		public static int AppCompatTheme_actionBarSplitStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionBarSplitStyle;
		public static int AppCompatTheme_actionBarStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionBarStyle;
		public static int AppCompatTheme_actionBarTabBarStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionBarTabBarStyle;
		public static int AppCompatTheme_actionBarTabStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionBarTabStyle;
		public static int AppCompatTheme_actionBarTabTextStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionBarTabTextStyle;
		public static int AppCompatTheme_actionBarTheme = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionBarTheme;
		public static int AppCompatTheme_actionBarWidgetTheme = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionBarWidgetTheme;
		public static int AppCompatTheme_actionButtonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionButtonStyle;
		public static int AppCompatTheme_actionDropDownStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionDropDownStyle;
		public static int AppCompatTheme_actionMenuTextAppearance = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionMenuTextAppearance;
		public static int AppCompatTheme_actionMenuTextColor = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionMenuTextColor;
		public static int AppCompatTheme_actionModeBackground = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModeBackground;
		public static int AppCompatTheme_actionModeCloseButtonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModeCloseButtonStyle;
		public static int AppCompatTheme_actionModeCloseDrawable = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModeCloseDrawable;
		public static int AppCompatTheme_actionModeCopyDrawable = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModeCopyDrawable;
		public static int AppCompatTheme_actionModeCutDrawable = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModeCutDrawable;
		public static int AppCompatTheme_actionModeFindDrawable = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModeFindDrawable;
		public static int AppCompatTheme_actionModePasteDrawable = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModePasteDrawable;
		public static int AppCompatTheme_actionModePopupWindowStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModePopupWindowStyle;
		public static int AppCompatTheme_actionModeSelectAllDrawable = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModeSelectAllDrawable;
		public static int AppCompatTheme_actionModeShareDrawable = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModeShareDrawable;
		public static int AppCompatTheme_actionModeSplitBackground = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModeSplitBackground;
		public static int AppCompatTheme_actionModeStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModeStyle;
		public static int AppCompatTheme_actionModeWebSearchDrawable = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionModeWebSearchDrawable;
		public static int AppCompatTheme_actionOverflowButtonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionOverflowButtonStyle;
		public static int AppCompatTheme_actionOverflowMenuStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_actionOverflowMenuStyle;
		public static int AppCompatTheme_activityChooserViewStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_activityChooserViewStyle;
		public static int AppCompatTheme_alertDialogButtonGroupStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_alertDialogButtonGroupStyle;
		public static int AppCompatTheme_alertDialogCenterButtons = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_alertDialogCenterButtons;
		public static int AppCompatTheme_alertDialogStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_alertDialogStyle;
		public static int AppCompatTheme_alertDialogTheme = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_alertDialogTheme;
		public static int AppCompatTheme_android_windowAnimationStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_android_windowAnimationStyle;
		public static int AppCompatTheme_android_windowIsFloating = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_android_windowIsFloating;
		public static int AppCompatTheme_autoCompleteTextViewStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_autoCompleteTextViewStyle;
		public static int AppCompatTheme_borderlessButtonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_borderlessButtonStyle;
		public static int AppCompatTheme_buttonBarButtonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_buttonBarButtonStyle;
		public static int AppCompatTheme_buttonBarNegativeButtonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_buttonBarNegativeButtonStyle;
		public static int AppCompatTheme_buttonBarNeutralButtonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_buttonBarNeutralButtonStyle;
		public static int AppCompatTheme_buttonBarPositiveButtonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_buttonBarPositiveButtonStyle;
		public static int AppCompatTheme_buttonBarStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_buttonBarStyle;
		public static int AppCompatTheme_buttonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_buttonStyle;
		public static int AppCompatTheme_buttonStyleSmall = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_buttonStyleSmall;
		public static int AppCompatTheme_checkboxStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_checkboxStyle;
		public static int AppCompatTheme_checkedTextViewStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_checkedTextViewStyle;
		public static int AppCompatTheme_colorAccent = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_colorAccent;
		public static int AppCompatTheme_colorBackgroundFloating = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_colorBackgroundFloating;
		public static int AppCompatTheme_colorButtonNormal = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_colorButtonNormal;
		public static int AppCompatTheme_colorControlActivated = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_colorControlActivated;
		public static int AppCompatTheme_colorControlHighlight = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_colorControlHighlight;
		public static int AppCompatTheme_colorControlNormal = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_colorControlNormal;
		public static int AppCompatTheme_colorPrimary = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_colorPrimary;
		public static int AppCompatTheme_colorPrimaryDark = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_colorPrimaryDark;
		public static int AppCompatTheme_colorSwitchThumbNormal = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_colorSwitchThumbNormal;
		public static int AppCompatTheme_controlBackground = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_controlBackground;
		public static int AppCompatTheme_dialogPreferredPadding = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_dialogPreferredPadding;
		public static int AppCompatTheme_dialogTheme = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_dialogTheme;
		public static int AppCompatTheme_dividerHorizontal = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_dividerHorizontal;
		public static int AppCompatTheme_dividerVertical = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_dividerVertical;
		public static int AppCompatTheme_dropDownListViewStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_dropDownListViewStyle;
		public static int AppCompatTheme_dropdownListPreferredItemHeight = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_dropdownListPreferredItemHeight;
		public static int AppCompatTheme_editTextBackground = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_editTextBackground;
		public static int AppCompatTheme_editTextColor = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_editTextColor;
		public static int AppCompatTheme_editTextStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_editTextStyle;
		public static int AppCompatTheme_homeAsUpIndicator = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_homeAsUpIndicator;
		public static int[] ActionBar = com.aliyun.qupai.qusdk.R.styleable.ActionBar;
		public static int ActionBar_background = com.aliyun.qupai.qusdk.R.styleable.ActionBar_background;
		public static int ActionBar_backgroundSplit = com.aliyun.qupai.qusdk.R.styleable.ActionBar_backgroundSplit;
		public static int ActionBar_backgroundStacked = com.aliyun.qupai.qusdk.R.styleable.ActionBar_backgroundStacked;
		public static int ActionBar_contentInsetEnd = com.aliyun.qupai.qusdk.R.styleable.ActionBar_contentInsetEnd;
		public static int ActionBar_contentInsetEndWithActions = com.aliyun.qupai.qusdk.R.styleable.ActionBar_contentInsetEndWithActions;
		public static int ActionBar_contentInsetLeft = com.aliyun.qupai.qusdk.R.styleable.ActionBar_contentInsetLeft;
		public static int ActionBar_contentInsetRight = com.aliyun.qupai.qusdk.R.styleable.ActionBar_contentInsetRight;
		public static int ActionBar_contentInsetStart = com.aliyun.qupai.qusdk.R.styleable.ActionBar_contentInsetStart;
		public static int ActionBar_contentInsetStartWithNavigation = com.aliyun.qupai.qusdk.R.styleable.ActionBar_contentInsetStartWithNavigation;
		public static int ActionBar_customNavigationLayout = com.aliyun.qupai.qusdk.R.styleable.ActionBar_customNavigationLayout;
		public static int ActionBar_displayOptions = com.aliyun.qupai.qusdk.R.styleable.ActionBar_displayOptions;
		public static int ActionBar_divider = com.aliyun.qupai.qusdk.R.styleable.ActionBar_divider;
		public static int ActionBar_elevation = com.aliyun.qupai.qusdk.R.styleable.ActionBar_elevation;
		public static int ActionBar_height = com.aliyun.qupai.qusdk.R.styleable.ActionBar_height;
		public static int ActionBar_hideOnContentScroll = com.aliyun.qupai.qusdk.R.styleable.ActionBar_hideOnContentScroll;
		public static int ActionBar_homeAsUpIndicator = com.aliyun.qupai.qusdk.R.styleable.ActionBar_homeAsUpIndicator;
		public static int ActionBar_homeLayout = com.aliyun.qupai.qusdk.R.styleable.ActionBar_homeLayout;
		public static int ActionBar_icon = com.aliyun.qupai.qusdk.R.styleable.ActionBar_icon;
		public static int ActionBar_indeterminateProgressStyle = com.aliyun.qupai.qusdk.R.styleable.ActionBar_indeterminateProgressStyle;
		public static int ActionBar_itemPadding = com.aliyun.qupai.qusdk.R.styleable.ActionBar_itemPadding;
		public static int ActionBar_logo = com.aliyun.qupai.qusdk.R.styleable.ActionBar_logo;
		public static int ActionBar_navigationMode = com.aliyun.qupai.qusdk.R.styleable.ActionBar_navigationMode;
		public static int ActionBar_popupTheme = com.aliyun.qupai.qusdk.R.styleable.ActionBar_popupTheme;
		public static int ActionBar_progressBarPadding = com.aliyun.qupai.qusdk.R.styleable.ActionBar_progressBarPadding;
		public static int ActionBar_progressBarStyle = com.aliyun.qupai.qusdk.R.styleable.ActionBar_progressBarStyle;
		public static int ActionBar_subtitle = com.aliyun.qupai.qusdk.R.styleable.ActionBar_subtitle;
		public static int ActionBar_subtitleTextStyle = com.aliyun.qupai.qusdk.R.styleable.ActionBar_subtitleTextStyle;
		public static int ActionBar_title = com.aliyun.qupai.qusdk.R.styleable.ActionBar_title;
		public static int ActionBar_titleTextStyle = com.aliyun.qupai.qusdk.R.styleable.ActionBar_titleTextStyle;
		public static int[] ActionBarLayout = com.aliyun.qupai.qusdk.R.styleable.ActionBarLayout;
		public static int ActionBarLayout_android_layout_gravity = com.aliyun.qupai.qusdk.R.styleable.ActionBarLayout_android_layout_gravity;
		public static int[] ActionMenuItemView = com.aliyun.qupai.qusdk.R.styleable.ActionMenuItemView;
		public static int ActionMenuItemView_android_minWidth = com.aliyun.qupai.qusdk.R.styleable.ActionMenuItemView_android_minWidth;
		public static int[] ActionMenuView = com.aliyun.qupai.qusdk.R.styleable.ActionMenuView;
		public static int[] ActionMode = com.aliyun.qupai.qusdk.R.styleable.ActionMode;
		public static int ActionMode_background = com.aliyun.qupai.qusdk.R.styleable.ActionMode_background;
		public static int ActionMode_backgroundSplit = com.aliyun.qupai.qusdk.R.styleable.ActionMode_backgroundSplit;
		public static int ActionMode_closeItemLayout = com.aliyun.qupai.qusdk.R.styleable.ActionMode_closeItemLayout;
		public static int ActionMode_height = com.aliyun.qupai.qusdk.R.styleable.ActionMode_height;
		public static int ActionMode_subtitleTextStyle = com.aliyun.qupai.qusdk.R.styleable.ActionMode_subtitleTextStyle;
		public static int ActionMode_titleTextStyle = com.aliyun.qupai.qusdk.R.styleable.ActionMode_titleTextStyle;
		public static int[] ActivityChooserView = com.aliyun.qupai.qusdk.R.styleable.ActivityChooserView;
		public static int ActivityChooserView_expandActivityOverflowButtonDrawable = com.aliyun.qupai.qusdk.R.styleable.ActivityChooserView_expandActivityOverflowButtonDrawable;
		public static int ActivityChooserView_initialActivityCount = com.aliyun.qupai.qusdk.R.styleable.ActivityChooserView_initialActivityCount;
		public static int[] AlertDialog = com.aliyun.qupai.qusdk.R.styleable.AlertDialog;
		public static int AlertDialog_android_layout = com.aliyun.qupai.qusdk.R.styleable.AlertDialog_android_layout;
		public static int AlertDialog_buttonPanelSideLayout = com.aliyun.qupai.qusdk.R.styleable.AlertDialog_buttonPanelSideLayout;
		public static int AlertDialog_listItemLayout = com.aliyun.qupai.qusdk.R.styleable.AlertDialog_listItemLayout;
		public static int AlertDialog_listLayout = com.aliyun.qupai.qusdk.R.styleable.AlertDialog_listLayout;
		public static int AlertDialog_multiChoiceItemLayout = com.aliyun.qupai.qusdk.R.styleable.AlertDialog_multiChoiceItemLayout;
		public static int AlertDialog_singleChoiceItemLayout = com.aliyun.qupai.qusdk.R.styleable.AlertDialog_singleChoiceItemLayout;
		public static int[] AppCompatImageView = com.aliyun.qupai.qusdk.R.styleable.AppCompatImageView;
		public static int AppCompatImageView_android_src = com.aliyun.qupai.qusdk.R.styleable.AppCompatImageView_android_src;
		public static int AppCompatImageView_srcCompat = com.aliyun.qupai.qusdk.R.styleable.AppCompatImageView_srcCompat;
		public static int[] AppCompatSeekBar = com.aliyun.qupai.qusdk.R.styleable.AppCompatSeekBar;
		public static int AppCompatSeekBar_android_thumb = com.aliyun.qupai.qusdk.R.styleable.AppCompatSeekBar_android_thumb;
		public static int AppCompatSeekBar_tickMark = com.aliyun.qupai.qusdk.R.styleable.AppCompatSeekBar_tickMark;
		public static int AppCompatSeekBar_tickMarkTint = com.aliyun.qupai.qusdk.R.styleable.AppCompatSeekBar_tickMarkTint;
		public static int AppCompatSeekBar_tickMarkTintMode = com.aliyun.qupai.qusdk.R.styleable.AppCompatSeekBar_tickMarkTintMode;

        public static int[] LinearLayoutCompat = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat;
        public static int LinearLayoutCompat_android_baselineAligned = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_android_baselineAligned;
        public static int LinearLayoutCompat_android_baselineAlignedChildIndex = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_android_baselineAlignedChildIndex;
        public static int LinearLayoutCompat_android_gravity = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_android_gravity;
        public static int LinearLayoutCompat_android_orientation = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_android_orientation;
        public static int LinearLayoutCompat_android_weightSum = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_android_weightSum;
        public static int LinearLayoutCompat_divider = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_divider;
        public static int LinearLayoutCompat_dividerPadding = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_dividerPadding;
        public static int LinearLayoutCompat_measureWithLargestChild = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_measureWithLargestChild;
        public static int LinearLayoutCompat_showDividers = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_showDividers;
        public static int[] LinearLayoutCompat_Layout = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_Layout;
        public static int LinearLayoutCompat_Layout_android_layout_gravity = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_Layout_android_layout_gravity;
        public static int LinearLayoutCompat_Layout_android_layout_height = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_Layout_android_layout_height;
        public static int LinearLayoutCompat_Layout_android_layout_weight = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_Layout_android_layout_weight;
        public static int LinearLayoutCompat_Layout_android_layout_width = com.aliyun.qupai.qusdk.R.styleable.LinearLayoutCompat_Layout_android_layout_width;
        public static int[] ListPopupWindow = com.aliyun.qupai.qusdk.R.styleable.ListPopupWindow;
        public static int ListPopupWindow_android_dropDownHorizontalOffset = com.aliyun.qupai.qusdk.R.styleable.ListPopupWindow_android_dropDownHorizontalOffset;
        public static int ListPopupWindow_android_dropDownVerticalOffset = com.aliyun.qupai.qusdk.R.styleable.ListPopupWindow_android_dropDownVerticalOffset;
        public static int[] MenuGroup = com.aliyun.qupai.qusdk.R.styleable.MenuGroup;
        public static int MenuGroup_android_checkableBehavior = com.aliyun.qupai.qusdk.R.styleable.MenuGroup_android_checkableBehavior;
        public static int MenuGroup_android_enabled = com.aliyun.qupai.qusdk.R.styleable.MenuGroup_android_enabled;
        public static int MenuGroup_android_id = com.aliyun.qupai.qusdk.R.styleable.MenuGroup_android_id;
        public static int MenuGroup_android_menuCategory = com.aliyun.qupai.qusdk.R.styleable.MenuGroup_android_menuCategory;
        public static int MenuGroup_android_orderInCategory = com.aliyun.qupai.qusdk.R.styleable.MenuGroup_android_orderInCategory;
        public static int MenuGroup_android_visible = com.aliyun.qupai.qusdk.R.styleable.MenuGroup_android_visible;
        public static int[] MenuItem = com.aliyun.qupai.qusdk.R.styleable.MenuItem;
        public static int MenuItem_actionLayout = com.aliyun.qupai.qusdk.R.styleable.MenuItem_actionLayout;
        public static int MenuItem_actionProviderClass = com.aliyun.qupai.qusdk.R.styleable.MenuItem_actionProviderClass;
        public static int MenuItem_actionViewClass = com.aliyun.qupai.qusdk.R.styleable.MenuItem_actionViewClass;
        public static int MenuItem_android_alphabeticShortcut = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_alphabeticShortcut;
        public static int MenuItem_android_checkable = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_checkable;
        public static int MenuItem_android_checked = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_checked;
        public static int MenuItem_android_enabled = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_enabled;
        public static int MenuItem_android_icon = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_icon;
        public static int MenuItem_android_id = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_id;
        public static int MenuItem_android_menuCategory = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_menuCategory;
        public static int MenuItem_android_numericShortcut = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_numericShortcut;
        public static int MenuItem_android_onClick = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_onClick;
        public static int MenuItem_android_orderInCategory = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_orderInCategory;
        public static int MenuItem_android_title = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_title;
        public static int MenuItem_android_titleCondensed = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_titleCondensed;
        public static int MenuItem_android_visible = com.aliyun.qupai.qusdk.R.styleable.MenuItem_android_visible;
        public static int MenuItem_showAsAction = com.aliyun.qupai.qusdk.R.styleable.MenuItem_showAsAction;
        public static int[] MenuView = com.aliyun.qupai.qusdk.R.styleable.MenuView;
        public static int MenuView_android_headerBackground = com.aliyun.qupai.qusdk.R.styleable.MenuView_android_headerBackground;
        public static int MenuView_android_horizontalDivider = com.aliyun.qupai.qusdk.R.styleable.MenuView_android_horizontalDivider;
        public static int MenuView_android_itemBackground = com.aliyun.qupai.qusdk.R.styleable.MenuView_android_itemBackground;
        public static int MenuView_android_itemIconDisabledAlpha = com.aliyun.qupai.qusdk.R.styleable.MenuView_android_itemIconDisabledAlpha;
        public static int MenuView_android_itemTextAppearance = com.aliyun.qupai.qusdk.R.styleable.MenuView_android_itemTextAppearance;
        public static int MenuView_android_verticalDivider = com.aliyun.qupai.qusdk.R.styleable.MenuView_android_verticalDivider;
        public static int MenuView_android_windowAnimationStyle = com.aliyun.qupai.qusdk.R.styleable.MenuView_android_windowAnimationStyle;
        public static int MenuView_preserveIconSpacing = com.aliyun.qupai.qusdk.R.styleable.MenuView_preserveIconSpacing;
        public static int MenuView_subMenuArrow = com.aliyun.qupai.qusdk.R.styleable.MenuView_subMenuArrow;
        public static int[] PopupWindow = com.aliyun.qupai.qusdk.R.styleable.PopupWindow;
        public static int PopupWindow_android_popupAnimationStyle = com.aliyun.qupai.qusdk.R.styleable.PopupWindow_android_popupAnimationStyle;
        public static int PopupWindow_android_popupBackground = com.aliyun.qupai.qusdk.R.styleable.PopupWindow_android_popupBackground;
        public static int PopupWindow_overlapAnchor = com.aliyun.qupai.qusdk.R.styleable.PopupWindow_overlapAnchor;
        public static int[] PopupWindowBackgroundState = com.aliyun.qupai.qusdk.R.styleable.PopupWindowBackgroundState;
        public static int PopupWindowBackgroundState_state_above_anchor = com.aliyun.qupai.qusdk.R.styleable.PopupWindowBackgroundState_state_above_anchor;
        public static int[] SearchView = com.aliyun.qupai.qusdk.R.styleable.SearchView;
        public static int SearchView_android_focusable = com.aliyun.qupai.qusdk.R.styleable.SearchView_android_focusable;
        public static int SearchView_android_imeOptions = com.aliyun.qupai.qusdk.R.styleable.SearchView_android_imeOptions;
        public static int SearchView_android_inputType = com.aliyun.qupai.qusdk.R.styleable.SearchView_android_inputType;
        public static int SearchView_android_maxWidth = com.aliyun.qupai.qusdk.R.styleable.SearchView_android_maxWidth;
        public static int SearchView_closeIcon = com.aliyun.qupai.qusdk.R.styleable.SearchView_closeIcon;
        public static int SearchView_commitIcon = com.aliyun.qupai.qusdk.R.styleable.SearchView_commitIcon;
        public static int SearchView_defaultQueryHint = com.aliyun.qupai.qusdk.R.styleable.SearchView_defaultQueryHint;
        public static int SearchView_goIcon = com.aliyun.qupai.qusdk.R.styleable.SearchView_goIcon;
        public static int SearchView_iconifiedByDefault = com.aliyun.qupai.qusdk.R.styleable.SearchView_iconifiedByDefault;
        public static int SearchView_layout = com.aliyun.qupai.qusdk.R.styleable.SearchView_layout;
        public static int SearchView_queryBackground = com.aliyun.qupai.qusdk.R.styleable.SearchView_queryBackground;
        public static int SearchView_queryHint = com.aliyun.qupai.qusdk.R.styleable.SearchView_queryHint;
        public static int SearchView_searchHintIcon = com.aliyun.qupai.qusdk.R.styleable.SearchView_searchHintIcon;
        public static int SearchView_searchIcon = com.aliyun.qupai.qusdk.R.styleable.SearchView_searchIcon;
        public static int SearchView_submitBackground = com.aliyun.qupai.qusdk.R.styleable.SearchView_submitBackground;
        public static int SearchView_suggestionRowLayout = com.aliyun.qupai.qusdk.R.styleable.SearchView_suggestionRowLayout;
        public static int[] ButtonBarLayout = com.aliyun.qupai.qusdk.R.styleable.ButtonBarLayout;
        public static int ButtonBarLayout_allowStacking = com.aliyun.qupai.qusdk.R.styleable.ButtonBarLayout_allowStacking;
        public static int[] ColorStateListItem = com.aliyun.qupai.qusdk.R.styleable.ColorStateListItem;
        public static int ColorStateListItem_android_color = com.aliyun.qupai.qusdk.R.styleable.ColorStateListItem_android_color;
        public static int ColorStateListItem_android_alpha = com.aliyun.qupai.qusdk.R.styleable.ColorStateListItem_android_alpha;
        public static int ColorStateListItem_alpha = com.aliyun.qupai.qusdk.R.styleable.ColorStateListItem_alpha;
        public static int[] DrawerArrowToggle = com.aliyun.qupai.qusdk.R.styleable.DrawerArrowToggle;
        public static int DrawerArrowToggle_arrowHeadLength = com.aliyun.qupai.qusdk.R.styleable.DrawerArrowToggle_arrowHeadLength;
        public static int DrawerArrowToggle_arrowShaftLength = com.aliyun.qupai.qusdk.R.styleable.DrawerArrowToggle_arrowShaftLength;
        public static int DrawerArrowToggle_barLength = com.aliyun.qupai.qusdk.R.styleable.DrawerArrowToggle_barLength;
        public static int DrawerArrowToggle_color = com.aliyun.qupai.qusdk.R.styleable.DrawerArrowToggle_color;
        public static int DrawerArrowToggle_drawableSize = com.aliyun.qupai.qusdk.R.styleable.DrawerArrowToggle_drawableSize;
        public static int DrawerArrowToggle_gapBetweenBars = com.aliyun.qupai.qusdk.R.styleable.DrawerArrowToggle_gapBetweenBars;
        public static int DrawerArrowToggle_spinBars = com.aliyun.qupai.qusdk.R.styleable.DrawerArrowToggle_spinBars;
        public static int DrawerArrowToggle_thickness = com.aliyun.qupai.qusdk.R.styleable.DrawerArrowToggle_thickness;
        public static int[] CompoundButton = com.aliyun.qupai.qusdk.R.styleable.CompoundButton;
        public static int CompoundButton_android_button = com.aliyun.qupai.qusdk.R.styleable.CompoundButton_android_button;
        public static int CompoundButton_buttonTint = com.aliyun.qupai.qusdk.R.styleable.CompoundButton_buttonTint;
        public static int CompoundButton_buttonTintMode = com.aliyun.qupai.qusdk.R.styleable.CompoundButton_buttonTintMode;
        public static int AppCompatTheme_windowActionBar = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_windowActionBar;
        public static int AppCompatTheme_windowNoTitle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_windowNoTitle;
        public static int AppCompatTheme_windowActionBarOverlay = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_windowActionBarOverlay;
        public static int AppCompatTheme_windowActionModeOverlay = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_windowActionModeOverlay;
        public static int AppCompatTheme_windowFixedWidthMajor = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_windowFixedWidthMajor;
        public static int AppCompatTheme_windowFixedWidthMinor = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_windowFixedWidthMinor;
        public static int AppCompatTheme_windowFixedHeightMajor = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_windowFixedHeightMajor;
        public static int AppCompatTheme_windowFixedHeightMinor = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_windowFixedHeightMinor;
        public static int AppCompatTheme_windowMinWidthMajor = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_windowMinWidthMajor;
        public static int AppCompatTheme_windowMinWidthMinor = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_windowMinWidthMinor;
        public static int AppCompatTheme_textAppearanceLargePopupMenu = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_textAppearanceLargePopupMenu;
        public static int AppCompatTheme_textAppearanceSmallPopupMenu = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_textAppearanceSmallPopupMenu;
        public static int AppCompatTheme_textAppearancePopupMenuHeader = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_textAppearancePopupMenuHeader;
        public static int AppCompatTheme_panelBackground = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_panelBackground;
        public static int AppCompatTheme_panelMenuListWidth = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_panelMenuListWidth;
        public static int AppCompatTheme_panelMenuListTheme = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_panelMenuListTheme;
        public static int AppCompatTheme_listChoiceBackgroundIndicator = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_listChoiceBackgroundIndicator;
        public static int AppCompatTheme_listPreferredItemPaddingLeft = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_listPreferredItemPaddingLeft;
        public static int AppCompatTheme_listPreferredItemPaddingRight = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_listPreferredItemPaddingRight;
        public static int AppCompatTheme_spinnerStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_spinnerStyle;
        public static int AppCompatTheme_spinnerDropDownItemStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_spinnerDropDownItemStyle;
        public static int AppCompatTheme_searchViewStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_searchViewStyle;
        public static int AppCompatTheme_listPopupWindowStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_listPopupWindowStyle;
        public static int AppCompatTheme_textAppearanceListItem = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_textAppearanceListItem;
        public static int AppCompatTheme_textAppearanceListItemSmall = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_textAppearanceListItemSmall;
        public static int AppCompatTheme_textColorSearchUrl = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_textColorSearchUrl;
        public static int AppCompatTheme_listPreferredItemHeight = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_listPreferredItemHeight;
        public static int AppCompatTheme_listPreferredItemHeightSmall = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_listPreferredItemHeightSmall;
        public static int AppCompatTheme_listPreferredItemHeightLarge = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_listPreferredItemHeightLarge;
        public static int AppCompatTheme_textAppearanceSearchResultTitle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_textAppearanceSearchResultTitle;
        public static int AppCompatTheme_textAppearanceSearchResultSubtitle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_textAppearanceSearchResultSubtitle;
        public static int AppCompatTheme_textColorAlertDialogListItem = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_textColorAlertDialogListItem;
        public static int AppCompatTheme_listDividerAlertDialog = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_listDividerAlertDialog;
        public static int AppCompatTheme_selectableItemBackground = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_selectableItemBackground;
        public static int AppCompatTheme_selectableItemBackgroundBorderless = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_selectableItemBackgroundBorderless;
        public static int AppCompatTheme_toolbarStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_toolbarStyle;
        public static int AppCompatTheme_toolbarNavigationButtonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_toolbarNavigationButtonStyle;
        public static int AppCompatTheme_popupMenuStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_popupMenuStyle;
        public static int AppCompatTheme_popupWindowStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_popupWindowStyle;
        public static int AppCompatTheme_imageButtonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_imageButtonStyle;
        public static int AppCompatTheme_seekBarStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_seekBarStyle;
        public static int AppCompatTheme_ratingBarStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_ratingBarStyle;
        public static int AppCompatTheme_ratingBarStyleIndicator = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_ratingBarStyleIndicator;
        public static int AppCompatTheme_ratingBarStyleSmall = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_ratingBarStyleSmall;
        public static int AppCompatTheme_radioButtonStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_radioButtonStyle;
        public static int AppCompatTheme_switchStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_switchStyle;
        public static int AppCompatTheme_listMenuViewStyle = com.aliyun.qupai.qusdk.R.styleable.AppCompatTheme_listMenuViewStyle;
	}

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

    public static final class integer {
        public static int abc_config_activityDefaultDur = com.aliyun.qupai.qusdk.R.integer.abc_config_activityDefaultDur;
        public static int abc_config_activityShortDur = com.aliyun.qupai.qusdk.R.integer.abc_config_activityShortDur;
        public static int cancel_button_image_alpha = com.aliyun.qupai.qusdk.R.integer.cancel_button_image_alpha;
        public static int status_bar_notification_info_maxnum = com.aliyun.qupai.qusdk.R.integer.status_bar_notification_info_maxnum;
    }

    public static final class id {
        public static int action0=com.aliyun.qupai.qusdk.R.id.action0;
        public static int action_bar=com.aliyun.qupai.qusdk.R.id.action_bar;
        public static int action_bar_activity_content=com.aliyun.qupai.qusdk.R.id.action_bar_activity_content;
        public static int action_bar_container=com.aliyun.qupai.qusdk.R.id.action_bar_container;
        public static int action_bar_root=com.aliyun.qupai.qusdk.R.id.action_bar_root;
        public static int action_bar_spinner=com.aliyun.qupai.qusdk.R.id.action_bar_spinner;
        public static int action_bar_subtitle=com.aliyun.qupai.qusdk.R.id.action_bar_subtitle;
        public static int action_bar_title=com.aliyun.qupai.qusdk.R.id.action_bar_title;
        public static int action_context_bar=com.aliyun.qupai.qusdk.R.id.action_context_bar;
        public static int action_divider=com.aliyun.qupai.qusdk.R.id.action_divider;
        public static int action_menu_divider=com.aliyun.qupai.qusdk.R.id.action_menu_divider;
        public static int action_menu_presenter=com.aliyun.qupai.qusdk.R.id.action_menu_presenter;
        public static int action_mode_bar=com.aliyun.qupai.qusdk.R.id.action_mode_bar;
        public static int action_mode_bar_stub=com.aliyun.qupai.qusdk.R.id.action_mode_bar_stub;
        public static int action_mode_close_button=com.aliyun.qupai.qusdk.R.id.action_mode_close_button;
        public static int activity_chooser_view_content=com.aliyun.qupai.qusdk.R.id.activity_chooser_view_content;
        public static int add=com.aliyun.qupai.qusdk.R.id.add;
        public static int alertTitle=com.aliyun.qupai.qusdk.R.id.alertTitle;
        public static int always=com.aliyun.qupai.qusdk.R.id.always;
        public static int beginning=com.aliyun.qupai.qusdk.R.id.beginning;
        public static int bottom=com.aliyun.qupai.qusdk.R.id.bottom;
        public static int buttonPanel=com.aliyun.qupai.qusdk.R.id.buttonPanel;
        public static int cancel_action=com.aliyun.qupai.qusdk.R.id.cancel_action;
        public static int checkbox=com.aliyun.qupai.qusdk.R.id.checkbox;
        public static int chronometer=com.aliyun.qupai.qusdk.R.id.chronometer;
        public static int collapseActionView=com.aliyun.qupai.qusdk.R.id.collapseActionView;
        public static int contentPanel=com.aliyun.qupai.qusdk.R.id.contentPanel;
        public static int custom=com.aliyun.qupai.qusdk.R.id.custom;
        public static int customPanel=com.aliyun.qupai.qusdk.R.id.customPanel;
        public static int decor_content_parent=com.aliyun.qupai.qusdk.R.id.decor_content_parent;
        public static int default_activity_button=com.aliyun.qupai.qusdk.R.id.default_activity_button;
        public static int disableHome=com.aliyun.qupai.qusdk.R.id.disableHome;
        public static int edit_query=com.aliyun.qupai.qusdk.R.id.edit_query;
        public static int end=com.aliyun.qupai.qusdk.R.id.end;
        public static int end_padder=com.aliyun.qupai.qusdk.R.id.end_padder;
        public static int expand_activities_button=com.aliyun.qupai.qusdk.R.id.expand_activities_button;
        public static int expanded_menu=com.aliyun.qupai.qusdk.R.id.expanded_menu;
        public static int home=com.aliyun.qupai.qusdk.R.id.home;
        public static int homeAsUp=com.aliyun.qupai.qusdk.R.id.homeAsUp;
        public static int icon=com.aliyun.qupai.qusdk.R.id.icon;
        public static int ifRoom=com.aliyun.qupai.qusdk.R.id.ifRoom;
        public static int image=com.aliyun.qupai.qusdk.R.id.image;
        public static int info=com.aliyun.qupai.qusdk.R.id.info;
        public static int line1=com.aliyun.qupai.qusdk.R.id.line1;
        public static int line3=com.aliyun.qupai.qusdk.R.id.line3;
        public static int listMode=com.aliyun.qupai.qusdk.R.id.listMode;
        public static int list_item=com.aliyun.qupai.qusdk.R.id.list_item;
        public static int media_actions=com.aliyun.qupai.qusdk.R.id.media_actions;
        public static int middle=com.aliyun.qupai.qusdk.R.id.middle;
        public static int multiply=com.aliyun.qupai.qusdk.R.id.multiply;
        public static int never=com.aliyun.qupai.qusdk.R.id.never;
        public static int none=com.aliyun.qupai.qusdk.R.id.none;
        public static int normal=com.aliyun.qupai.qusdk.R.id.normal;
        public static int parentPanel=com.aliyun.qupai.qusdk.R.id.parentPanel;
        public static int progress_circular=com.aliyun.qupai.qusdk.R.id.progress_circular;
        public static int progress_horizontal=com.aliyun.qupai.qusdk.R.id.progress_horizontal;
        public static int radio=com.aliyun.qupai.qusdk.R.id.radio;
        public static int screen=com.aliyun.qupai.qusdk.R.id.screen;
        public static int scrollIndicatorDown=com.aliyun.qupai.qusdk.R.id.scrollIndicatorDown;
        public static int scrollIndicatorUp=com.aliyun.qupai.qusdk.R.id.scrollIndicatorUp;
        public static int scrollView=com.aliyun.qupai.qusdk.R.id.scrollView;
        public static int search_badge=com.aliyun.qupai.qusdk.R.id.search_badge;
        public static int search_bar=com.aliyun.qupai.qusdk.R.id.search_bar;
        public static int search_button=com.aliyun.qupai.qusdk.R.id.search_button;
        public static int search_close_btn=com.aliyun.qupai.qusdk.R.id.search_close_btn;
        public static int search_edit_frame=com.aliyun.qupai.qusdk.R.id.search_edit_frame;
        public static int search_go_btn=com.aliyun.qupai.qusdk.R.id.search_go_btn;
        public static int search_mag_icon=com.aliyun.qupai.qusdk.R.id.search_mag_icon;
        public static int search_plate=com.aliyun.qupai.qusdk.R.id.search_plate;
        public static int search_src_text=com.aliyun.qupai.qusdk.R.id.search_src_text;
        public static int search_voice_btn=com.aliyun.qupai.qusdk.R.id.search_voice_btn;
        public static int select_dialog_listview=com.aliyun.qupai.qusdk.R.id.select_dialog_listview;
        public static int shortcut=com.aliyun.qupai.qusdk.R.id.shortcut;
        public static int showCustom=com.aliyun.qupai.qusdk.R.id.showCustom;
        public static int showHome=com.aliyun.qupai.qusdk.R.id.showHome;
        public static int showTitle=com.aliyun.qupai.qusdk.R.id.showTitle;
        public static int spacer=com.aliyun.qupai.qusdk.R.id.spacer;
        public static int split_action_bar=com.aliyun.qupai.qusdk.R.id.split_action_bar;
        public static int src_atop=com.aliyun.qupai.qusdk.R.id.src_atop;
        public static int src_in=com.aliyun.qupai.qusdk.R.id.src_in;
        public static int src_over=com.aliyun.qupai.qusdk.R.id.src_over;
        public static int status_bar_latest_event_content=com.aliyun.qupai.qusdk.R.id.status_bar_latest_event_content;
        public static int submenuarrow=com.aliyun.qupai.qusdk.R.id.submenuarrow;
        public static int submit_area=com.aliyun.qupai.qusdk.R.id.submit_area;
        public static int tabMode=com.aliyun.qupai.qusdk.R.id.tabMode;
        public static int text=com.aliyun.qupai.qusdk.R.id.text;
        public static int text2=com.aliyun.qupai.qusdk.R.id.text2;
        public static int textSpacerNoButtons=com.aliyun.qupai.qusdk.R.id.textSpacerNoButtons;
        public static int time=com.aliyun.qupai.qusdk.R.id.time;
        public static int title=com.aliyun.qupai.qusdk.R.id.title;
        public static int title_template=com.aliyun.qupai.qusdk.R.id.title_template;
        public static int top=com.aliyun.qupai.qusdk.R.id.top;
        public static int topPanel=com.aliyun.qupai.qusdk.R.id.topPanel;
        public static int up=com.aliyun.qupai.qusdk.R.id.up;
        public static int useLogo=com.aliyun.qupai.qusdk.R.id.useLogo;
        public static int withText=com.aliyun.qupai.qusdk.R.id.withText;
        public static int wrap_content=com.aliyun.qupai.qusdk.R.id.wrap_content;
    }

    public static final class drawable {
        public static int abc_ab_share_pack_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_ab_share_pack_mtrl_alpha;
        public static int abc_action_bar_item_background_material=com.aliyun.qupai.qusdk.R.drawable.abc_action_bar_item_background_material;
        public static int abc_btn_borderless_material=com.aliyun.qupai.qusdk.R.drawable.abc_btn_borderless_material;
        public static int abc_btn_check_material=com.aliyun.qupai.qusdk.R.drawable.abc_btn_check_material;
        public static int abc_btn_check_to_on_mtrl_000=com.aliyun.qupai.qusdk.R.drawable.abc_btn_check_to_on_mtrl_000;
        public static int abc_btn_check_to_on_mtrl_015=com.aliyun.qupai.qusdk.R.drawable.abc_btn_check_to_on_mtrl_015;
        public static int abc_btn_colored_material=com.aliyun.qupai.qusdk.R.drawable.abc_btn_colored_material;
        public static int abc_btn_default_mtrl_shape=com.aliyun.qupai.qusdk.R.drawable.abc_btn_default_mtrl_shape;
        public static int abc_btn_radio_material=com.aliyun.qupai.qusdk.R.drawable.abc_btn_radio_material;
        public static int abc_btn_radio_to_on_mtrl_000=com.aliyun.qupai.qusdk.R.drawable.abc_btn_radio_to_on_mtrl_000;
        public static int abc_btn_radio_to_on_mtrl_015=com.aliyun.qupai.qusdk.R.drawable.abc_btn_radio_to_on_mtrl_015;
        public static int abc_btn_switch_to_on_mtrl_00001=com.aliyun.qupai.qusdk.R.drawable.abc_btn_switch_to_on_mtrl_00001;
        public static int abc_btn_switch_to_on_mtrl_00012=com.aliyun.qupai.qusdk.R.drawable.abc_btn_switch_to_on_mtrl_00012;
        public static int abc_cab_background_internal_bg=com.aliyun.qupai.qusdk.R.drawable.abc_cab_background_internal_bg;
        public static int abc_cab_background_top_material=com.aliyun.qupai.qusdk.R.drawable.abc_cab_background_top_material;
        public static int abc_cab_background_top_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_cab_background_top_mtrl_alpha;
        public static int abc_control_background_material=com.aliyun.qupai.qusdk.R.drawable.abc_control_background_material;
        public static int abc_dialog_material_background=com.aliyun.qupai.qusdk.R.drawable.abc_dialog_material_background;
        public static int abc_edit_text_material=com.aliyun.qupai.qusdk.R.drawable.abc_edit_text_material;
        public static int abc_ic_ab_back_material=com.aliyun.qupai.qusdk.R.drawable.abc_ic_ab_back_material;
        public static int abc_ic_arrow_drop_right_black_24dp=com.aliyun.qupai.qusdk.R.drawable.abc_ic_arrow_drop_right_black_24dp;
        public static int abc_ic_clear_material=com.aliyun.qupai.qusdk.R.drawable.abc_ic_clear_material;
        public static int abc_ic_commit_search_api_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_ic_commit_search_api_mtrl_alpha;
        public static int abc_ic_go_search_api_material=com.aliyun.qupai.qusdk.R.drawable.abc_ic_go_search_api_material;
        public static int abc_ic_menu_copy_mtrl_am_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_ic_menu_copy_mtrl_am_alpha;
        public static int abc_ic_menu_cut_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_ic_menu_cut_mtrl_alpha;
        public static int abc_ic_menu_overflow_material=com.aliyun.qupai.qusdk.R.drawable.abc_ic_menu_overflow_material;
        public static int abc_ic_menu_paste_mtrl_am_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_ic_menu_paste_mtrl_am_alpha;
        public static int abc_ic_menu_selectall_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_ic_menu_selectall_mtrl_alpha;
        public static int abc_ic_menu_share_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_ic_menu_share_mtrl_alpha;
        public static int abc_ic_search_api_material=com.aliyun.qupai.qusdk.R.drawable.abc_ic_search_api_material;
        public static int abc_ic_star_black_16dp=com.aliyun.qupai.qusdk.R.drawable.abc_ic_star_black_16dp;
        public static int abc_ic_star_black_36dp=com.aliyun.qupai.qusdk.R.drawable.abc_ic_star_black_36dp;
        public static int abc_ic_star_black_48dp=com.aliyun.qupai.qusdk.R.drawable.abc_ic_star_black_48dp;
        public static int abc_ic_star_half_black_16dp=com.aliyun.qupai.qusdk.R.drawable.abc_ic_star_half_black_16dp;
        public static int abc_ic_star_half_black_36dp=com.aliyun.qupai.qusdk.R.drawable.abc_ic_star_half_black_36dp;
        public static int abc_ic_star_half_black_48dp=com.aliyun.qupai.qusdk.R.drawable.abc_ic_star_half_black_48dp;
        public static int abc_ic_voice_search_api_material=com.aliyun.qupai.qusdk.R.drawable.abc_ic_voice_search_api_material;
        public static int abc_item_background_holo_dark=com.aliyun.qupai.qusdk.R.drawable.abc_item_background_holo_dark;
        public static int abc_item_background_holo_light=com.aliyun.qupai.qusdk.R.drawable.abc_item_background_holo_light;
        public static int abc_list_divider_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_list_divider_mtrl_alpha;
        public static int abc_list_focused_holo=com.aliyun.qupai.qusdk.R.drawable.abc_list_focused_holo;
        public static int abc_list_longpressed_holo=com.aliyun.qupai.qusdk.R.drawable.abc_list_longpressed_holo;
        public static int abc_list_pressed_holo_dark=com.aliyun.qupai.qusdk.R.drawable.abc_list_pressed_holo_dark;
        public static int abc_list_pressed_holo_light=com.aliyun.qupai.qusdk.R.drawable.abc_list_pressed_holo_light;
        public static int abc_list_selector_background_transition_holo_dark=com.aliyun.qupai.qusdk.R.drawable.abc_list_selector_background_transition_holo_dark;
        public static int abc_list_selector_background_transition_holo_light=com.aliyun.qupai.qusdk.R.drawable.abc_list_selector_background_transition_holo_light;
        public static int abc_list_selector_disabled_holo_dark=com.aliyun.qupai.qusdk.R.drawable.abc_list_selector_disabled_holo_dark;
        public static int abc_list_selector_disabled_holo_light=com.aliyun.qupai.qusdk.R.drawable.abc_list_selector_disabled_holo_light;
        public static int abc_list_selector_holo_dark=com.aliyun.qupai.qusdk.R.drawable.abc_list_selector_holo_dark;
        public static int abc_list_selector_holo_light=com.aliyun.qupai.qusdk.R.drawable.abc_list_selector_holo_light;
        public static int abc_menu_hardkey_panel_mtrl_mult=com.aliyun.qupai.qusdk.R.drawable.abc_menu_hardkey_panel_mtrl_mult;
        public static int abc_popup_background_mtrl_mult=com.aliyun.qupai.qusdk.R.drawable.abc_popup_background_mtrl_mult;
        public static int abc_ratingbar_indicator_material=com.aliyun.qupai.qusdk.R.drawable.abc_ratingbar_indicator_material;
        public static int abc_ratingbar_material=com.aliyun.qupai.qusdk.R.drawable.abc_ratingbar_material;
        public static int abc_ratingbar_small_material=com.aliyun.qupai.qusdk.R.drawable.abc_ratingbar_small_material;
        public static int abc_scrubber_control_off_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_scrubber_control_off_mtrl_alpha;
        public static int abc_scrubber_control_to_pressed_mtrl_000=com.aliyun.qupai.qusdk.R.drawable.abc_scrubber_control_to_pressed_mtrl_000;
        public static int abc_scrubber_control_to_pressed_mtrl_005=com.aliyun.qupai.qusdk.R.drawable.abc_scrubber_control_to_pressed_mtrl_005;
        public static int abc_scrubber_primary_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_scrubber_primary_mtrl_alpha;
        public static int abc_scrubber_track_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_scrubber_track_mtrl_alpha;
        public static int abc_seekbar_thumb_material=com.aliyun.qupai.qusdk.R.drawable.abc_seekbar_thumb_material;
        public static int abc_seekbar_tick_mark_material=com.aliyun.qupai.qusdk.R.drawable.abc_seekbar_tick_mark_material;
        public static int abc_seekbar_track_material=com.aliyun.qupai.qusdk.R.drawable.abc_seekbar_track_material;
        public static int abc_spinner_mtrl_am_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_spinner_mtrl_am_alpha;
        public static int abc_spinner_textfield_background_material=com.aliyun.qupai.qusdk.R.drawable.abc_spinner_textfield_background_material;
        public static int abc_switch_thumb_material=com.aliyun.qupai.qusdk.R.drawable.abc_switch_thumb_material;
        public static int abc_switch_track_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_switch_track_mtrl_alpha;
        public static int abc_tab_indicator_material=com.aliyun.qupai.qusdk.R.drawable.abc_tab_indicator_material;
        public static int abc_tab_indicator_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_tab_indicator_mtrl_alpha;
        public static int abc_text_cursor_material=com.aliyun.qupai.qusdk.R.drawable.abc_text_cursor_material;
        public static int abc_text_select_handle_left_mtrl_dark=com.aliyun.qupai.qusdk.R.drawable.abc_text_select_handle_left_mtrl_dark;
        public static int abc_text_select_handle_left_mtrl_light=com.aliyun.qupai.qusdk.R.drawable.abc_text_select_handle_left_mtrl_light;
        public static int abc_text_select_handle_middle_mtrl_dark=com.aliyun.qupai.qusdk.R.drawable.abc_text_select_handle_middle_mtrl_dark;
        public static int abc_text_select_handle_middle_mtrl_light=com.aliyun.qupai.qusdk.R.drawable.abc_text_select_handle_middle_mtrl_light;
        public static int abc_text_select_handle_right_mtrl_dark=com.aliyun.qupai.qusdk.R.drawable.abc_text_select_handle_right_mtrl_dark;
        public static int abc_text_select_handle_right_mtrl_light=com.aliyun.qupai.qusdk.R.drawable.abc_text_select_handle_right_mtrl_light;
        public static int abc_textfield_activated_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_textfield_activated_mtrl_alpha;
        public static int abc_textfield_default_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_textfield_default_mtrl_alpha;
        public static int abc_textfield_search_activated_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_textfield_search_activated_mtrl_alpha;
        public static int abc_textfield_search_default_mtrl_alpha=com.aliyun.qupai.qusdk.R.drawable.abc_textfield_search_default_mtrl_alpha;
        public static int abc_textfield_search_material=com.aliyun.qupai.qusdk.R.drawable.abc_textfield_search_material;
        public static int abc_vector_test=com.aliyun.qupai.qusdk.R.drawable.abc_vector_test;
        public static int notification_template_icon_bg=com.aliyun.qupai.qusdk.R.drawable.notification_template_icon_bg;
    }

	public static final class attr {
		public static int textAppearancePopupMenuHeader = com.aliyun.qupai.qusdk.R.attr.textAppearancePopupMenuHeader;
		public static int textAppearanceSearchResultSubtitle = com.aliyun.qupai.qusdk.R.attr.textAppearanceSearchResultSubtitle;
		public static int textAppearanceSearchResultTitle = com.aliyun.qupai.qusdk.R.attr.textAppearanceSearchResultTitle;
		public static int textAppearanceSmallPopupMenu = com.aliyun.qupai.qusdk.R.attr.textAppearanceSmallPopupMenu;
		public static int textColorAlertDialogListItem = com.aliyun.qupai.qusdk.R.attr.textColorAlertDialogListItem;
		public static int textColorSearchUrl = com.aliyun.qupai.qusdk.R.attr.textColorSearchUrl;
		public static int theme = com.aliyun.qupai.qusdk.R.attr.theme;
		public static int thickness = com.aliyun.qupai.qusdk.R.attr.thickness;
		public static int thumbTextPadding = com.aliyun.qupai.qusdk.R.attr.thumbTextPadding;
		public static int thumbTint = com.aliyun.qupai.qusdk.R.attr.thumbTint;
		public static int thumbTintMode = com.aliyun.qupai.qusdk.R.attr.thumbTintMode;
		public static int tickMark = com.aliyun.qupai.qusdk.R.attr.tickMark;
		public static int tickMarkTint = com.aliyun.qupai.qusdk.R.attr.tickMarkTint;
		public static int tickMarkTintMode = com.aliyun.qupai.qusdk.R.attr.tickMarkTintMode;
		public static int title = com.aliyun.qupai.qusdk.R.attr.title;
		public static int titleMargin = com.aliyun.qupai.qusdk.R.attr.titleMargin;
		public static int titleMarginBottom = com.aliyun.qupai.qusdk.R.attr.titleMarginBottom;
		public static int titleMarginEnd = com.aliyun.qupai.qusdk.R.attr.titleMarginEnd;
		public static int titleMarginStart = com.aliyun.qupai.qusdk.R.attr.titleMarginStart;
		public static int titleMarginTop = com.aliyun.qupai.qusdk.R.attr.titleMarginTop;
		public static int titleMargins = com.aliyun.qupai.qusdk.R.attr.titleMargins;
		public static int titleTextAppearance = com.aliyun.qupai.qusdk.R.attr.titleTextAppearance;
		public static int titleTextColor = com.aliyun.qupai.qusdk.R.attr.titleTextColor;
		public static int titleTextStyle = com.aliyun.qupai.qusdk.R.attr.titleTextStyle;
		public static int toolbarNavigationButtonStyle = com.aliyun.qupai.qusdk.R.attr.toolbarNavigationButtonStyle;
		public static int toolbarStyle = com.aliyun.qupai.qusdk.R.attr.toolbarStyle;
		public static int track = com.aliyun.qupai.qusdk.R.attr.track;
		public static int trackTint = com.aliyun.qupai.qusdk.R.attr.trackTint;
		public static int trackTintMode = com.aliyun.qupai.qusdk.R.attr.trackTintMode;
		public static int voiceIcon = com.aliyun.qupai.qusdk.R.attr.voiceIcon;
		public static int windowActionBar = com.aliyun.qupai.qusdk.R.attr.windowActionBar;
		public static int windowActionBarOverlay = com.aliyun.qupai.qusdk.R.attr.windowActionBarOverlay;
		public static int windowActionModeOverlay = com.aliyun.qupai.qusdk.R.attr.windowActionModeOverlay;
		public static int windowFixedHeightMajor = com.aliyun.qupai.qusdk.R.attr.windowFixedHeightMajor;
		public static int windowFixedHeightMinor = com.aliyun.qupai.qusdk.R.attr.windowFixedHeightMinor;
		public static int windowFixedWidthMajor = com.aliyun.qupai.qusdk.R.attr.windowFixedWidthMajor;
		public static int windowFixedWidthMinor = com.aliyun.qupai.qusdk.R.attr.windowFixedWidthMinor;
		public static int windowMinWidthMajor = com.aliyun.qupai.qusdk.R.attr.windowMinWidthMajor;
		public static int windowMinWidthMinor = com.aliyun.qupai.qusdk.R.attr.windowMinWidthMinor;
		public static int windowNoTitle = com.aliyun.qupai.qusdk.R.attr.windowNoTitle;
	}

	public static final class anim {
		public static int abc_fade_in = com.aliyun.qupai.qusdk.R.anim.abc_fade_in;
		public static int abc_fade_out = com.aliyun.qupai.qusdk.R.anim.abc_fade_out;
		public static int abc_grow_fade_in_from_bottom = com.aliyun.qupai.qusdk.R.anim.abc_grow_fade_in_from_bottom;
		public static int abc_popup_enter = com.aliyun.qupai.qusdk.R.anim.abc_popup_enter;
		public static int abc_popup_exit = com.aliyun.qupai.qusdk.R.anim.abc_popup_exit;
		public static int abc_shrink_fade_out_from_bottom = com.aliyun.qupai.qusdk.R.anim.abc_shrink_fade_out_from_bottom;
		public static int abc_slide_in_bottom = com.aliyun.qupai.qusdk.R.anim.abc_slide_in_bottom;
		public static int abc_slide_in_top = com.aliyun.qupai.qusdk.R.anim.abc_slide_in_top;
		public static int abc_slide_out_bottom = com.aliyun.qupai.qusdk.R.anim.abc_slide_out_bottom;
		public static int abc_slide_out_top = com.aliyun.qupai.qusdk.R.anim.abc_slide_out_top;
	}
}
