/*
 * Supplies the app's shared services to a Dagger 1 object graph: the global Context, a data-access
 * object, a workflow engine, one array of every API endpoint enum constant, and a configuration
 * manager. Every provider builds its object from the single Context given to the constructor. Each
 * provider is marked @Singleton, so the graph calls it at most once and then hands the same
 * instance to every class that asks for that type. The module annotation also lists each class the
 * graph is allowed to inject into.
 */
package com.oblatia.pregnancy.app;

import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.biz.ui.LoadResActivity;
import com.oblatia.pregnancy.manager.VersionManager;
import com.oblatia.pregnancy.proxy.UtilSaverProxy;
import com.oblatia.pregnancy.push.manager.NotifyManager;
import com.oblatia.pregnancy.push.processor.PushMsgProcessor;
import com.oblatia.pregnancy.push.processor.PushMsgProcessorLocalNotice;
import com.oblatia.pregnancy.push.processor.PushMsgProcessorNoNotice;
import com.oblatia.pregnancy.push.processor.PushStatusMsgProcessor;
import com.oblatia.pregnancy.receiver.QuavolixReminderReceiver;
import com.oblatia.pregnancy.receiver.QuavolixSocketReceiver;
import com.oblatia.pregnancy.service.CoreService;
import com.oblatia.pregnancy.service.ReminderService;
import com.oblatia.pregnancy.ui.LocalNoticeDialogActivity;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.password.FindPasswordByPhoneActivity;
import com.velmefen.seeyou.ui.activity.user.login.PhoneLoginActivity;
import com.velmefen.seeyou.ui.activity.user.register.RegisterActivity;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity;
import com.oblatia.pregnancy.ui.main.BchaoAndSiwei;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.tools.ui.tools.recordperiod.RecordMenstrualActivity;
import com.oblatia.pregnancy.ui.msg.MyMsgActivity;
import com.oblatia.pregnancy.ui.msg.MyNotifyActivity;
import com.oblatia.pregnancy.ui.my.MineFragment;
import com.oblatia.pregnancy.ui.my.diary.MooddiaryActivity;
import com.oblatia.pregnancy.ui.my.diary.MyRecordsActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.oblatia.pregnancy.ui.my.feedback.FeedBackWebViewActivity;
import com.oblatia.pregnancy.ui.my.feedback.FeedBackWebViewFragment;
import com.oblatia.pregnancy.ui.my.mode.BaseModeChooseActivity;
import com.oblatia.pregnancy.ui.my.mode.ModeActivity;
import com.oblatia.pregnancy.ui.my.mode.ModeIamMotherActivity;
import com.oblatia.pregnancy.ui.my.mode.ModeIamPregnantActivity;
import com.oblatia.pregnancy.ui.my.mode.ModePreparePregnantActivity;
import com.velmefen.seeyou.ui.activity.user.ContactWayActivity;
import com.velmefen.seeyou.ui.activity.user.password.ChangePasswordActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityActivity;
import com.oblatia.pregnancy.ui.my.myprofile.MyProfileActivity;
import com.oblatia.pregnancy.ui.my.myprofile.NicknameActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalActivity;
import com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalCityActivity;
import com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalProvinceActivity;
import com.oblatia.pregnancy.ui.my.reminder.ReminderActivity;
import com.oblatia.pregnancy.ui.my.setting.AboutActivity;
import com.oblatia.pregnancy.ui.my.setting.CreditActivity;
import com.oblatia.pregnancy.ui.my.setting.CommonSettingActivity;
import com.oblatia.pregnancy.ui.my.setting.NotifySettingActivity;
import com.oblatia.pregnancy.ui.my.setting.SetActivity;
import com.quavolix.ecoucoin.ui.ucoin.UCoinDetailFragment;
import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanActivity;
import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemActivity;
import com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemTipActivity;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageActivity;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageAddActivity;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailGoodsFragment;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailHotTopicFragment;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailShareTopicFragment;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageFragment;
import com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageMyDataActivity;
import com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoActivity;
import com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoHistoryActivity;
import com.oblatia.pregnancy.ui.tools.LuckyBagActivity;
import com.oblatia.pregnancy.ui.tools.LookUpSqlActivity;
import com.oblatia.pregnancy.ui.tools.LuckyBagDetailFragment;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePagerGuideActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperHelpActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperShootActivity;
import com.oblatia.pregnancy.tools.ui.tools.PregancyCalculatorActivity;
import com.oblatia.pregnancy.tools.ui.tools.QingGongBiaoActivity;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongHistoryActivity;
import com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity;
import com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineDetailAcitivity;
import com.oblatia.pregnancy.tools.ui.tools.vote.VoteActivity;
import com.oblatia.pregnancy.ui.welcome.NewUserGuideActivity;
import com.oblatia.pregnancy.ui.welcome.OldUsrNewFeatureGuideActivity;
import com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity;
import com.oblatia.pregnancy.ui.welcome.SplashLogoActivity;
import com.oblatia.pregnancy.ui.welcome.WelcomeActivity;
import com.oblatia.pregnancy.workflow.StartWorkflow;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.ui.welcome.WelcomeInit;
import com.oblatia.pregnancy.ui.eco.SaleGoodPregnancyFragment;
import com.oblatia.pregnancy.ui.PermissionActivity;
import com.oblatia.pregnancy.ui.main.EvaluationActivity;
import com.oblatia.pregnancy.ui.msg.BabyAlbumNotifyActivity;
import com.oblatia.pregnancy.ui.my.RelativeVerMineFragment;
import com.oblatia.pregnancy.ui.my.setting.DebugInfoActivity;
import com.oblatia.pregnancy.ui.my.setting.PrivateSettingActivity;
import com.oblatia.pregnancy.ui.login.ForgetPswdActivity;
import com.oblatia.pregnancy.ui.login.LocalAccountActivity;
import com.oblatia.pregnancy.ui.login.RetrieveAccountActivity;
import com.oblatia.pregnancy.ui.login.RetrievePswdActivity;
import com.oblatia.pregnancy.ui.my.myprofile.binding.BindingActivity;
import com.oblatia.pregnancy.ui.my.myprofile.binding.BindingPhoneCodeActivity;
import com.oblatia.pregnancy.ui.my.ucoin.UCoinActivity;
import com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailActivity;
import com.oblatia.pregnancy.ui.my.ucoin.UCoinTaskFragment;
import com.oblatia.pregnancy.ui.tools.ToolCategoryActivity;
import com.oblatia.pregnancy.ui.tools.PreViewPhotoActivity;
import com.oblatia.pregnancy.ui.main.ToolsFragment;
import com.oblatia.pregnancy.ui.welcome.DataRestoreActivity;
import com.oblatia.pregnancy.utils.NotificationClickAgentActivity;
import com.oblatia.sdk.common.database.BaseContentResolver;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.follow.http.FollowAPI;
import com.oblatia.sdk.common.workflow.WorkflowEngine;
import com.oblatia.sdk.common.workflow.impl.DefaultWorkflowEngine;

