/*
 * Static helpers and shared state for an evaluation list that a list adapter drives. Feeds are
 * requested through CRController, and each response refreshes the cached title, float-view jump
 * URI, tip flag and batch-report flag. Adapter positions map to items with one header slot at
 * position 0. getView builds or reuses rows, queues one show stat per fixed position and remembers
 * the first tagged row for showGuidDialog. Stats wait in a pending list flushed by background(),
 * or go out at once, depending on the batch flag from the last response. A second group loads,
 * filters and renders "my tab" ads and keeps a config that getView uses for stock checks.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.dialog.EvaluationGuideDialog;
import com.quavolix.crsdk.listener.FetchAdListener;
import com.quavolix.crsdk.listener.FetchEvaluationListener;
import com.quavolix.crsdk.listener.OnRemoveADListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.EvaluationCoreModel;
import com.quavolix.crsdk.model.EvaluationData;
import com.quavolix.crsdk.model.EvaluationItemModel;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TryRequestParams;
import com.quavolix.crsdk.summer.IAdCommonSend;
import com.quavolix.crsdk.view.EvaluationView;
import com.quavolix.crsdk.view.MineAdView;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * [测评] 广告 辅助类
 */
public class EvaluationADTool {

    /**
     * Every position conversion here subtracts or adds this value: position 0 is the header, and
     * data index i sits at adapter position i + 1.
     */
    private static int HEADER_COUNT = 1;// 用于填充广告测评Item的Header占的个数

    private static boolean sShowTip;// 是否显示新功能
    private static boolean sBatchReport;// 是否批量上报
    private static String sTitle;// 测评标题
    /**
     * Target that clickFloatView opens; it is overwritten on every successful feed fetch.
     */
    private static String sFloatViewJumpUri;

    /**
     * 已上报展示的测评位置<br/>
     * 位置固定，不会增加或者删除，所以用Set
     */
    private static Set<Integer> sShowReportFlag = new HashSet<>();

    /**
     * Config from the last loadMyTabAd, repointed at the evaluation slot; getView passes it to
     * MessageADTool.checkStockReport, and it stays null until loadMyTabAd reaches that assignment.
     */
    private static CRRequestConfig mAdConfig;
    /**
     * 待上报
     */
    private static List<StatRequestParams> sToReportList = new ArrayList<>();
    //-----------我的tab广告接口相关-------start
    private static int sLocalKucunKey;
    //-----------我的tab广告接口相关-------end
    //浮窗引导蒙层的参考标签View
    private static WeakReference<View> mRefView;

    /**
     * Only static members are used, so no instance is created.
     */
    private EvaluationADTool() {

    }

    /**
     * First page: offset 0 with 20 items; offset 0 also makes loadAdHelper clear the show-report
     * set, so a refresh reports row shows again.
     */
    public static void loadAd(FetchEvaluationListener listener) {
        TryRequestParams params = new TryRequestParams();
        params.page_id = 1;
        params.page_size = 20;
        params.offset = 0;
        loadAdHelper(params, listener);
    }

    /**
     * topDisplay is sent as the offset with a page of 10; a nonzero offset keeps the show-report
     * set, so rows already reported are not reported again.
     */
    public static void loadMoreAd(int topDisplay, FetchEvaluationListener listener) {
        TryRequestParams params = new TryRequestParams();
        params.page_id = 1;
        params.page_size = 10;
        params.offset = topDisplay;
        loadAdHelper(params, listener);
    }

