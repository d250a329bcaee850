package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 用户的柚币信息
 */
public class UsersCoinDO {
    public List<UsersCoinDO.ActivityDO> activity;
    public List<ProductDO> product;
    public String real_continuous;
    public String user_currency;

    public static class ActivityDO {
        public int id;
        public String title;
        public String short_title;
        public String images;
        public String url;
    }
}
