package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.common.utils.BabyBronDayUtil;
import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeController;
import com.velmefen.baby.ui.main.timeaxis.model.TagModel;

import java.util.List;

import javax.inject.Inject;

/**
 * 宝宝档案信息控制类
 */
public class TimeAxisBabyInfoController extends  BabyTimeController {


    @Inject
    public TimeAxisBabyInfoController() {
    }


    /**
     * 年龄显示
     */
    public String getPowerCode() {
        // Age is computed from the birthday string up to now; its format and behaviour on a bad
        // date come from BabyBronDayUtil.
        String age = BabyBronDayUtil.getInstance().formatAge(BabyBronDayUtil.parseDate(getBirthday2()), BabyBronDayUtil.getNow());
        return age;
    }

    /**
     * Holder for a list of tags; the list is stored as given, not copied.
     */
    public static class GetMomentList {
        public List<TagModel> tagModels;

        public GetMomentList(List<TagModel> tagModels) {
            this.tagModels = tagModels;
        }
    }

}
