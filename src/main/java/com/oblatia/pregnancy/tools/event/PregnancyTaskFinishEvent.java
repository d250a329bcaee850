/*
 * Carries a list of HomeDataTaskDO tasks and offers static converters between PregnancyTaskDO and
 * HomeDataTaskDO, each copying the same four fields: is_finish, content, id and title. The list
 * converters walk the input in order and call the single-item converter for each element, so the
 * output keeps the input's order and size.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.PregnancyTaskDO;

import java.util.ArrayList;

public class PregnancyTaskFinishEvent {

    public ArrayList<HomeDataTaskDO> tasks;

    public PregnancyTaskFinishEvent(ArrayList<HomeDataTaskDO> tasks) {
        this.tasks = tasks;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty, so callers must check for
     * null. A null element makes toHomeDataTask throw a NullPointerException.
     */
    public static ArrayList<HomeDataTaskDO> toHomeDataTasks(ArrayList<PregnancyTaskDO> pregnancyTasks) {
        if (pregnancyTasks != null && pregnancyTasks.size() > 0) {
            ArrayList<HomeDataTaskDO> homeDataTasks = new ArrayList<>();
            for (PregnancyTaskDO task : pregnancyTasks) {
                HomeDataTaskDO homeDataTaskDO = toHomeDataTask(task);
                homeDataTasks.add(homeDataTaskDO);
            }
            return homeDataTasks;
        }
        return null;
    }

    /**
     * Only the four fields above are set; any other field of the new HomeDataTaskDO is left as the
     * new object has it.
     */
    public static HomeDataTaskDO toHomeDataTask(PregnancyTaskDO task) {
        HomeDataTaskDO homeDataTaskDO = new HomeDataTaskDO();
        homeDataTaskDO.setIs_finish(task.getIs_finish());
        homeDataTaskDO.setContent(task.getContent());
        homeDataTaskDO.setId(task.getId());
        homeDataTaskDO.setTitle(task.getTitle());
        return homeDataTaskDO;
    }

    /**
     * Works like toHomeDataTasks: null or empty input gives null, and a list of three tasks gives
     * three PregnancyTaskDO in the same order.
     */
    public static ArrayList<PregnancyTaskDO> toPregnancyTasks(ArrayList<HomeDataTaskDO> homeDataTasks) {
        if (homeDataTasks != null && homeDataTasks.size() > 0) {
            ArrayList<PregnancyTaskDO> pregnancyTaskDOs = new ArrayList<>();
            for (HomeDataTaskDO task : homeDataTasks) {
                PregnancyTaskDO pregnancyTaskDO = toPregnancyTask(task);
                pregnancyTaskDOs.add(pregnancyTaskDO);
            }
            return pregnancyTaskDOs;
        }
        return null;
    }

    public static PregnancyTaskDO toPregnancyTask(HomeDataTaskDO homeDataTask) {
        PregnancyTaskDO pregnancyTaskDO = new PregnancyTaskDO();
        pregnancyTaskDO.setIs_finish(homeDataTask.getIs_finish());
        pregnancyTaskDO.setContent(homeDataTask.getContent());
        pregnancyTaskDO.setId(homeDataTask.getId());
        pregnancyTaskDO.setTitle(homeDataTask.getTitle());
        return pregnancyTaskDO;
    }

}
