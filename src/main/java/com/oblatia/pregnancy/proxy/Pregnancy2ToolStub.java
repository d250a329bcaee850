/*
 * Declares, under the protocol shadow name Pregnancy2Tool, the tool-module operations other code
 * can call. These cover opening tool screens, building Intents for them, posting a jump statistic,
 * showing a fetal movement dialog and supplying share content. Many screens come in pairs: a go
 * method opens the screen itself, and a get method returns an Intent so the caller decides how and
 * when to start it.
 */
package com.oblatia.pregnancy.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.statusbar.StatusbarConfig;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;

@ProtocolShadow(value="Pregnancy2Tool")
public interface Pregnancy2ToolStub {


    /**
     * 获取工具箱
     * @return
     */
    public StatusbarConfig getNightModuleConfigOfTool();

    /**
     * 跳转孕期常见问题
     * @param context
     * @param url
     */
    void goCommonProblemActivity(Context context, String url);

    /**
     * 获取跳转孕期常见问题Intetn
     * @param context
     * @param url
     */
    Intent getCommonProblemIntent(Context context, String url);

    /**
     * 点击产检相关跳转 统计
     * @param eventID
     * @param tab
     */
    void postToolJumpStatistics(String eventID, int tab);

    /**
     * 显示胎动弹框
     * @param activity
     * @param tools_ai
     */
     void showTaidongDialog(Activity activity, long tools_ai, XiuAlertDialog.onDialogClickListener clickListener);

    /*******************************************************
     *-------------------常见问题----------------------* /
     **************************************************************/
    /**
     * 跳转各个常见问题详情页
     * @param context
     * @param categoryId
     * @param linkUrl
     * @param categoryTitle
     * @param cModel
     * @param buttonText
     * @param src_bname
     */
    void jumpToToolDetails(Context context, String categoryId, String linkUrl, String categoryTitle, SerializableMap cModel, String buttonText, String src_bname);


    /**
     * 获取孕期套餐
     * @param context
     */
    void goExpectantPackageActivity(Context context);

    /**
     *        Intent
     * 获取孕期套餐
     * @param context
     */
    Intent getExpectantPackageIntent(Context context);

    /**
     * 获取百科知识库搜索Intent
     * @param context
     * @param category_id
     * @param url
     * @param title
     * @param isAutoFocus
     * @param source
     */
    Intent getKnowledgeSearchIntent(Context context, int category_id, String url, String title, boolean isAutoFocus, String source);

    /**
     * 跳转到工具箱列表页
     */
    void goHomeToolsActivity(Context context);

    /**
     *        Intent
     * 跳转到工具箱列表页
     */
    Intent getHomeToolsActivity(Context context);

    /**
     * Takes only a Context, and no Intent variant is declared for this screen.
     */
    void goQingGongBiaoActivity(Context context);

    /**
     * getTaiDongIntent further down is the Intent counterpart of this method.
     */
    void goTaiDongActivity(Context context);

    void goOvulatePaperActivity(Context context);//排卵试纸

    /**
     * 跳转孕期计算器
     * @param context
     */
    void goPregancyCalculatorActivity(Context context);

    /**
     * 跳转产检表
     * @param context
     */
    void goKnowledgeActivity(Context context, String url);

    /**
     *        Intent
     * 跳转产检表
     * @param context
     */
    Intent getKnowledgeIntent(Context context, String url);

    void goBScanActivity(Context context, int type);//B超


    /**
     * 跳转产检项目
     * @param context
     */
    void goAntenatalCareActivity(Context context, int initType, String url, int hasXAProductSale) ;

    //=============================工具箱========================================================================

    /**
     * 跳转孕期工具
     * @param context
     */
    void goGongSuoActivity(Context context);

    /**
     * getVaccineIntent and getVoteIntent return the Intents for this screen and the next one.
     */
    void goVaccineActivity(Context context);

    void goVoteActivity(Context context);

    /**
     * These are the Intent counterparts of goGongSuoActivity, goVoteActivity and
     * goVaccineActivity, for callers that start the screen themselves.
     */
    Intent getGongSuoIntent(Context context);

    Intent getVoteIntent(Context context);
    Intent getVaccineIntent(Context context);
    /**
     * Both return plain strings used when sharing to Sina Weibo: a video URL and a tag.
     */
    String getWeiboShareVideoUrl();
    String getSinaShareTag();

    /*********************************春雨项目****************************/
    public Intent getChunYuMainActivityIntent(Context context, String url);

    /**
     * Intent counterpart of goTaiDongActivity.
     */
    Intent getTaiDongIntent(Context context);

    /**
     * Both open a list home screen, passing the category as a SerializableMap, a flag and the
     * chosen list entry; only the type of the entry differs.
     */
    public  void goCanEatHomeActivity(Context context, SerializableMap cateModel,boolean flag,CanEatListDO listDO);
    public  void goCanDoHomeActivity(Context context, SerializableMap cateModel,boolean flag,CanDoListDO listDO);
    /**
     * Returns the share content as a ready-built BaseShareInfo.
     */
    public  BaseShareInfo getRegisterToShareSinaContent();
    /**
     * The overload is picked by the static type of the model, a category or a recommended tool;
     * both return the share fields as a SerializableMap.
     */
    public SerializableMap getShareInfoDOMap(Context context, ToolCategoryDO cModel);
    public SerializableMap getShareInfoDOMap(Context context, ToolForRecommendDO model);


}
