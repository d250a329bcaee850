/*
 * Controller behind the "mine" screen. It runs network and local tasks through PregnancyController
 * and reports most results by posting EventBus events rather than returning them. requestMineData
 * is the main path: it posts the cached section layout, fetches the layout from the server, and
 * keeps sections and items with os 0 or 1. It then splits them into mother, pregnancy and baby
 * copies using the binary digits of each mode, stores each copy as JSON, and posts the layout
 * again. postMineFragmentEvent builds every posted layout from the copy stored for the current
 * account mode, or from a built-in default, and overlays red-dot counts and new flags from locally
 * saved item records. The remaining methods sync calendar records, check version, coin and album
 * red dots, track feedback and tab-click state, and report grid clicks.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.velmefen.yunqi.R;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.CalendarRecordDO;
import com.oblatia.pregnancy.data.MineLocalDO;
import com.oblatia.pregnancy.data.MineRemoteDO;
import com.oblatia.pregnancy.data.MineSectionDO;
import com.oblatia.pregnancy.data.MineSectionItemDO;
import com.oblatia.pregnancy.data.MsgCallBack;
import com.oblatia.pregnancy.data.ProductDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.UsersCoinDO;
import com.oblatia.pregnancy.controller.my.UCoinController.GetListEvent;
import com.oblatia.pregnancy.event.MineDotMsgEvent;
import com.oblatia.pregnancy.event.MineFragmentEvent;
import com.oblatia.pregnancy.event.MsgCountEvent;
import com.oblatia.pregnancy.manager.UCoinManager;
import com.oblatia.pregnancy.manager.VersionManager;
import com.oblatia.pregnancy.manager.my.CalendarRecordManager;
import com.oblatia.pregnancy.manager.my.MineFragmentManager;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.push.data.MsgTypeEnum;
import com.oblatia.pregnancy.ui.my.MineItemIdEnum;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MineFragementController extends PregnancyController {
    @Inject
    Lazy<VersionManager> versionManager;
    @Inject
    Lazy<UCoinManager> uCoinManager;
    @Inject
    Lazy<CalendarRecordManager> calendarRecordManager;
    @Inject
    Lazy<MineFragmentManager> mineFragmentManager;
    /**
     * Tags on GetListEvent: localEventType marks a product list read from the database and
     * remoteEventType marks one received from the server. The constructor sets them to 111 and
     * 222.
     */
    private final int localEventType;
    private final int remoteEventType;

    @Inject
    public MineFragementController() {
        localEventType = 111;
        remoteEventType = 222;
    }

    /**
     * 同步日历记录
     */
    public void syncCalendarRecord() {
        // Incremental pull: the stored sync timestamp is sent with the request, and whatever comes
        // back is parsed and written for the current user id.
        submitNetworkTask("sync_record", false, new HttpRunnable() {

            @Override
            public void run() {
                Long userId = accountManager.get().getUserId();

                // 获取数据版本时间戳
                String timeStamp = calendarRecordManager.get().getSyncTimestamp();
                // 同步数据
                HttpResult result = calendarRecordManager.get().syncRecords(getHttpHelper(), userId, timeStamp);

                // data stays null when the request fails or returns nothing, and null is still
                // handed to parseRecords. The database is touched only if parsing yields a
                // non-null list.
                String data = null;
                if (result != null && result.isSuccess()) {
                    data = result.getResult().toString();
                }
                //解析内容
                List<CalendarRecordDO> records = calendarRecordManager.get().parseRecords(data);
                // 操作数据库
                if (records != null) {
                    calendarRecordManager.get().updateRecords(userId, records, 1);
                }
            }
        });
    }

    @Override
    public int getAccountMode() {
        return accountManager.get().getAccountMode();
    }

    @Override
    public String getAccountNickname() {
        return accountManager.get().getNickname();
    }

    public Calendar getUserDate() {
        return mUserInfoManager.get().getUserDate();
    }

    public Calendar getBabyDate() {
        return babyMultiManager.get().getBabyDate();
    }

    @Override
    public int getUserSetting() {
        return mUserInfoManager.get().getUserSetting();
    }

    @Override
    public int getUserStatus() {
        return mUserInfoManager.get().getUserStatus();
    }

    /**
     * 检查是否有新版本
     */
    public void checkVersionRedDot() {
        // After the check, MineDotMsgEvent with type 2 is posted only when the version manager
        // reports an update is enabled; otherwise this task posts nothing.
        submitNetworkTask("check-new-version", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult httpResult = versionManager.get().checkVersion(getHttpHelper(), 2);
                if(versionManager.get().isUpdateEnabled()) {
                    EventBus.getDefault().post(new MineDotMsgEvent(2, httpResult));
                    // A tab badge count of 1 is posted only until the new-version click for type 1
                    // has been recorded through setMsgTypeRead. Whether the account is valid
                    // decides which tab path gets the count.
                    if (!appConfigurationManager.get().isNewVersionTabMineClickDone(1)) {
                        if(isAccountValid()){
                            EventBus.getDefault().post(new MsgCountEvent("/relative_mine", 1L));
                        }else{
                            EventBus.getDefault().post(new MsgCountEvent("/mine", 1L));
                        }
                    }
                }
            }
        });
    }

    /**
     * 刷新优币的小红点
     */
    public void refreshCoinRedDot() {
        submitNetworkTask("check-new-version", new HttpRunnable() {
            @Override
            public void run() {
                // The HTTP result is posted as is in a MineDotMsgEvent of type 0, even when the
                // request failed, so receivers must handle a failed result themselves.
                HttpResult httpResult = uCoinManager.get().requestCoinRedDot(getHttpHelper());
                EventBus.getDefault().post(new MineDotMsgEvent(0, httpResult));
            }
        });
    }

    /**
     * 刷新tab上影响
     */
    public void updateMsgCount() {
        // Clears the tab badge to 0 only when the follow item has new content and no update is
        // enabled, so this call never clears the count that checkVersionRedDot posts for a pending
        // update. markFeedbackRead runs in every case.
        if (appConfigurationManager.get().isMyFollowNew() && !versionManager.get().isUpdateEnabled()) {
            if(isAccountValid()){
                EventBus.getDefault().post(new MsgCountEvent("/relative_mine", 0L));
            }else{
                EventBus.getDefault().post(new MsgCountEvent("/mine", 0L));
            }
        }
        markFeedbackRead(1);
    }

    /**
     * 设置反馈消息的进入次数
     *
     * @param count 次数
     */
    public void markFeedbackRead(int count) {
        // Both feedback message types receive the same count, and shouldShowFeedbackDot compares
        // each of these counts against 2.
        appConfigurationManager.get().setTabEnterCountForFeedback(MsgTypeEnum.MSG_FEEDBACK_REPLY.getType(), count);
        appConfigurationManager.get().setTabEnterCountForFeedback(MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType(), count);
    }

    /**
     * 是否隐藏帮助与反馈
     */
    public boolean isHelpAndFeedbackHidden() {
        // A missing value reads as false, so help and feedback are hidden until the stored flag
        // has been set to true.
        return !FileStoreProxy.getBooleanValue("HelpAndFeedbackIsOpen", false);//默认开启false
    }

    public boolean shouldShowFeedbackDot(int type) {
        // A dot shows only while the matching reply flag is set and that type's entry count is
        // below 2: a count of 0 or 1 shows the dot and 2 does not. Any type other than these two
        // returns false.
        if (type == MsgTypeEnum.MSG_FEEDBACK_REPLY.getType()) {
            if (appConfigurationManager.get().isNewReplay() && appConfigurationManager.get().getTabEnterCountForFeedback(MsgTypeEnum.MSG_FEEDBACK_REPLY.getType()) < 2) {
                return true;
            }
        } else if (type == MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType()) {
            if (appConfigurationManager.get().isShoppingHelpReplay() && appConfigurationManager.get().getTabEnterCountForFeedback(MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType()) < 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载优币购买列表
     *
     * @param productType
     */
    private void loadProductList(final int productType) {
        submitNetworkTask("get-product-list", new HttpRunnable() {
            public void run() {
                // A non-null server result is saved to the database and posted tagged remote; a
                // null result falls back to loadProductListFromDb.
                HttpResult usersCoinDOHttpResult = uCoinManager.get().requestProductList(getHttpHelper(), productType);
                UsersCoinDO result = (UsersCoinDO) usersCoinDOHttpResult.getResult();
                if (result != null) {
                    uCoinManager.get().saveProducts(result.product);
                    EventBus.getDefault().post(new GetListEvent(remoteEventType, result, null));
                } else {
                    loadProductListFromDb();
                }
            }
        });
    }

    /**
     * 从数据库加载的商品列表
     */
    private void loadProductListFromDb() {
        submitLocalTask("query-list-from-database", new Runnable() {
            public void run() {
                List<ProductDO> productsFromDB = uCoinManager.get().queryProducts();
                // Rows found in the database are posted tagged local. A null or empty table hands
                // over to loadProductList again, this time always with product type 1.
                if (productsFromDB != null && productsFromDB.size() != 0) {
                    EventBus.getDefault().post(new GetListEvent(localEventType, null, productsFromDB));
                } else {
                    loadProductList(1);
                }
            }
        });
    }

    /**
     * Returns the same click-done flag that checkVersionRedDot checks for type 1.
     */
    public boolean isMsgTypeEnabled(int type) {
        return appConfigurationManager.get().isNewVersionTabMineClickDone(type);
    }

    /**
     * Records the click that isMsgTypeEnabled later reads. For type 1, this stops
     * checkVersionRedDot from posting the badge count of 1.
     */
    public void setMsgTypeRead(int type) {
        appConfigurationManager.get().recordNewVersionTabMineClick(type);
    }

    public void setMsgCountListener(final OnMsgCountListener listener) {
        // The callback's success flag is ignored. The listener gets the count and whether it is
        // positive, so 3 gives (3, true) and 0 gives (0, false). A null listener makes the
        // callback do nothing.
        MessageManager2.getInstance().getUnreadMsgCount2(new MsgCallBack() {
            @Override
            public void callBack(boolean success, int mCount) {
                if (listener != null)
                    listener.onMsgCount(mCount, mCount > 0);
            }
        });
    }

    public void requestMineData(final Context context) {
        submitNetworkTask("requestData", false, new HttpRunnable(){
            @Override
            public void run() {
                // Posts the cached or default layout first so the screen can fill before the
                // request returns. With no network, this is the only event the task posts.
                postMineFragmentEvent(false);
                if(NetWorkStatusUtils.isNetworkAvailable(context)){
                    HttpResult<ResultV2DO> httpResult = mineFragmentManager.get().requestMineInfo(getHttpHelper());
                    ResultV2DO result = null;
                    if(httpResult != null && httpResult.isSuccess()){
                        result = httpResult.getResult();
                    }
                    boolean isSuccess = false;
                    // Success needs a parsed result with code 0, data other than the literal "[]",
                    // and both sections and items present after parsing. Anything else ends in a
                    // second post flagged false.
                    if(null != result && result.getCode() == 0 && !"[]".equals(result.getData())) {
                        MineRemoteDO remoteDO = JSON.parseObject(result.getData(), MineRemoteDO.class);
                        if(null != remoteDO && null != remoteDO.getSections() && null != remoteDO.getItems()) {
                            List<MineSectionDO> tempSections = new ArrayList<>();
                            List<MineSectionDO> sections = remoteDO.getSections();
                            List<MineSectionItemDO[]> itemsList = remoteDO.getItems();
                            //给section填充itemlist数据
                            for(MineSectionDO sectionDO : sections) {
                                // Only sections with os 0 or 1 are kept. A kept section that no
                                // item group matches still goes into tempSections with the item
                                // list it was parsed with.
                                boolean forAndroid = sectionDO.getOs() == 0 || sectionDO.getOs() == 1;
                                if(forAndroid){//只添加android 的和通用的
                                    for(MineSectionItemDO[] mineSectionItemDO : itemsList) {
                                        if(null != mineSectionItemDO && mineSectionItemDO.length > 0){
                                            for(MineSectionItemDO itemDO : mineSectionItemDO){
                                                // Any item in a group whose nav_id matches this
                                                // section makes the group's os 0 or 1 items the
                                                // section's item list. A later matching group
                                                // replaces an earlier one.
                                                if(sectionDO.getId() == itemDO.getNav_id()){
                                                    forAndroid = itemDO.getOs() == 0 || itemDO.getOs() == 1;
                                                    if(forAndroid){
                                                        sectionDO.setItemList(filterAndroidItems(mineSectionItemDO));
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    tempSections.add(sectionDO);
                                }
                            }
                            //角色分配，进行模式存储及筛选
                            assignSectionRoles(tempSections);
                            // Set only after the role copies have been stored, so the success post
                            // below reads the freshly saved JSON for the current account mode.
                            isSuccess = true;
                        }
                    }
                    if(isSuccess){
                        MineFragementController.this.postMineFragmentEvent(true);
                    } else {
                        MineFragementController.this.postMineFragmentEvent(false);
                    }
                }
            }
        });
    }

    public void postMineFragmentEvent(boolean isSuccess){
        // Reads the copy stored for the current account mode; a missing or empty copy falls back
        // to buildDefaultSections.
        List<MineSectionDO> sectionDOs = loadSectionsJson(getAccountMode());
        if(null == sectionDOs || sectionDOs.size() == 0) {
            //默认section List
            sectionDOs = buildDefaultSections();
        }
        // Local records keyed by item id, holding each item's saved new_time and red-dot count.
        SparseArray<MineLocalDO> localDOSparseArray = mineFragmentManager.get().getLocalItems();
        //我的关注有新内容时，重置该item的小红点数
        markFollowRedDot(localDOSparseArray, sectionDOs);
        // markFollowRedDot must run before this loop. The loop copies redNum from the local
        // records, so the follow item picks up the reset count of 0.
        if(null != sectionDOs && sectionDOs.size() > 0){
            for(MineSectionDO sectionDO : sectionDOs){
                List<MineSectionItemDO> itemList = sectionDO.getItemList();
                if(null != itemList){
                    for(MineSectionItemDO itemDO : itemList){
                        if(null != localDOSparseArray){
                            MineLocalDO localDO = localDOSparseArray.get(itemDO.getId());
                            if(null != localDO){
                                if(!TextUtils.isEmpty(itemDO.getNew_time())
                                        && itemDO.getNew_time().equals(localDO.getNew_time())){
                                    //如果原生时间戳与服务器一样则不显示new
                                    itemDO.setIs_new(false);
                                }
                                // Whenever a local record exists, its count replaces the redNum
                                // the item came with.
                                itemDO.setRedNum(localDO.getRedNum());
                            }
                        }
                        //没有小红点号则显示为-1负数 现实为new状态
                        if(itemDO.getIs_new() && itemDO.getRedNum() <= 0){
                            // -1 marks an item that is new but has no count. For example, is_new
                            // true with a local redNum of 0 becomes -1, while a redNum of 3 stays
                            // 3.
                            itemDO.setRedNum(-1);
                        }
                    }
                }
            }
        }
        // The sections posted here are the same objects whose flags and counts were just changed;
        // isSuccess is passed through unchanged.
        EventBus.getDefault().post(new MineFragmentEvent(sectionDOs, isSuccess));
    }

    /**
     * Routes each section by its mode read as four binary digits: the first digit selects mother
     * (saved as type 3), the second pregnancy (type 2) and the third baby (type 1). A section
     * whose mode is outside 1 to 15 lands in no list. An empty or null input stores nothing, which
     * leaves all earlier copies in place.
     */
    private void assignSectionRoles(List<MineSectionDO> tempSections) {
        if(null != tempSections && tempSections.size() > 0) {
            List<MineSectionDO> pSections = new ArrayList<>();
            List<MineSectionDO> bSections = new ArrayList<>();
            List<MineSectionDO> mSections = new ArrayList<>();
            for(MineSectionDO sectionDO : tempSections) {
                int tempMode = sectionDO.getMode();
                if (tempMode >= 1 && tempMode <= 15){
                    StringBuilder bit = new StringBuilder();
                    // appendBinary writes the digits without leading zeros. For example, 5 gives
                    // "101", which the padding below turns into "0101": mother 0, pregnancy 1,
                    // baby 0.
                    appendBinary(tempMode, bit);
                    String bitModel = bit.toString();
                    if(!TextUtils.isEmpty(bitModel)){
                        if(bitModel.length() < 4){
                            int tLen = 4 - bitModel.length();
                            for(int i = 0; i < tLen; i++){
                                bit.insert(0, "0");
                            }
                            bitModel = bit.toString();
                        }
                        // With mode 12 the string is "1100", so the section joins the mother and
                        // pregnancy lists. The fourth digit is not read here.
                        char m = bitModel.substring(0, 1).toCharArray()[0];
                        char b = bitModel.substring(1, 2).toCharArray()[0];
                        char p = bitModel.substring(2, 3).toCharArray()[0];
                        if('1' == m){
                            mSections.add(sectionDO);
                        }
                        if('1' == b){
                            bSections.add(sectionDO);
                        }
                        if('1' == p){
                            pSections.add(sectionDO);
                        }
                    }
                }
            }
            //克隆一份进行存储
            List<MineSectionDO> mSectionDOs = cloneSections(mSections);
            // Each role gets its own copy because one section can sit in several lists, and
            // saveSectionsJson replaces item lists and sets role modes on whatever it is given.
            saveSectionsJson(mSectionDOs, 3);
            List<MineSectionDO> bSectionDOs = cloneSections(bSections);
            saveSectionsJson(bSectionDOs, 2);
            List<MineSectionDO> pSectionDOs = cloneSections(pSections);
            // A role whose list is empty is not saved at all, so the JSON stored earlier for that
            // role stays in place.
            saveSectionsJson(pSectionDOs, 1);
        }
    }

    private List<MineSectionDO> cloneSections(List<MineSectionDO> originSections){
        // The JSON round trip through fastjson yields new section and item objects that are
        // detached from originSections.
        String jsonStr = JSON.toJSONString(originSections);
        List<MineSectionDO> mSectionDOs = JSON.parseArray(jsonStr, MineSectionDO.class);
        return mSectionDOs;
    }

    /**
     * Types 3, 2 and 1 map to the mother, pregnancy and baby keys. These are the keys
     * loadSectionsJson reads for account modes 3, 2 and 1, so each section stored here keeps only
     * the items visible to that role.
     */
    private void saveSectionsJson(List<MineSectionDO> originSections, int type){
        if(null != originSections && !originSections.isEmpty()){
            for(MineSectionDO section : originSections){
                List<MineSectionItemDO> itemDOs = filterItemsByRole(section.getItemList(), type);
                // Ordering comes from MineSectionItemDO's own compareTo; a list of zero or one
                // item is left as it is.
                if(null != itemDOs && itemDOs.size() > 1){
                    Collections.sort(itemDOs);
                }
                section.setItemList(itemDOs);
            }
            // A type other than 1 to 3 keeps this default and is saved under the mother key.
            String key = "motherJsonData";//默认为妈妈的
            switch (type){
                case 3:
                    key = "motherJsonData";
                    break;
                case 2:
                    key = "pregnancyJsonData";
                    break;
                case 1:
                    key = "babyJsonData";
                    break;
            }
            String originJson = JSON.toJSONString(originSections);
            saveString(key, originJson);
        }
    }

    /**
     * Acts only when sectionDOs contains a follow item and the follow flag is set. A missing local
     * record is created and put into the array, and redNum is set to 0 after the put. This still
     * takes effect because the array holds that same object. With a null array, the new record is
     * discarded.
     */
    private void markFollowRedDot(SparseArray<MineLocalDO> localDOSparseArray, List<MineSectionDO> sectionDOs) {
        //我的关注有新内容时，重置该item的小红点数
        MineSectionItemDO itemDO = findItemByAssoId(sectionDOs, MineItemIdEnum.follow);
        if(itemDO != null && appConfigurationManager.get().isMyFollowNew()){
            MineLocalDO localDO = null;
            if(null != localDOSparseArray && null != localDOSparseArray.get(itemDO.getId())){
                localDO = localDOSparseArray.get(itemDO.getId());
            } else {
                localDO = new MineLocalDO();
                localDO.setSectionItemId(itemDO.getId());
            }
            if(null != localDOSparseArray){
                localDOSparseArray.put(itemDO.getId(), localDO);
            }
            localDO.setRedNum(0);
        }
    }

    /**
     * Keeps the items whose mode digit for the requested role is 1 and stamps them with that role.
     * For type 1, an item with mode 2 ("0010") is kept with roleMode 1. Items with modes outside 1
     * to 15 are dropped, any type other than 1 to 3 drops everything, and null input gives an
     * empty list.
     */
    private List<MineSectionItemDO> filterItemsByRole(List<MineSectionItemDO> originItems, int type) {
        List<MineSectionItemDO> tempItems = new ArrayList<>();
        if(null != originItems){
            for(MineSectionItemDO item : originItems){
                int tempMode = item.getMode();
                if (tempMode >= 1 && tempMode <= 15){
                    StringBuilder bit = new StringBuilder();
                    appendBinary(tempMode, bit);
                    String bitModel = bit.toString();
                    if(!TextUtils.isEmpty(bitModel)){
                        if(bitModel.length() < 4){
                            int tLen = 4 - bitModel.length();
                            for(int i = 0; i < tLen; i++){
                                bit.insert(0, "0");
                            }
                            bitModel = bit.toString();
                        }
                        switch (type){
                            case 3:
                                char m = bitModel.substring(0, 1).toCharArray()[0];
                                if('1' == m){
                                    item.setRoleMode(3);
                                    tempItems.add(item);
                                }
                                break;
                            case 2:
                                char b = bitModel.substring(1, 2).toCharArray()[0];
                                if('1' == b){
                                    item.setRoleMode(2);
                                    tempItems.add(item);
                                }
                                break;
                            case 1:
                                char p = bitModel.substring(2, 3).toCharArray()[0];
                                if('1' == p){
                                    item.setRoleMode(1);
                                    tempItems.add(item);
                                }
                                break;
                        }
                    }
                }
            }
        }
        return tempItems;
    }

    private void saveString(String key, String string){
        FileStoreProxy.setValue(key, string);
    }

    /**
     * Skips null entries and items whose os is anything other than 0 or 1.
     */
    private List<MineSectionItemDO> filterAndroidItems(MineSectionItemDO[] items){
        List<MineSectionItemDO> androidItems = new ArrayList<>();
        for(MineSectionItemDO item : items){
            if(null != item && (item.getOs() == 0 || item.getOs() == 1)){
                androidItems.add(item);
            }
        }
        return androidItems;
    }

    /**
     * Fallback layout of three sections, each marked hidden with style 4. Its items set only an
     * icon, a title and a link, and nothing here writes it to storage.
     */
    private List<MineSectionDO> buildDefaultSections(){
        List<MineSectionDO> defaultSections = new ArrayList<>();
        MineSectionDO sectionDO_1 = new MineSectionDO();
        sectionDO_1.setIs_hide(true);
        sectionDO_1.setStyle(4);
        List<MineSectionItemDO> itemDOs_1 = new ArrayList<>();
        MineSectionItemDO itemDO1_1 = new MineSectionItemDO();
        itemDO1_1.setIconResource(R.drawable.me_icon_dingdan);
        itemDO1_1.setTitle("订单");
        itemDO1_1.setUri("quavolix.yunqi:///my/order");
        MineSectionItemDO itemDO2_1 = new MineSectionItemDO();
        itemDO2_1.setIconResource(R.drawable.me_icon_coin);
        itemDO2_1.setTitle("柚币购");
        itemDO2_1.setUri("oblatia:///youbi?params=eyJjb21lX2Zyb20iOiIwIn0=");
        itemDOs_1.add(itemDO1_1);
        itemDOs_1.add(itemDO2_1);
        sectionDO_1.setItemList(itemDOs_1);
        defaultSections.add(sectionDO_1);

        MineSectionDO sectionDO_2 = new MineSectionDO();
        sectionDO_2.setIs_hide(true);
        sectionDO_2.setStyle(4);
        List<MineSectionItemDO> itemDOs_2 = new ArrayList<>();
        MineSectionItemDO itemDO1_2 = new MineSectionItemDO();
        itemDO1_2.setIconResource(R.drawable.me_icon_care);
        itemDO1_2.setTitle("关注");
        itemDO1_2.setUri("quavolix.yunqi:///myfocus");
        MineSectionItemDO itemDO2_2 = new MineSectionItemDO();
        itemDO2_2.setIconResource(R.drawable.me_icon_topic);
        itemDO2_2.setTitle("话题");
        itemDO2_2.setUri("quavolix.yunqi:///circles/mytopic");
        MineSectionItemDO itemDO3_2 = new MineSectionItemDO();
        itemDO3_2.setIconResource(R.drawable.me_icon_collect);
        itemDO3_2.setTitle("收藏");
        itemDO3_2.setUri("quavolix.yunqi:///circles/collect");
        MineSectionItemDO itemDO4_2 = new MineSectionItemDO();
        itemDO4_2.setIconResource(R.drawable.me_icon_diary);
        itemDO4_2.setTitle("日记");
        itemDO4_2.setUri("quavolix.yunqi:///mydiary");
        MineSectionItemDO itemDO5_2 = new MineSectionItemDO();
        itemDO5_2.setIconResource(R.drawable.me_icon_remind);
        itemDO5_2.setTitle("提醒");
        itemDO5_2.setUri("quavolix.yunqi:///myremind");
        itemDOs_2.add(itemDO1_2);
        itemDOs_2.add(itemDO2_2);
        itemDOs_2.add(itemDO3_2);
        itemDOs_2.add(itemDO4_2);
        itemDOs_2.add(itemDO5_2);
        sectionDO_2.setItemList(itemDOs_2);
        defaultSections.add(sectionDO_2);

        MineSectionDO sectionDO_3 = new MineSectionDO();
        sectionDO_3.setIs_hide(true);
        sectionDO_3.setStyle(4);
        List<MineSectionItemDO> itemDOs_3 = new ArrayList<>();
        MineSectionItemDO itemDO1_3 = new MineSectionItemDO();
        itemDO1_3.setIconResource(R.drawable.me_icon_feedback);
        itemDO1_3.setTitle("帮助与反馈");
        itemDO1_3.setUri("quavolix.yunqi:///feedback");
        MineSectionItemDO itemDO2_3 = new MineSectionItemDO();
        itemDO2_3.setIconResource(R.drawable.me_icon_set);
        itemDO2_3.setTitle("设置");
        itemDO2_3.setUri("quavolix.yunqi:///set");
        itemDOs_3.add(itemDO1_3);
        itemDOs_3.add(itemDO2_3);
        sectionDO_3.setItemList(itemDOs_3);
        defaultSections.add(sectionDO_3);
        return defaultSections;
    }

    private List<MineSectionDO> loadSectionsJson(int accountMode) {
        List<MineSectionDO> mSectionDOs = null;
        String key = "";
        // Account modes 1, 2 and 3 read the baby, pregnancy and mother keys written by
        // saveSectionsJson. Nothing stored, or an empty stored value, returns null.
        switch (accountMode){
            case 1:
                key = "babyJsonData";
                break;
            case 2:
                key = "pregnancyJsonData";
                break;
            case 3:
                key = "motherJsonData";
                break;
        }
        String jsonStr = FileStoreProxy.getValue(key);
        if(!TextUtils.isEmpty(jsonStr)){
            mSectionDOs = JSON.parseArray(jsonStr, MineSectionDO.class);
        }
        return mSectionDOs;
    }

    //把正整数的二进制表示追加到bit中，高位在前
    private void appendBinary(int tempInt, StringBuilder bit) {
        //当前的最低位
        int t = tempInt % 2;
        // 运用递归调用解决问题
        if (tempInt >= 2) {
            //先追加更高的各位
            appendBinary(tempInt / 2, bit);
        }
        //最后追加最低位
        bit.append(t);
    }

    public void updateNewTime(MineSectionItemDO itemDO){
        mineFragmentManager.get().updateNewTime(itemDO);
    }

    /**
     * Returns the first item in section order whose asso_id equals the enum's id. Returns null
     * when nothing matches or when the list is null or empty.
     */
    public MineSectionItemDO findItemByAssoId(List<MineSectionDO> sectionDOs, MineItemIdEnum idEnum){
        if(sectionDOs != null && sectionDOs.size() > 0){
            for(MineSectionDO sectionDO : sectionDOs){
                List<MineSectionItemDO> itemDOList = sectionDO.getItemList();
                if(null != itemDOList && itemDOList.size() > 0){
                    for(MineSectionItemDO itemDO : itemDOList){
                        if(itemDO.getAsso_id() == idEnum.getId()){
                            return itemDO;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Like findItemByAssoId but collects every match; the result is never null and is just empty
     * when nothing matches.
     */
    public List<MineSectionItemDO> findItemsByAssoId(List<MineSectionDO> sectionDOs, MineItemIdEnum idEnum){
        List<MineSectionItemDO> items = new ArrayList<>();
        if(sectionDOs != null && sectionDOs.size() > 0){
            for(MineSectionDO sectionDO : sectionDOs){
                List<MineSectionItemDO> itemDOList = sectionDO.getItemList();
                if(null != itemDOList && itemDOList.size() > 0){
                    for(MineSectionItemDO itemDO : itemDOList){
                        if(itemDO.getAsso_id() == idEnum.getId()){
                            items.add(itemDO);
                        }
                    }
                }
            }
        }
        return items;
    }

    //设置小红点状态
    public void setRedDotState(boolean hasRedDot, int itemId) {
        mineFragmentManager.get().setRedDot(itemId, hasRedDot);
    }

    public void reportGridStatistics(final int row, final int column, final int sectionId, final int itemId){
        submitNetworkTask("gridViewStatistics", new HttpRunnable() {
            @Override
            public void run() {
                // Row and column are sent one higher than given, so the cell at 0, 0 is reported
                // as 1, 1.
                mineFragmentManager.get().reportStatistics(getHttpHelper(), row + 1, column + 1, sectionId, itemId);
            }
        });
    }

    public void checkBabyAlumRedDot(final CommomCallBack callBack){
        // With a null callback, no task is scheduled.
        if(callBack != null){
            submitLocalTask("handleBabyAlumRedDot", new Runnable() {
                @Override
                public void run() {
                    boolean hasRedDot = false;
                    List<ContentValues> values =  MessageManager2.getInstance().getBabyAlbums2();
                    if(null != values && values.size() > 0){
                        for(ContentValues value : values){
                            // One album row with a read value above 0 is enough to show the dot,
                            // and the loop stops there.
                            if(value.getAsInteger("read") > 0){
                                hasRedDot = true;
                                break;
                            }
                        }
                    }
                    // Called from inside the local task in every case, with false when no rows
                    // were returned.
                    callBack.onResult(hasRedDot);
                }
            });
        }
    }
}
