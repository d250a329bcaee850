package com.velmefen.baby.data;

import com.velmefen.baby.ui.utils.CalenderCoverPositionData;
import com.velmefen.baby.ui.utils.TitlePagePositionData;
import com.velmefen.baby.ui.utils.ViewPositionData;
import java.util.List;

/**
 * 自制相册中的一页：页类型（1-4）、产品编号（prod_no / 10000 为产品大类）、封面图、扉页或日历封面的版式和页内各元素的位置。
 */
public class ViewPanelModel {
    public int type;
    public int prod_no;
    public int coverRes;
    public List<ViewPositionData> viewModels;
    private TitlePagePositionData titleData;
    private CalenderCoverPositionData calenderCover;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProd_no() {
        return prod_no;
    }

    public void setProd_no(int prod_no) {
        this.prod_no = prod_no;
    }

    public int getCoverRes() {
        return coverRes;
    }

    public void setCoverRes(int coverRes) {
        this.coverRes = coverRes;
    }

    public List<ViewPositionData> getViewModels() {
        return viewModels;
    }

    public void setViewModels(List<ViewPositionData> viewModels) {
        this.viewModels = viewModels;
    }

    public TitlePagePositionData getTitleData() {
        return titleData;
    }

    public void setTitleData(TitlePagePositionData titleData) {
        this.titleData = titleData;
    }

    public CalenderCoverPositionData getCalenderCover() {
        return calenderCover;
    }

    public void setCalenderCover(CalenderCoverPositionData calenderCover) {
        this.calenderCover = calenderCover;
    }

}
