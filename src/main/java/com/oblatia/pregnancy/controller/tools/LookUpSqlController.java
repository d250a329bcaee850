/*
 * Loads every stored record of a given class on a local background task and posts the list inside
 * a LookUpSqlEvent for subscribers.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.event.LookUpSqlEvent;
import com.oblatia.pregnancy.manager.tools.LookUpSqlManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class LookUpSqlController extends PregnancyController{

    @Inject
    public LookUpSqlController(){}

    @Inject
    LookUpSqlManager manager;

    /**
     * T is not tied to clazz; the cast is unchecked, so a subscriber must treat the list's
     * elements as instances of the class it passed in.
     */
    public <T> void loadList(final Class<?> clazz){
        submitLocalTask("getList", new Runnable() {
            @Override
            public void run() {
                List<T> list = (List<T>) manager.loadAll(clazz);
                EventBus.getDefault().post(new LookUpSqlEvent<T>( list));
            }
        });
    }
}
