/*
 * Serves the Pregnancy2Tool protocol as a thin layer over the pregnancy tool screens. Most
 * navigation is forwarded to PregnancyToolDock.enterToolActivity. go methods start a screen
 * themselves, and get methods return an Intent so the caller can start it. Share data comes from
 * the lazily injected ToolsShareManager, and share and skin settings come from the AppSwitcher and
 * NightModuleOfTools singletons. The change-account dialog consults TaiDongManager. Both Lazy
 * fields are set by the injection adapter after the constructor runs.
 */
package com.oblatia.pregnancy.tools.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.statusbar.StatusbarConfig;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.AppSwitcher;
import com.oblatia.pregnancy.tools.base.NightModuleOfTools;
import com.oblatia.pregnancy.tools.manager.TaiDongManager;
import com.oblatia.pregnancy.tools.manager.ToolsShareManager;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import dagger.Lazy;

import javax.inject.Inject;

@Protocol("Pregnancy2Tool")
public class Pregnancy2ToolImp {
    /**
     * Lazy, so the share manager is built only when a share method first asks for it. It is set by
     * injectMembers, not by the constructor.
     */
    @Inject
    Lazy<ToolsShareManager> toolsShareManager;
    /**
     * Read only by showTaidongDialog.
     */
    @Inject
    Lazy<TaiDongManager> taiDongManager;

    /**
     * The body is empty because the fields come from members injection. Calling new directly
     * leaves both Lazy fields null.
     */
    @Inject
    public Pregnancy2ToolImp() {
    }

    /**
     * 跳转到科普知识
     *
     * @param context
     * @param titlingKey 科普知识的实际标题，可以通过getKnowledgeHomeLiveData获得的 RecommendTitles 中获得，如：阑尾炎
     */
    public void goKnowledgeActivity(Context context, String titlingKey) {

        // titlingKey is passed through untouched, with no lookup here.
        PregnancyToolDock.enterToolActivity.startKnowledge(context,titlingKey);

    }

    /**
     * 胎动
     *
     * @param context
     */
    public void goTaiDongActivity(Context context) {
        // This starts the screen itself; getTaiDongIntent returns an Intent instead.
        PregnancyToolDock.enterToolActivity.startTaiDong(context);
    }

    /**
     * 清宫表
     *
     * @param context
     */
    public void goQingGongBiaoActivity(Context context) {
        // This class has no Intent-returning variant for this screen.
        PregnancyToolDock.enterToolActivity.startQingGongBiao(context);
    }

    /**
     * 跳转到可以吃
     *
     * @param context
     * @param map
     * @param isNotice 是否是今日提示跳转过来的，传true时，将开启密集心型动画  若不需要开启此动画，就传false
     * @param dto      从今日提示点击跳转时，需要传接口返回的dto（调用getEatDirectorData接口时返回），其他不需要传
     */
    public void goCanEatHomeActivity(Context context, SerializableMap map, boolean isNotice, CanEatListDO dto) {
        // map, isNotice and dto go through unchanged to the eat variant of the shared eat-or-do
        // starter.
        PregnancyToolDock.enterToolActivity.startCanEatOrDoHomeEat(context,map,isNotice,dto);
    }

    /**
     * 获取可以吃的搜索页的Intent
     *
     * @param context
     * @param type          0：可以吃  1 :可以做
     * @param keyword
     *                      jumpSource参数
     *                      提示对话框--> 0  临时帖--> 1 推荐--> 2 其他--> 3 历史记录 4
     * @param jumpSource
     * @param showHistory   是否显示历史记录
     * @param callbackClass 搜索完成回调接口
     */
    public Intent getKnowledgeSearchIntent(Context context, int type, String keyword, String jumpSource, boolean showHistory, String callbackClass) {
        // All six arguments are forwarded in the same order, with callbackClass passed as a
        // String.
        return PregnancyToolDock.enterToolActivity.getKnowledgeSearchIntent(context,type,keyword,jumpSource,showHistory,callbackClass);
    }

    /**
     * 获取科普知识的Intent
     *
     * @param context
     * @param titlingKey 科普知识的实际标题，可以通过getKnowledgeHomeLiveData获得的 RecommendTitles 中获得，如：阑尾炎
     */
    public Intent getKnowledgeIntent(Context context, String titlingKey) {
        // Nothing is started here; the caller decides when to launch the Intent.
        return PregnancyToolDock.enterToolActivity.getKnowledgeIntent(context,titlingKey);
    }

    /**
     * 获取常见问题的intent
     *
     * @param context
     * @param titlingKey 常见问题实际标题，可以通过getKnowledgeHomeLiveData获得的 RecommendTitles 中获得，如：蚕豆病
     */
    public Intent getCommonProblemIntent(Context context, String titlingKey) {
        // Follows the same pattern as getKnowledgeIntent, for the common-problem screen.
        return PregnancyToolDock.enterToolActivity.getCommonProblemIntent(context,titlingKey);
    }

