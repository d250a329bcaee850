package com.oblatia.pregnancy.data;

public class AntenatalCareDetailDO {
    private boolean b_scan_info;
    private boolean check_photos;
    private AntenatalCareListItemDO desc;
    private AntenatalCareUserInfoDO user_info;

    public boolean getB_scan_info() {
        return b_scan_info;
    }

    public boolean getCheck_photos() {
        return check_photos;
    }

    public AntenatalCareListItemDO getDesc() {
        return desc;
    }

    public AntenatalCareUserInfoDO getUser_info() {
        return user_info;
    }
}
