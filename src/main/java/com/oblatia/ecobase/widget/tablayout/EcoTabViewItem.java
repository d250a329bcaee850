/*
 * Describes one tab: its type, text, icons, id and the lock and enabled flags, all fixed through a
 * Builder. EcoTabLayout later fills in the position and the tab view and flips selected when
 * toggling.
 */
package com.oblatia.ecobase.widget.tablayout;

public class EcoTabViewItem {
    public static final int TYPE_TEXT = 0;       // 文字
    public static final int TYPE_ICON = 1;       // 图标
    public static final int TYPE_ICON_SELECTED = 2; //带有选中状态的icon
    public static final int TYPE_TOGGLE = 3;        //文字 可以切换后再切换回去
    public static final int TYPE_TOGGLE_ICON = 4;   //icon 可以切换后再切换回去

    private String text;
    private PciParams icons;
    private int id;
    /**
     * The constructor always replaces this with the builder's type.
     */
    private int type = -1;
    private boolean locked;
    private boolean enabled;
    /**
     * Assigned by EcoTabLayout.buildTabs as the index in its item list.
     */
    private int position;
    private EcoTabLayout.EcoTabView tabView;
    /**
     * Changed only for toggle types; it chooses between selectedIcon and unselectedIcon.
     */
    private boolean selected;

    public EcoTabViewItem(Builder builder) {
        this.type = builder.type;
        this.text = builder.text;
        this.id = builder.id;
        this.icons = builder.icons;
        this.locked = builder.locked;
        this.enabled = builder.enabled;
    }

    public int getType() {
        return type;
    }


    public String getText() {
        return text;
    }

    public PciParams getIcons() {
        return icons;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public EcoTabLayout.EcoTabView getTabView() {
        return tabView;
    }

    public void setTabView(EcoTabLayout.EcoTabView tabView) {
        this.tabView = tabView;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * defaultIcon is shown when a tab is built and when it loses selection; the other two are used
     * for toggle and locked states.
     */
    public static class PciParams {
        public int defaultIcon;
        public int unselectedIcon;
        public int selectedIcon;

        /**
         * The other two icons stay 0, and changeTab skips the unselected-icon swap when that value
         * is 0.
         */
        public PciParams(int defaultIcon) {
            this.defaultIcon = defaultIcon;
        }

        public PciParams(int defaultIcon, int unselectedIcon, int selectedIcon) {
            this.defaultIcon  = defaultIcon;
            this.unselectedIcon = unselectedIcon;
            this.selectedIcon  = selectedIcon;
        }
    }

    public int getId() {
        return id;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {
        private int type;
        private String text;
        /**
         * 0 means no id, so the tab is not registered for the id lookups in EcoTabLayout.
         */
        private int  id ;
        private PciParams icons;
        private boolean locked;
        /**
         * Items are enabled unless the builder turns this off.
         */
        private boolean enabled = true;

        /**
         * The type is required here, so every item gets one of the TYPE_ constants or another int.
         */
        public Builder(int type) {
            this.type = type;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setId(int itemId) {
            this.id = itemId;
            return this;
        }


        public Builder setIcons(PciParams icons) {
            this.icons = icons;
            return this;
        }

        public Builder setLocked(boolean locked) {
            this.locked = locked;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public EcoTabViewItem build() {
            return new EcoTabViewItem(this);
        }
    }
}