    /**
     * 跳转到常见问题
     *
     * @param context
     * @param titlingKey 常见问题实际标题，可以通过getKnowledgeHomeLiveData获得的 RecommendTitles 中获得，如：蚕豆病
     */
    public void goCommonProblemActivity(Context context, String titlingKey) {
        // This starts the screen directly and pairs with getCommonProblemIntent.
        PregnancyToolDock.enterToolActivity.startCommonProblem(context,titlingKey);
    }

    /**
     * 疫苗
     *
     * @param context
     */
    public Intent getVaccineIntent(Context context) {
        // Returns an Intent only; goVaccineActivity starts the screen itself.
        return PregnancyToolDock.enterToolActivity.getVaccineIntent(context);
    }

    /**
     * 宫缩
     *
     * @param context
     */
    public Intent getGongSuoIntent(Context context) {
        // Intent-returning form of goGongSuoActivity.
        return PregnancyToolDock.enterToolActivity.getGongSuoIntent(context);
    }

    public Intent getTaiDongIntent(Context context) {
        // Intent-returning form of goTaiDongActivity.
        return PregnancyToolDock.enterToolActivity.getTaiDongIntent(context);
    }

    public void goPregancyCalculatorActivity(Context context) {
        // This class has no Intent-returning variant for the calculator.
        PregnancyToolDock.enterToolActivity.startPregancyCalculator(context);
    }

    /**
     * 跳转到可以做
     *
     * @param context
     * @param map
     * @param isNotice 是否是今日提示跳转过来的，传true时，将开启密集心型动画  若不需要开启此动画，就传false
     * @param dto      从今日提示点击跳转时，需要传接口返回的dto，其他不需要传
     */
    public void goCanDoHomeActivity(Context context, SerializableMap map, boolean isNotice, CanDoListDO dto) {
        // Uses the do variant of the shared starter, with a CanDoListDO in place of a
        // CanEatListDO.
        PregnancyToolDock.enterToolActivity.startCanEatOrDoHomeDo(context, map, isNotice, dto);
    }

    /**
     * 宫缩
     *
     * @param context
     */
    public void goGongSuoActivity(Context context) {
        PregnancyToolDock.enterToolActivity.startGongSuo(context);
    }

    /**
     * 疫苗
     *
     * @param context
     */
    public void goVaccineActivity(Context context) {
        PregnancyToolDock.enterToolActivity.startVaccine(context);
    }
    /**
     * 胎儿发育页面
     *
     * @param  position 对应在首页pagger中的顺序  胎儿发育:0  可以吃:1  可以做:2  今日提示:3
     */
    public void goBScanActivity(Context context, int position) {
        // position is not range-checked here and goes straight to startBScan.
        PregnancyToolDock.enterToolActivity.startBScan(context, position);
    }
    /**
     * 同伴产检
     *
     * @param  type       跳转到同伴产检的类型（0：查看,  1：上传）
     * @param  title      跳转的实际标题
     * @param  position   跳转监测到数据视频播放记录的位置
     */
    public void goAntenatalCareActivity(Context context,int type,String title,int position){
        // All four values are forwarded; type and position are not validated here.
        PregnancyToolDock.enterToolActivity.startAntenatalCare(context,type,title,position);
    }
    public void goExpectantPackageActivity(Context context){
        // getExpectantPackageIntent returns an Intent for the same call path instead of starting
        // it.
        PregnancyToolDock.enterToolActivity.startExpectantPackage(context);
    }
    /**
     * 孕期小习惯
     *
     * @return 获取孕期小习惯页面的intent
     */
    public Intent getExpectantPackageIntent(Context context) {
        return PregnancyToolDock.enterToolActivity.getExpectantPackageIntent(context);
    }
    /**
     * 爱心投票
     *
     * @param context
     */
    public void goVoteActivity(Context context){
        PregnancyToolDock.enterToolActivity.startVote(context);
    }
    /**
     * 爱心投票Intent
     *
     * @return 获取爱心投票页面的intent
     */
    public Intent getVoteIntent(Context context){
        return PregnancyToolDock.enterToolActivity.getVoteIntent(context);
    }
    /**
     * 排卵试纸
     * @param  context
     */
    public void goOvulatePaperActivity(Context context){
        PregnancyToolDock.enterToolActivity.startOvulatePaper(context);
    }
    /**
     * 获取分类工具的分享数据
     * @param context
     * @param toolCategoryDO
     */
    public SerializableMap getShareInfoDOMap(final Context context, final ToolCategoryDO toolCategoryDO) {
        // The overload is chosen at compile time by argument type. A ToolCategoryDO builds a
        // category share, and a ToolForRecommendDO builds a recommend share. The first share call
        // on this object creates the manager.
        return toolsShareManager.get().buildCategoryShare(context, toolCategoryDO);
    }
    /**
     * 获取推荐use界面的分享数据
     * @param context
     * @param toolForRecommendDO
     */
    public SerializableMap getShareInfoDOMap(final Context context, final ToolForRecommendDO toolForRecommendDO) {
        // A Lazy hands back one instance, so this reaches the same manager as the other overload.
        return toolsShareManager.get().buildRecommendShare(context, toolForRecommendDO);
    }

