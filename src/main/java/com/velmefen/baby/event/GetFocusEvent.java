/*
 * Names a source page and either a target page or a tab index; two activity-name string constants
 * are provided as page values.
 */
package com.velmefen.baby.event;

public class GetFocusEvent {
    public static String MAIN_ACTIVITY = "MainActivity";
    public static String PUBLISH_ACTIVITY = "EventsPublishActivity";
    public String fromPage;
    public String toPage;
    public int tabIndex;

    /**
     * Leaves tabIndex at 0, so only the two page names are meaningful.
     */
    public GetFocusEvent(String fromPage,String toPage){
    	this.fromPage = fromPage;
    	this.toPage = toPage;
    }
    /**
     * Leaves toPage null, so only fromPage and tabIndex are meaningful.
     */
    public GetFocusEvent(String fromPage,int tabIndex){
        this.fromPage = fromPage;
        this.tabIndex = tabIndex;
    }
    
}