import dagger.Provides;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Singleton;

@dagger.Module(injects = {PregnancyApp.class, CoreService.class, ReminderService.class, QuavolixReminderReceiver.class, PregnancyActivity.class, LoginActivity.class, PhoneLoginActivity.class, RegisterActivity.class, FindPasswordByPhoneActivity.class, RegisterPhoneCodeActivity.class, CountryCodeActivity.class, GongSuoActivity.class, TaiDongActivity.class, TaiDongHistoryActivity.class, QingGongBiaoActivity.class, MyNotifyActivity.class,
        //splash
        WelcomeActivity.class, SplashLogoActivity.class, QuickIdentifyActivity.class, MainActivity.class, UtilSaverProxy.class,
        BScanActivity.class, BScanDetailActivity.class,
        //设置
        FeedBackActivity.class, SetActivity.class, NotifySettingActivity.class, CommonSettingActivity.class,
        CommonProblemActivity.class, CommonProblemTipActivity.class, AboutActivity.class,
        ContactWayActivity.class, MyCityActivity.class, MyProfileActivity.class,
        BindingPhoneActivity.class,
        UserSafeActivity.class, ChangePasswordActivity.class, NicknameActivity.class,
        HospitalActivity.class, HospitalCityActivity.class, HospitalProvinceActivity.class,
        //Ucoin
        UCoinDetailFragment.class,
        //Remind
        ReminderActivity.class,
        //加载两个菜单
        MineFragment.class,
        //receiver
        QuavolixSocketReceiver.class,
        //模式
        BaseModeChooseActivity.class, ModeIamPregnantActivity.class, ModePreparePregnantActivity.class, ModeIamMotherActivity.class, ModeActivity.class,
        //记录
        MyRecordsActivity.class, MooddiaryActivity.class,
        //宫缩历史记录
        GongSuoHistoryActivity.class,
        //Push
        PushStatusMsgProcessor.class, PushMsgProcessor.class,
        PregancyCalculatorActivity.class, VaccineDetailAcitivity.class, VaccineActivity.class,
        //引导页
        NewUserGuideActivity.class, OldUsrNewFeatureGuideActivity.class, StartWorkflow.class,
        //透传消息处理
        PushMsgProcessorLocalNotice.class,PushMsgProcessorNoNotice.class,
        //我的消息
        MyMsgActivity.class,BchaoAndSiwei.class,
        NotifyManager.class,
        LocalNoticeDialogActivity.class, LoadResActivity.class,
        OvulatePaperPhotoClipActivity.class,OvulatePaperActivity.class,OvulatePaperShootActivity.class,OvulatePaperHelpActivity.class,
        RecordMenstrualActivity.class,  OvulatePagerGuideActivity.class, VoteActivity.class,
		VersionManager.class, ExpectantPackageActivity.class,ExpectantPackageFragment.class, ExpectantPackageAddActivity.class,
		ExpectantPackageDetailActivity.class, ExpectantPackageChannelAndBrandActivity.class, ExpectantPackageMyDataActivity.class,ExpectantPackageDetailHotTopicFragment.class,ExpectantPackageDetailGoodsFragment.class,
		ExpectantPackageDetailShareTopicFragment.class,
        //幸运盒
        LuckyBagActivity.class,
        LuckyBagDetailFragment.class,
		//反馈
		FeedBackWebViewActivity.class,FeedBackWebViewFragment.class,
		//启动初始化与其他自行注入的类
		ApplicationInit.class, MessageManager2.class, WelcomeInit.class, SaleGoodPregnancyFragment.class, PermissionActivity.class, EvaluationActivity.class, BabyAlbumNotifyActivity.class, RelativeVerMineFragment.class, DebugInfoActivity.class, PrivateSettingActivity.class, NotificationClickAgentActivity.class, LookUpSqlActivity.class, CreditActivity.class,
		//找回密码与账号、账号绑定、柚币、工具分类、旧版数据恢复
		ForgetPswdActivity.class, LocalAccountActivity.class, RetrieveAccountActivity.class, RetrievePswdActivity.class, BindingActivity.class, BindingPhoneCodeActivity.class, UCoinActivity.class, UCoinDetailActivity.class, UCoinTaskFragment.class, com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailFragment.class, com.oblatia.pregnancy.ui.my.ucoin.UCoinDuihuanFragment.class, ToolCategoryActivity.class, PreViewPhotoActivity.class, ToolsFragment.class, DataRestoreActivity.class
}, library = true)
public class BeanModule {
    // Every provider in this module captures this one Context, and it is also what Context
    // injection points receive. Its lifetime therefore bounds the lifetime of every singleton
    // built here.
    private final Context context;