    private static void loadAdHelper(final TryRequestParams input, final FetchEvaluationListener listener) {
        // When ads are disabled the method returns without any callback, so the listener gets
        // neither onFetch nor onFailure.
        if (CRController.getInstance().isDisableAD()) return;
        CRController.getInstance().requestTryFeeds(input, new FetchEvaluationListener() {

            @Override
            public void onFetch(EvaluationCoreModel model, boolean hasMore) {
                // 先更新标题和测评接口中的一些字段，因为需要这些数据更新UI
                sTitle = model.getTitle();
                sFloatViewJumpUri = model.getFloatViewJumpUri();
                sShowTip = model.showTip();
                sBatchReport = model.batchReport();
                // A zero offset means a fresh list whose positions restart, so flags from the old
                // list would block new show reports.
                if (input.offset == 0) {
                    sShowReportFlag.clear();
                }
                if (listener != null) {
                    listener.onFetch(model, hasMore);
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * The header slot is counted only when data exists: 5 items give 6, while an empty or null
     * list gives 0, so a header is never shown alone.
     */
    public static int getItemCount(List<EvaluationItemModel> dataList) {
        return (dataList == null || dataList.isEmpty()) ? 0 : (dataList.size() + HEADER_COUNT);
    }

    /**
     * With 3 items, position 2 gives index 1; position 0 and position 4 (index 3 > 2) both get a
     * fresh placeholder item with empty EvaluationData.
     */
    public static EvaluationItemModel getItem(List<EvaluationItemModel> dataList, int position) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        EvaluationItemModel itemModel = null;
        int size = dataList.size();
        if (position < HEADER_COUNT  // 说明是 Header
                || dataList == null//
                || position - HEADER_COUNT > size - 1) {// 但是position超过了adapter当前的Item
            itemModel = new EvaluationItemModel();
            itemModel.mEvaluationData = new EvaluationData();
            // 显示tip，只是header要显示，其他的不显示
            if (size > 0) {
                itemModel.setForceShowTip(dataList.get(0).showTip());
            }
        } else {// 正常显示测评内容
            itemModel = dataList.get(position - HEADER_COUNT);
        }
        return itemModel;
    }

    /**
     * Other objects keep the base type, EvaluationItemModel adds 1 and CRModel adds 2; with base 0
     * that gives 0, 1 and 2, the three types getViewTypeCount reports.
     */
    public static int getViewType(Object obj, int normalEvaluationItem) {
        int viewType = normalEvaluationItem;
        if (obj instanceof EvaluationItemModel) {
            viewType = normalEvaluationItem + 1;
        } else if (obj instanceof CRModel) {
            viewType = normalEvaluationItem + 2;
        }
        return viewType;
    }

    public static int getViewTypeCount() {
        return 3;
    }


    public static View getView(Context context, int position, View convertView, EvaluationItemModel itemModel, OnRemoveADListener listener) {
        View view;
        if (convertView instanceof EvaluationView) {
            view = (EvaluationView) convertView;
        } else {
            view = new EvaluationView(context);
        }

        // The header gets -1, which the check below uses to skip its show report.
        final int fixPosition = getFixPosition(position);
        ((EvaluationView) view).setData(itemModel, fixPosition, listener);
        // header 不做展示上报
        if (fixPosition >= 0) {
            // 防止显示过的进行上报
            if (!sShowReportFlag.contains(fixPosition)) {
                // Each fixed position is reported once until a fresh load clears the set.
                addReportItem(StatRequestParams.getShowStatParams(itemModel, fixPosition));
                sShowReportFlag.add(fixPosition);
            }
        }
        // Binding the top row restarts the search for the reference row, so the pick follows the
        // current screen.
        if (position == 0) {
            mRefView = null;
        }
        // 当前屏显示标签的显示位置,用于弹框的位置参数,保存第一个显示出来的标签作为参考
        if (mRefView == null && !itemModel.isHeader() && itemModel.showTip()) {
            // itemModel must not be null here. The reference is weak, so a dropped row can still
            // be collected; the first non-header row with a tip wins.
            mRefView = new WeakReference<>(view);
        }

        // position - 1 equals the fixed position, so the header is never sent to the stock check.
        if (position > 0) {
            // 检测本地库存是否需要上报
            MessageADTool.checkStockReport(mAdConfig, position - 1);
        }

        if (itemModel.isAd()) {
            // Ad rows also call ViewUtil.showReport on every bind; this method does not dedupe it.
            ViewUtil.showReport(itemModel.mAdData);
        }

        return view;
    }

    public static String getTitle() {
        return sTitle;
    }

    public static boolean showTip() {
        return sShowTip;
    }

    /**
     * 退到后台<br/>
     * 对于批量上报，需要执行上报
     */
    public static void background() {
        // Only batch mode keeps a backlog. A copy is posted before the clear, so events added
        // later never land in the list that was sent.
        if (sBatchReport) {
            if (!sToReportList.isEmpty()) {
                // 调用批量上报接口
                CRController.getInstance().postBatchStat(new ArrayList<>(sToReportList));
                sToReportList.clear();
            }
        }
    }

    /**
     * 添加待上报数据if批量上报 else直接上报
     *
     * @param params
     */
    public static void addReportItem(StatRequestParams params) {
        // In batch mode the event waits for background(); otherwise singleReport sends it at once
        // together with any backlog.
        if (sBatchReport) {
            sToReportList.add(params);
        } else {
            singleReport(params);
        }
    }

    /**
     * Same routing as addReportItem, for the float-view stat event.
     */
    private static void addFloatViewReportEvent() {
        StatRequestParams params = StatRequestParams.getFloatViewStatParams();
        if (sBatchReport) {
            sToReportList.add(params);
        } else {
            singleReport(params);
        }
    }

    /**
     * 单条上报<br/>
     * 考虑到这里加了个上报事件，会导致之前加的上报事件丢失，所以如果待上报内容不为空的话，
     * 先把已添加的上报内容上报，虽然是用批量上报接口单条上报，但是效果是一样的，而且不会导致数据丢失。
     *
     * @param params
     */
    private static void singleReport(StatRequestParams params) {
        // Pending events come first, then the new one, all in one postBatchStat call, so switching
        // out of batch mode loses nothing queued.
        List<StatRequestParams> list = new ArrayList<>();
        if (sToReportList != null && !sToReportList.isEmpty()) {
            list.addAll(sToReportList);
            sToReportList.clear();
        }
        list.add(params);
        CRController.getInstance().postBatchStat(list);
    }


    /**
     * 用于屏蔽header后，ListView位子的转换
     *
     * @param position
     * @return
     */
    public static int getFixPosition(int position) {
        // Maps list positions to data indices: 0 becomes -1 (header), 1 becomes 0.
        return position - HEADER_COUNT;
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the system dimension by name; if it is not found, the id is 0 and the height
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void clickFloatView(boolean showClickEvent) {
        // The stat is recorded on every call; the jump happens only when showClickEvent is true
        // and a URI is cached.
        addFloatViewReportEvent();
        // 跳转到浮窗配置的地址
        if (showClickEvent && !TextUtils.isEmpty(sFloatViewJumpUri)) {
            QuavolixDilutions.getInstance().handle(sFloatViewJumpUri);
            // Hides the tip until the next fetch sets sShowTip again.
            sShowTip = false;
        }
    }

    /**
     * 我的tab广告
     *
     * @param activity
     * @param localKucunKey
     */
    public static void loadMyTabAd(final Activity activity, final int localKucunKey, String cityId, final FetchAdListener listener) {
        if (CRController.getInstance().isDisableAD()) return;
        // Kept for checkReportKucun, which builds stock-check positions with the same key.
        sLocalKucunKey = localKucunKey;
        // Registers the page refresh with this key before the request is sent.
        CRController.getInstance().addPageRefresh(CR_ID.MY_TAB.value(), localKucunKey);
        try {
            Context appContext = activity.getApplicationContext();
            CRRequestConfig adConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.MY_TAB)//
                    .withMode(BeanManager.getInstance().getUserIdentify(appContext)).withLocalKucunKey(localKucunKey)//
                    .build());
            CRController.getInstance().setCityID(cityId);
            CRController.getInstance().requestQuavolixAD(adConfig, new OnCrListener() {

                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> hashMap) {
                    // With no listener, the merged result is dropped.
                    if (listener == null) {
                        return;
                    }
                    // Results from both "my tab" slots are merged into one list; a missing slot
                    // adds nothing.
                    List<CRModel> lineADList = hashMap.get(CR_ID.MY_TAB_ITEM.value());
                    List<CRModel> evaluationADList = hashMap.get(CR_ID.MY_TAB_EVALUATION.value());
                    List<CRModel> allData = new ArrayList<>();
                    if (lineADList != null) {
                        allData.addAll(lineADList);
                    }
                    if (evaluationADList != null) {
                        allData.addAll(evaluationADList);
                    }
                    if (allData.isEmpty()) {
                        listener.onFetch(Collections.<CRModel>emptyList());
                    } else {
                        // Sorts the merged ads in ascending ordinal order, so ads from both slots
                        // interleave by ordinal.
                        Collections.sort(allData, new Comparator<CRModel>() {

                            @Override
                            public int compare(CRModel o1, CRModel o2) {
                                if (o1.ordinal == o2.ordinal) {
                                    return 0;
                                }
                                return (o1.ordinal > o2.ordinal) ? 1 : -1;
                            }
                        });
                        listener.onFetch(allData);
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    if (listener != null) {
                        // Failure reaches the listener as an empty list, the same way as a
                        // response with no ads.
                        listener.onFetch(Collections.<CRModel>emptyList());
                    }
                }
            });

            // A separate config object, repointed at the evaluation slot, is what getView passes
            // to stock checks. If anything above throws, the catch skips this, so mAdConfig keeps
            // its previous value.
            mAdConfig = new CRRequestConfig(adConfig);
            mAdConfig.setAd_pos(CR_ID.MY_TAB_EVALUATION);// 设置后，后面检测需要上报的item是测评部分
        } catch (Exception e) {
        }

    }

    /**
     * 我的tab广告
     *
     * @return
     */
    public static List<CRModel> getItemAds(List<CRModel> adList) {
        // Ads from the item slot, in input order.
        return getAds(adList, CR_ID.MY_TAB_ITEM.value());
    }

    /**
     * 我的tab广告
     *
     * @return
     */
    public static List<CRModel> getEvaluationAds(List<CRModel> adList) {
        // Ads from the evaluation slot, in input order.
        return getAds(adList, CR_ID.MY_TAB_EVALUATION.value());
    }

    /**
     * 我的tab广告
     *
     * @param adList
     * @param posId
     * @return
     */
    private static List<CRModel> getAds(List<CRModel> adList, int posId) {
        // Always returns a new list; null input gives an empty one.
        List<CRModel> itemAds = new ArrayList<>();
        if (adList != null) {
            for (CRModel ad : adList) {
                if (ad.position == posId) {
                    itemAds.add(ad);
                }
            }
        }
        return itemAds;
    }

    /**
     * 我的tab广告View
     *
     * @param position
     * @param convertView
     * @param itemAd
     * @return
     */
    public static View getAdView(final Context context, int position, View convertView, final CRModel itemAd) {
        View adView;
        if (convertView instanceof MineAdView) {
            adView = (MineAdView) convertView;
        } else {
            adView = new MineAdView(context);
        }
        // Every ad row is bound with its bottom divider turned on.
        itemAd.showBottomDivider = true;
        ((MineAdView) adView).setData(itemAd);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the model as clicked and posts the CLICK stat before any jump; the default
                // jump handler runs only when ViewUtil.interceptJump returns false.
                itemAd.isClicked = true;
                CRController.getInstance().postStatics(itemAd, ACTION.CLICK);
                boolean intercept = ViewUtil.interceptJump(context, itemAd);
                if (!intercept) {
                    ProtocolInterpreter.getDefault().create(IAdCommonSend.class).handleADJump(context.getApplicationContext(), itemAd);
                }
            }
        });
        // The flag lives on the model, so when a reused view binds the same ad again, no second
        // SHOW stat is sent.
        if (!itemAd.isHadShow) {
            itemAd.isHadShow = true;
            CRController.getInstance().postStatics(itemAd, ACTION.SHOW);
        }

        return adView;
    }