    /**
     * 注册新浪，获取BaseShareInfo信息
     */
    public BaseShareInfo getRegisterToShareSinaContent() {
        // Takes no input; the content comes entirely from the share manager.
        return toolsShareManager.get().buildRegisterSinaShare();
    }


    /**
     * 工具接口跳转
     * @param  url               跳转url
     * @param  title             跳转 title
     * @param  alias             跳转alias
     * @param  serializableMap   跳转参数
     * @param  strJumpTag        跳转接口
     */
    public void jumpToToolDetails(Context context, String url, String title, String alias, SerializableMap serializableMap,String strJumpTag,String from) {
        // Fields are written directly, and only from goes through its setter. A null or empty url
        // is passed on as is.
        ToolJumpDO toolJumpDO = new ToolJumpDO();
        toolJumpDO.url = url;
        toolJumpDO.title = title;
        toolJumpDO.alias = alias;
        toolJumpDO.serializableMap = serializableMap;
        toolJumpDO.strJumpTag = strJumpTag;
        toolJumpDO.setFrom(from);
        // The dock sees only the filled ToolJumpDO, so alias, the map and strJumpTag all travel
        // inside it.
        PregnancyToolDock.getInstance().jumpToTool(context,toolJumpDO);
    }

    public Intent getChunYuMainActivityIntent(Context context,String isbaby) {
        // isbaby is a String and is forwarded exactly as given.
        return PregnancyToolDock.enterToolActivity.getChunYuMainIntent(context,isbaby);
    }

    /**
     * 跳转到育儿工具合集Activity
     * @param context
     */
    public void goHomeToolsActivity(Context context) {
        // getHomeToolsActivity returns the Intent for this target instead of starting it.
        PregnancyToolDock.enterToolActivity.startHomeTools(context);
    }

    /**
     * @Description:需要跳跳转到育儿工具合集Activity的intent
     */
    public Intent getHomeToolsActivity(Context context) {
        return PregnancyToolDock.enterToolActivity.getHomeToolsIntent(context);
    }
    /**
     * 某些接口跳转时的统计接口
     * @param toolId  工具的id
     * @param source   工具的栏目
     */
    public void postToolJumpStatistics(String toolId,int source) {
        // Forwards toolId and source to the dock's tool statistics update and returns nothing.
        PregnancyToolDock.getInstance().updateToolsStatic(toolId,source);
    }
    /**
     * 获取微博分享视频链接
     */
    public String getWeiboShareVideoUrl(){
        // Read from the AppSwitcher singleton on each call rather than cached here.
        return AppSwitcher.getInstance().getShareLink();
    }
    /**
     * 获取工具箱内日间/夜间皮肤
     */
    public StatusbarConfig getNightModuleConfigOfTool(){
        // Returns the status bar config that NightModuleOfTools currently holds.
        return NightModuleOfTools.getInstance().getStatusbarConfig();
    }
    /**
     * 获取工具中新浪微博的标识
     */
    public String getSinaShareTag(){
        // Like getWeiboShareVideoUrl, this is read from AppSwitcher at call time.
        return AppSwitcher.getInstance().getShareTag();
    }

    /**
     * 换机胎动确认弹框
     * @param activity
     * @param listener 确认或取消的回调
     */
    public void showTaidongDialog(Activity activity, long targetParentId, final XiuAlertDialog.onDialogClickListener listener){
        // The dialog appears only when the manager exists and has a local record for
        // targetParentId. Otherwise a non-null listener gets onOk at once, so callers handle one
        // outcome path. Lazy.get() returns one instance, so the repeated calls reach the same
        // manager.
        if(taiDongManager.get() != null && taiDongManager.get().hasLocalRecord(targetParentId)){
            // The title and the message both come from string resources.
            XiuAlertDialog dialog = new XiuAlertDialog(activity, R.string.prompt, R.string.taidong_change_accunt);
            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // The flag is set before the caller's onOk runs, so the caller's handler
                    // already sees it set.
                    taiDongManager.get().setDeleteUncompleteState(true);
                    if(listener != null){
                        listener.onOk();
                    }
                }
                @Override
                public void onCancle() {
                    // Cancel leaves the manager untouched and only forwards the event.
                    if(listener != null){
                        listener.onCancle();
                    }
                }
            });
            // This is the only branch that shows any UI.
            dialog.show();
        }else if(listener != null){
            // With no local record, the result is treated as confirmed and no prompt is shown.
            listener.onOk();
        }
    }
}
