package com.oblatia.framework.ui.statusbar;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How the status bar looks under a skin: whether the config is on, its default colour, the colour
 * of its content (icons and text: a dark one makes it "dark mode"), its alpha, the screens (by
 * class name) left white, and per screen a colour and a dark mode. A module may list the screens
 * it wants handled (activity names).
 */
public class StatusbarConfig {
    private boolean enabled;
    private int defaultColor = Color.WHITE;
    private int contentColor;
    private int alpha = -1;
    private List<String> whiteList = new ArrayList<>();
    private Map<String, Integer> colorMap = new HashMap<>();
    private Map<String, Boolean> darkModeMap = new HashMap<>();
    private List<String> activityNames = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getColor() {
        return defaultColor;
    }

    public int getContentColor() {
        return contentColor;
    }

    public int getAlpha() {
        return alpha;
    }

    /** True when the content colour is a dark one (dark icons on a light bar). */
    public boolean isDarkMode() {
        if (contentColor == 0) {
            return false;
        }
        double luminance = (0.299 * Color.red(contentColor) + 0.587 * Color.green(contentColor)
                + 0.114 * Color.blue(contentColor)) / 255.0;
        return luminance < 0.5;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public List<String> getWhitelist() {
        return whiteList;
    }

    public Map<String, Integer> getColorMap() {
        return colorMap;
    }

    public Map<String, Integer> getPageColors() {
        return colorMap;
    }

    public Map<String, Boolean> getDarkModeMap() {
        return darkModeMap;
    }

    public Map<String, Boolean> getPageDarkModes() {
        return darkModeMap;
    }

    public List<String> getActivityNames() {
        return activityNames;
    }

    public static class Builder {
        private final StatusbarConfig config = new StatusbarConfig();

        public Builder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        public Builder setDefaultColor(int color) {
            config.defaultColor = color;
            return this;
        }

        public Builder setContentColor(int color) {
            config.contentColor = color;
            return this;
        }

        public Builder setAlpha(int alpha) {
            config.alpha = alpha;
            return this;
        }

        public Builder setWhiteList(List<String> whiteList) {
            if (whiteList != null) {
                config.whiteList = whiteList;
            }
            return this;
        }

        public Builder setColorMap(Map<String, Integer> colorMap) {
            if (colorMap != null) {
                config.colorMap = colorMap;
            }
            return this;
        }

        public Builder setDarkModeMap(Map<String, Boolean> darkModeMap) {
            if (darkModeMap != null) {
                config.darkModeMap = darkModeMap;
            }
            return this;
        }

        public Builder setActivityNames(List<String> activityNames) {
            if (activityNames != null) {
                config.activityNames = activityNames;
            }
            return this;
        }

        public StatusbarConfig build() {
            return config;
        }
    }
}