    /**
     * Ordinal 3 gives position 2; a null model or null ordinal gives 0.
     */
    public static int getPosition(CRModel itemAd) {
        int position = 0;
        if (itemAd != null && itemAd.ordinal != null) {
            // ordinal从1开始，position从0开始
            position = itemAd.ordinal - 1;
        }
        return position;
    }

    /**
     * Ad count plus evaluation count with its header: 2 ads and 4 items give 2 + 5 = 7; with no
     * evaluation data only the ads count.
     */
    public static int getItemCount(List<CRModel> adList, List<EvaluationItemModel> dataList) {
        int itemCount = (adList == null || adList.isEmpty()) ? 0 : adList.size();
        return itemCount + getItemCount(dataList);
    }

    /**
     * 检测需要上报的库存请求
     *
     * @param adPositon
     */
    public static void checkReportKucun(int adPositon) {
        // Checks the item slot on the "my tab" page, using the key stored by the last loadMyTabAd;
        // position 0 becomes ordinal "1".
        CRPositionModel postionModel = CRPositionModel.newBuilder()//
                .withPage_id(CR_ID.MY_TAB.value())//
                .withPos_id(CR_ID.MY_TAB_ITEM.value())//
                .withOrdinal(String.valueOf(adPositon + 1))// adpositon从0开始计数，但是ordinal从1开始
                .withlocalKey(sLocalKucunKey)//
                .build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(postionModel);
    }

