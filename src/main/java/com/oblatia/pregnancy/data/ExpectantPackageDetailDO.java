package com.oblatia.pregnancy.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 待产包物品详情
 */
public class ExpectantPackageDetailDO {
    private ExpectantPackageGoodsDO buy_info;
    private ExpectantPackageDetailHotTopicDO expectantPackageDetailHotTopicDO;
    private ArrayList<ExpectantPackageDetailTopicListDO> expectantPackageDetailTopicListDOs;
    private int forum_id;
    private List<ExpectantPackageHotTopicDO> hot_topic_list;
    private ExpectantPackageDO info;
    private int is_more;
    private String name;
    private ExpectantPackageInfoDO package_info;
    private List<ExpectantPackageShareTopicListDO> share_topic_list;
    private boolean hotlist;
    private boolean sharelist;

    public ExpectantPackageGoodsDO getBuy_info() {
        return buy_info;
    }

    public void setBuy_info(ExpectantPackageGoodsDO buy_info) {
        this.buy_info = buy_info;
    }

    public ExpectantPackageDetailHotTopicDO getExpectantPackageDetailHotTopicDO() {
        return expectantPackageDetailHotTopicDO;
    }

    public void setExpectantPackageDetailHotTopicDO(ExpectantPackageDetailHotTopicDO expectantPackageDetailHotTopicDO) {
        this.expectantPackageDetailHotTopicDO = expectantPackageDetailHotTopicDO;
    }

    public ArrayList<ExpectantPackageDetailTopicListDO> getExpectantPackageDetailTopicListDOs() {
        return expectantPackageDetailTopicListDOs;
    }

    public void setExpectantPackageDetailTopicListDOs(ArrayList<ExpectantPackageDetailTopicListDO> expectantPackageDetailTopicListDOs) {
        this.expectantPackageDetailTopicListDOs = expectantPackageDetailTopicListDOs;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public List<ExpectantPackageHotTopicDO> getHot_topic_list() {
        return hot_topic_list;
    }

    public void setHot_topic_list(List<ExpectantPackageHotTopicDO> hot_topic_list) {
        this.hot_topic_list = hot_topic_list;
    }

    public ExpectantPackageDO getInfo() {
        return info;
    }

    public void setInfo(ExpectantPackageDO info) {
        this.info = info;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ExpectantPackageInfoDO getPackage_info() {
        return package_info;
    }

    public void setPackage_info(ExpectantPackageInfoDO package_info) {
        this.package_info = package_info;
    }

    public List<ExpectantPackageShareTopicListDO> getShare_topic_list() {
        return share_topic_list;
    }

    public void setShare_topic_list(List<ExpectantPackageShareTopicListDO> share_topic_list) {
        this.share_topic_list = share_topic_list;
    }

    public boolean isHotlist() {
        return hotlist;
    }

    public void setHotlist(boolean hotlist) {
        this.hotlist = hotlist;
    }

    public boolean isSharelist() {
        return sharelist;
    }

    public void setSharelist(boolean sharelist) {
        this.sharelist = sharelist;
    }
}
