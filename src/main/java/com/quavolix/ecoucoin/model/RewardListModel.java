/*
 * Holds one page of reward records: paging info, a coin total and a list of entries, each with an
 * item name, order id and coin amount.
 */
package com.quavolix.ecoucoin.model;

import java.io.Serializable;
import java.util.List;

public class RewardListModel implements Serializable {

    public int total;
    public int page;
    public int coin_amount;
    public boolean has_more;
    public List<RewardListBean> reward_list;

    /**
     * One reward row, serializable along with its parent list.
     */
    public static class RewardListBean implements Serializable {
        public String item_name;
        public String order_id;
        public int coin_amount;

    }

}
