package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.HeadPicModel;

import java.io.Serializable;
import java.util.List;

/**
 * 限时抢购页 (flashsale brandCommon): the sessions of the day, the server's time, the header
 * picture or title and the banners.
 */
public class FlashSaleCommonDataModel implements Serializable {

    public long current_time;
    public String head_image;
    public String head_title;
    public List<List<HeadPicModel>> multiple_banner_list;
    public List<DateListBean> date_list;

    /**
     * A session: its id, start and end time and status (1 coming, 2 on sale, 3 over).
     */
    public static class DateListBean implements Serializable {
        public int id;
        public String title;
        public String sub_title;
        public long start_time;
        public long end_time;
        public int status;
    }
}
