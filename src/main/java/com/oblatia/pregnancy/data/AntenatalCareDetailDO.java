package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 产检详情
 */
public class AntenatalCareDetailDO {
    private List<BScanDO> b_scan_info;
    private List<String> check_photos;
    private AntenatalCareListItemDO desc;
    private AntenatalCareUserInfoDO user_info;

    public List<BScanDO> getB_scan_info() {
        return b_scan_info;
    }

    public void setB_scan_info(List<BScanDO> b_scan_info) {
        this.b_scan_info = b_scan_info;
    }

    public List<String> getCheck_photos() {
        return check_photos;
    }

    public void setCheck_photos(List<String> check_photos) {
        this.check_photos = check_photos;
    }

    public AntenatalCareListItemDO getDesc() {
        return desc;
    }

    public void setDesc(AntenatalCareListItemDO desc) {
        this.desc = desc;
    }

    public AntenatalCareUserInfoDO getUser_info() {
        return user_info;
    }

    public void setUser_info(AntenatalCareUserInfoDO user_info) {
        this.user_info = user_info;
    }
}
