package com.oblatia.pregnancy.plugin.controller;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.control.VelmefenController;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * 
 * 继承它获得一些基本地操作*
 */
public class BaseController extends VelmefenController {

    @Inject
    public BaseController() {
    }

    /**
     * The dispatcher singleton is fetched once at construction. Every getter below just delegates
     * to it, so the values are only as current as the dispatcher's state.
     */
    private PregnancyHomeJumpDispatcher dispatcher = PregnancyHomeJumpDispatcher.getInstance();

    /**
     * The callers in this package add days to the returned calendar. If the dispatcher hands back
     * a shared instance, that shared instance is changed.
     */
    public Calendar getPregnancyStartDate() {
        return dispatcher.getPregnancyStartDate();
    }

    public Calendar getDueDate() {
        return dispatcher.getDueDate();
    }

    /**
     * The calendar the antenatal care and music code counts from: the dispatcher's pregnancy date
     * (the due date, from which the managers count 280 days back).
     */
    public Calendar getPregnancyCalendar() {
        return dispatcher.getDueDate();
    }

    /**
     * The user's identity mode, as the requests send it (3 is the mother mode).
     */
    public int getRoleMode() {
        return BeanManager.getUtilSaver().getUserIdentify(getContext());
    }

    public Calendar getLastPeriodDate() {
        return dispatcher.getLastPeriodDate();
    }

    public long getUserId() {
        return dispatcher.getUserId();
    }

    public boolean isPregnant() {
        return dispatcher.isPregnant();
    }

    public int getPregnancyWeeks() {
        return dispatcher.getPregnancyWeeks();
    }

    public int getPregnancyDays() {
        return dispatcher.getPregnancyDays();
    }

    public int getCycleLength() {
        return dispatcher.getCycleLength();
    }

    /**
     * Runs a background job (database, files, or a request with its own HttpHelper) under the
     * name.
     */
    public void submitTask(String name, Runnable runnable) {
        TaskManager.getInstance().submit(name, runnable);
    }

    public void setNickname(String nickname) {
        dispatcher.setNickname(nickname);
    }
    public String getNickname() {
        return dispatcher.getNickname();
    }
}
