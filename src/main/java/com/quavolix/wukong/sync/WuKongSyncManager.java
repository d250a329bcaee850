package com.quavolix.wukong.sync;

import com.quavolix.wukong.TraceDoorDataManager;
import com.quavolix.wukong.model.BindingEventItem;
import com.quavolix.wukong.model.TraceDoorDataModel;
import com.quavolix.wukong.model.TrackPageWhiteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what is set in the visual tracking mode (pages added to the white list, events bound to
 * views) and puts it into the tracker's config, so it takes effect at once.
 */
public class WuKongSyncManager {
    private static final WuKongSyncManager INSTANCE = new WuKongSyncManager();

    private final List<TrackPageWhiteItem> addedPages = new ArrayList<TrackPageWhiteItem>();
    private final List<BindingEventItem> addedEvents = new ArrayList<BindingEventItem>();

    public static WuKongSyncManager getInstance() {
        return INSTANCE;
    }

    /** Adds a page to the white list of tracked pages. */
    public synchronized void addTrackPage(String pageName) {
        TrackPageWhiteItem item = new TrackPageWhiteItem(pageName);
        addedPages.add(item);
        TraceDoorDataModel model = TraceDoorDataManager.getInstance().getModel();
        if (model != null) {
            if (model.getTrackPageWhiteList() == null) {
                model.setTrackPageWhiteList(new ArrayList<TrackPageWhiteItem>());
            }
            model.getTrackPageWhiteList().add(item);
        }
    }

    /** Binds an event to a view of a page. */
    public synchronized void addBindingEvent(String viewPath, String eventID, String eventType, String pageName, String eventName) {
        BindingEventItem item = new BindingEventItem();
        item.setViewPath(viewPath);
        item.setEventID(eventID);
        item.setEventType(eventType);
        item.setPageName(pageName);
        item.setEventName(eventName);
        addedEvents.add(item);
        TraceDoorDataModel model = TraceDoorDataManager.getInstance().getModel();
        if (model != null) {
            if (model.getBindingEvents() == null) {
                model.setBindingEvents(new ArrayList<BindingEventItem>());
            }
            model.getBindingEvents().add(0, item);
        }
    }

    public synchronized List<TrackPageWhiteItem> getAddedPages() {
        return new ArrayList<TrackPageWhiteItem>(addedPages);
    }

    public synchronized List<BindingEventItem> getAddedEvents() {
        return new ArrayList<BindingEventItem>(addedEvents);
    }
}