    // Construction only records the Context. The objects are created later, when the graph first
    // asks for each binding, and @Singleton then caches them for the rest of the graph's life.
    public BeanModule(Context context) {
        this.context = context;
    }

    //提供全局 Context
    @Provides
    @Singleton
    Context provideContext() {
        // Returns the exact instance passed to the constructor, with no wrapping or conversion, so
        // injected code sees the same object the graph was built with.
        return context;
    }

    // One BaseDAO per graph, so every injected data-access user shares the same object instead of
    // each opening its own.
    @Provides
    @Singleton
    BaseDAO provideBaseDao() {
        // The concrete type is BaseContentResolver, built from the held Context and the app's
        // authority constant. Callers depend only on the BaseDAO type, so changing this line
        // changes the implementation for every injectee at once.
        return new BaseContentResolver(context, Constant.AUTHORITY);
    }

    //初始化workflow引擎
    @Provides
    @Singleton
    WorkflowEngine provideWorkflowEngine() {
        // Being a singleton, this engine is the only one in the graph, so workflows requested from
        // different injected classes all go through the same DefaultWorkflowEngine instance.
        WorkflowEngine engine = new DefaultWorkflowEngine(
                context);
        return engine;
    }

    /**
     * Requester按名字查找的接口：主模块、首页、工具与关注模块的接口
     */
    @Provides
    @Singleton
    IAPI[] provideApis() {
        // The enums have different types but all implement IAPI, so they are first merged into one
        // list typed as the interface.
        List<IAPI> apis = new ArrayList<IAPI>();
        // values() returns a fresh array of the enum's constants in declaration order, and addAll
        // appends them. An enum with no constants adds nothing.
        apis.addAll(Arrays.asList(API.values()));
        apis.addAll(Arrays.asList(PregnancyHomeAPI.values()));
        apis.addAll(Arrays.asList(PregnancyToolAPI.values()));
        // The order of these four calls fixes where each group sits in the result. For example, if
        // API had 3 constants, PregnancyHomeAPI 2, PregnancyToolAPI 4 and FollowAPI 1, the array
        // would hold 10 entries, with the home entries at indexes 3 and 4 and the follow entry at
        // index 9. Nothing here removes duplicates, so two constants with the same name in
        // different enums both stay, in this order.
        apis.addAll(Arrays.asList(FollowAPI.values()));
        // The list is converted to the IAPI[] type that this binding is declared as. Because the
        // binding is a singleton, every class that injects IAPI[] receives this same array object,
        // so a change to its elements made through one reference is visible through all the
        // others.
        return apis.toArray(new IAPI[apis.size()]);
    }

	/**
	 * 配置管理
	 */
	@Provides
	@Singleton
	ConfigManager provideConfigManager(){
		// Built once from the held Context, so all injected users read and write configuration
		// through one shared ConfigManager.
		return new ConfigManager(context);
	}
}
