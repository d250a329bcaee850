package com.aliyun.editor;

public final class R {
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

}
