/*
 * Holds one process-wide list of selected timeline models, shared by the moment adapter and any
 * reader of the selection. getInstance creates the controller lazily on first use and keeps the
 * context from that first call. isSelected, toggleSelect and the two clear methods all work on
 * that single list, which getSelectedModels hands out directly.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import android.content.Context;

import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;

import java.util.ArrayList;
import java.util.List;

public class SelectedController {
    Context context;
    // 已选中的照片
    private List<TimeLineModel> selectedModels = null;
    /*** instance **/
    private static SelectedController instance = null;

    public static SelectedController getInstance(Context context){
        if(null == instance)
            instance = new SelectedController(context);
        return instance;
    }
    public SelectedController(Context context){
        this.context = context;
        selectedModels = new ArrayList<TimeLineModel>();
    }
    public boolean isSelected(TimeLineModel model) {
        // Membership goes through List.indexOf, so it depends on how TimeLineModel defines equals.
        if (selectedModels.indexOf(model) != -1) {
            return true;
        }
        return false;
    }
    /**
     * 设置选中的照片
     *
     * @param model
     */
    public void toggleSelect(TimeLineModel model) {
        int index = selectedModels.indexOf(model);

        // A model is added only when absent, so by that equality the list never holds duplicates.
        if (index != -1) {
            selectedModels.remove(model);
        } else {
            selectedModels.add(model);
        }
    }

    /**
     * 得到选中的照片
     *
     * @return
     */
    public List<TimeLineModel> getSelectedModels() {
        return selectedModels;
    }

    /**
     * 清空选中状态
     */
    public void reset() {
        clearSelected();
    }
    /**
     * 清空选中状态
     */
    public void clearSelected() {
        selectedModels.clear();
    }
}