    /**
     * 显示浮窗引导蒙层
     *
     * @param activity
     */
    public static void showGuidDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        //参考标签View不可见(宽高为0)时不弹出蒙层
        if (mRefView == null) {
            // No row with a tip has been bound since the reference was last reset.
            return;
        }
        View view = mRefView.get();
        if (view == null) {
            // The row view has already been collected.
            return;
        }
        View tagView = view.findViewById(R.id.tag);
        if (tagView == null || tagView.getWidth() == 0 || tagView.getHeight() == 0) {
            return;
        }
        //点的碰撞区域需要扩散5dp
        Rect rect = new Rect();
        // The target rect is widened by 5dp on each side horizontally and 2dp vertically, and
        // shifted up by the status bar height. At density 1 with a 24px status bar, a 40x20 tag at
        // (100, 300) gives left 95, top 274, right 145 and bottom 298.
        int d5 = DeviceUtils.dip2px(activity, 5);
        int d2 = DeviceUtils.dip2px(activity, 2);
        int[] screenLocation = new int[2];
        tagView.getLocationInWindow(screenLocation);
        rect.left = screenLocation[0];
        rect.left -= d5;
        rect.top = screenLocation[1];
        rect.top -= (getStatusBarHeight(activity) + d2);
        rect.right = rect.left + tagView.getWidth();
        rect.right += (d5 * 2);
        rect.bottom = rect.top + tagView.getHeight();
        rect.bottom += (d2 * 2);
        // The dialog gets both the rect and a snapshot of the tag view.
        EvaluationGuideDialog dialog = new EvaluationGuideDialog(activity, rect, loadBitmapFromView(tagView));
        dialog.setOnDismissListener(listener);
        // The animation style is set before show so the dialog opens with it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.show();
    }

    /**
     * 直接画出View内容
     *
     * @param view
     * @return
     */
    private static Bitmap loadBitmapFromView(View view) {
        // The width and height must be nonzero for createBitmap; showGuidDialog ensures this. The
        // view is laid out at its current bounds and then drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 求测评内容的个数<br/>
     * 在"我的tab"中，测评有另外的广告内容，这里测评内容只有非广告部分。
     * 另外，和 {@link #getItemCount(List)} 有一定的不同。
     * {@link #getItemCount(List)}传入的是整个测评的被展示内容
     * 这里传入的是整个测评中不是广告的内容
     *
     * @param evaluationItemList 整个测评内容
     * @return 返回非广告的测评内容
     */
    public static int getEvaluationDataCount(List<EvaluationItemModel> evaluationItemList) {
        // Unlike getItemCount, no header slot is added: 5 items of which 2 are ads give 3.
        int count = 0;
        if (evaluationItemList != null && !evaluationItemList.isEmpty()) {
            for (EvaluationItemModel item : evaluationItemList) {
                if (!item.isAd()) {//不是广告部分
                    count++;
                }
            }
        }
        return count;
    }

    public static List<EvaluationItemModel> getEvaluationDataList(List<EvaluationItemModel> datas) {
        // Non-ad items in input order.
        return getEvaluationList(datas, false);
    }

    public static List<EvaluationItemModel> getEvaluationAdList(List<EvaluationItemModel> datas) {
        List<EvaluationItemModel> evaluationList = getEvaluationList(datas, true);
        if (evaluationList != null) {
            // Sorts ad items by ascending ad ordinal; Collections.sort is stable, so equal
            // ordinals keep input order.
            Collections.sort(evaluationList, new Comparator<EvaluationItemModel>() {
                @Override
                public int compare(EvaluationItemModel o1, EvaluationItemModel o2) {
                    if (o1.isAd() && o2.isAd()) {
                        if (o1.mAdData.ordinal != o2.mAdData.ordinal) {
                            return o1.mAdData.ordinal > o2.mAdData.ordinal ? 1 : -1;
                        }
                    }
                    return 0;
                }
            });
        }
        return evaluationList;
    }

    private static List<EvaluationItemModel> getEvaluationList(List<EvaluationItemModel> datas, boolean isAdList) {
        List<EvaluationItemModel> evaluationList;
        // Empty or null input returns an immutable empty list; otherwise the result is a new list
        // in input order.
        if (datas == null || datas.isEmpty()) {
            evaluationList = Collections.emptyList();
        } else {
            evaluationList = new ArrayList<>();
            for (EvaluationItemModel model : datas) {
                if (isAdList) {
                    if (model.isAd()) {
                        evaluationList.add(model);
                    }
                } else {
                    if (!model.isAd()) {
                        evaluationList.add(model);
                    }
                }

            }
        }
        return evaluationList;
    }
}
