/*
 * Loads the "auto_tracker" configuration through the IDoor protocol and caches it as a
 * TraceDoorDataModel. It then answers three questions from it: whether a page may be tracked
 * automatically, whether auto-tracking can run on this device's API level, and which binding event
 * matches a page, view path and event type. getModel loads the model lazily and every other method
 * reads through it. isSdkEnabled stores its verdict in autoTrackState, so the check runs only
 * once.
 */
package com.quavolix.wukong;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.model.BindingEventItem;
import com.quavolix.wukong.model.TraceDoorDataModel;
import com.quavolix.wukong.model.TrackPageWhiteItem;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.IDoor;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 多扇门数据处理单例
 */
@AntiAnna
public class TraceDoorDataManager {

    /**
     * Stays null until a load succeeds, and each getModel call retries the load while it is null.
     */
    private TraceDoorDataModel model;
    private static volatile TraceDoorDataManager instance;
    private int autoTrackState = 0; //0 还没有检查过，1 可开启引擎，2 不可开启引擎

    /**
     * 获取实例
     */
    public static TraceDoorDataManager getInstance(){
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second check stops two threads from both creating one.
        if(instance==null){
            synchronized (TraceDoorDataManager.class){
                if(instance==null){
                    instance = new TraceDoorDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查页面是否可进行自动事件采集
     */
    public boolean isPageTracked(String key){
        // A missing model or an empty whitelist means every page is tracked. A non-empty list
        // allows only the pages it names, so with list [A, B], key C gives false.
        boolean is_tracked = true;
        TraceDoorDataModel model =  getModel();
        if(model==null){
            return is_tracked;
        }
        ArrayList<TrackPageWhiteItem> list = model.getTrackPageWhiteList();
        if(list == null || list.size() == 0){
            return is_tracked;
        }else {
            for(TrackPageWhiteItem item:list){
                if(StringUtils.isEqual(key,item.getPageName())){
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * 返回系统是否支持启动多扇门引擎
     */
    public boolean isSdkEnabled(){

        //已经被校验过，直接返回校验结果
        if(autoTrackState!=0){
            return autoTrackState==1;
        }else {
            try{
                //设置为不可用状态，避免校验引擎可用性的时候没有捕获到崩溃，然而本是不可用的状态
                autoTrackState = 2;

                //检查多扇门是否可用
                boolean isEnable = ProtocolInterpreter.getDefault().create(IDoor.class).getStatus(QuavolixFramework.getContext(),
                        "auto_tracker",false);
                // If the door status is false, the state stays 2 and the method falls through to
                // return false.
                if(isEnable){
                    //检查多扇门配置中的SDK支持范围
                    boolean canBeUsed = false;
                    TraceDoorDataModel model = getModel();
                    // These early returns leave the state at 2, so later calls return false
                    // without loading the model again.
                    if(model==null) return false;
                    String enabledVersions = model.getSdkEnableCondition();
                    // The condition is "low-high" ranges joined by "|", such as "21-28|30-33".
                    // Device API 31 fails the first range and matches the second, while API 29
                    // matches neither.
                    String[] doorVersions = StringUtils.split(enabledVersions,"|");
                    if(doorVersions ==null) return false;
                    int deviceVersion = Build.VERSION.SDK_INT;
                    for(String cluster:doorVersions){
                        String[] range = StringUtils.split(cluster,"-");
                        // A cluster that makes this parsing throw is caught below, which leaves
                        // the state at 2.
                        int lower = Integer.valueOf(range[0]).intValue();
                        int higher = Integer.valueOf(range[1]).intValue();
                        // Both bounds are inclusive.
                        if(deviceVersion>=lower&&deviceVersion<=higher){
                            canBeUsed = true;
                            break;
                        }
                    }
                    if(canBeUsed){
                        autoTrackState = 1;
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 获取多扇门数据模型
     */

    public TraceDoorDataModel getModel(){
        try{
            if(model==null){
                // If the door returns no value, the model stays null and a later call tries again.
                JSONObject data = ProtocolInterpreter.getDefault().create(IDoor.class).getValue(QuavolixFramework.getContext(), "auto_tracker");
                if(data!=null){
                    // fastjson binds the configuration JSON onto the model's properties.
                    model = JSON.parseObject(data.toString(),TraceDoorDataModel.class);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return model;
    }



    /**
     * 查找事件对应的数据绑定信息
     */

    public BindingEventItem findBindingEvent(String page,String path,String eventType){
        TraceDoorDataModel model =  getModel();
        if(model==null){
            return null;
        }

        ArrayList<BindingEventItem> list = model.getBindingEvents();
        if(list != null){
            for(BindingEventItem item:list){
                // All three values must match, and the first matching item in list order is
                // returned.
                if(StringUtils.isEqual(page,item.getPageName())){
                    if(StringUtils.isEqual(path,item.getViewPath())){
                        if(StringUtils.isEqual(eventType,item.getEventType())){
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }
}
