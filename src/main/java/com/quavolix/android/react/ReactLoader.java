/*
 * Process-wide registry for the React Native layer: it maps view ids to ReactView objects and ids
 * to ReactInstanceManager objects, keeps a reference count per manager, and holds the Application
 * and a ready flag. startReact and emitEvent forward to the bridge and to the JS device event
 * emitter. setApplication must run before ReactLinksManager.getLocalPath or
 * ReactFetchManager.prefetchAll, which dereference the returned Application.
 */
package com.quavolix.android.react;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.quavolix.android.react.adapter.ReactAdapter;
import com.quavolix.android.react.bridge.IVelmefenReactBridge;
import com.quavolix.android.react.view.ReactView;

import java.util.concurrent.ConcurrentHashMap;

public class ReactLoader {
    private static ReactLoader instance;

    private ConcurrentHashMap<String, ReactView>          reactViews          = new ConcurrentHashMap<String, ReactView>();
    /**
     * Retain and release are synchronized, so their get-then-put sequences on this map run
     * atomically for concurrent calls on one manager.
     */
    private ConcurrentHashMap<ReactInstanceManager, Integer> managerRefCounts   = new ConcurrentHashMap<>();
    /**
     * A null id or manager makes ConcurrentHashMap throw; registerManager catches and prints it,
     * storing nothing.
     */
    private ConcurrentHashMap<String, ReactInstanceManager> managersById        = new ConcurrentHashMap<>();
    /**
     * Static, so setApplication can run before getInstance is first called.
     */
    private static Application application;
    
    private boolean ready = false;

    private ReactLoader() {

    }
    public void registerManager(String id, ReactInstanceManager manager){
        try{
            managersById.put(id, manager);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void unregisterManager(String id){
        try{
            managersById.remove(id);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public ReactInstanceManager getManager(String id){
        return managersById.get(id);
    }
    // Increments the reference count of the manager and returns the new count
    public synchronized int retainManager(ReactInstanceManager mgr)
    {
        int refCount = 0;
        try{
            Integer count  = managerRefCounts.get(mgr);
            if(count == null){
                count = 0;
            }

            // Example: a first retain on a manager stores and returns 1, a second returns 2.
            refCount = ++count;

            managerRefCounts.put(mgr, count);
        }catch (Exception e){
            e.printStackTrace();
        }

        return refCount;
    }
    // Decrements the reference count of the manager, dropping it when it reaches zero
    public synchronized int releaseManager(ReactInstanceManager mgr)
    {
        int refCount = 0;
        try{
            Integer count  = managerRefCounts.get(mgr);
            // Releasing an uncounted manager changes nothing and returns 0, the same result as a
            // final release.
            if(count == null) {
                refCount = 0;
            }else {
                refCount = --count;
                // Example: from 2 the count becomes 1 and is stored; from 1 it reaches 0 and the
                // entry is removed, so the map holds only positive counts.
                if (count == 0) {
                    managerRefCounts.remove(mgr);
                } else {
                    managerRefCounts.put(mgr, count);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return refCount;
    }

    public static ReactLoader getInstance() {
        if(instance == null){
            instance = new ReactLoader();
        }
        return instance;
    }

    public void registerView(String viewId, ReactView view){
        try{
            reactViews.put(viewId, view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void unregisterView(String viewId){
        try{
            reactViews.remove(viewId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An unknown id returns null; only a null id, which ConcurrentHashMap rejects, becomes the
     * thrown Exception.
     */
    public ReactView getView(String viewId) throws Exception{
        try{
            return reactViews.get(viewId);
        }catch (Exception e){
            throw new Exception("viewId:" + viewId + "would not be found");
        }
    }
    
    public void setReady(boolean ready){
    	this.ready = ready;
    }
    
    public boolean isReady(){
    	return this.ready;
    }
    
    public static void setApplication(Application application){
        ReactLoader.application = application;
    }

    public Application getApplication(){
        return application;
    }
    

    /**
     * Does nothing unless bridge, view and adapter are all non-null.
     */
    public void startReact( IVelmefenReactBridge reactBridge, ReactView reactView, ReactAdapter reactAdapter){
        if(reactBridge != null && reactAdapter != null && reactView != null){
            reactBridge.startReactApplication( reactView, reactAdapter);
        }
    }

    @Deprecated
    public void emitEvent(ReactContext reactContext, String eventName, WritableNativeMap params) {
        if (null == reactContext) {
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Sends params as the single argument of the event; a null context makes the call a no-op.
     */
    @Deprecated
    public void emitEvent(ReactContext reactContext, String eventName, Object params) {
        if (null == reactContext) {
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, Arguments.fromJavaArgs(new Object[]{params}));
    }
    
	/**
	 * Starts background context creation only if the manager has not begun its initial context, so
	 * repeated calls start it once; a null manager is returned unchanged.
	 */
	private final ReactInstanceManager createContextIfNeeded(
			ReactInstanceManager manager) {
		if (null != manager
				&& !manager.hasStartedCreatingInitialContext()) {
			manager.createReactContextInBackground();
		}
		return manager;
	}
}
