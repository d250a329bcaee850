/*
 * Holds one tab's title, which is set only through Builder, plus the index and tab view that
 * EcoLocationLayout assigns when it adds the tab.
 */
package com.oblatia.ecobase.widget.locationlayout;

public class EcoLocationViewItem {
    private String title;
    private EcoLocationLayout.EcoLoactionView view;
    /**
     * Stays 0 until the layout calls setIndex, and the view stays null until setView; both are set
     * each time the item is passed to setItems.
     */
    private int index;
    public EcoLocationViewItem(Builder builder){
        title=builder.title;
    }

    public String getTitle(){
        return title;
    }

    public EcoLocationLayout.EcoLoactionView getView() {
        return view;
    }

    public void setView(EcoLocationLayout.EcoLoactionView view) {
        this.view = view;
    }

    public void setIndex(int index){
        this.index=index;
    }

    public int getIndex(){
        return index;
    }

    public static class Builder{
        private String title;
        public Builder setTitle(String title){
            this.title=title;
            return this;
        }
        public EcoLocationViewItem build(){
            return new EcoLocationViewItem(this);
        }
    }
}
