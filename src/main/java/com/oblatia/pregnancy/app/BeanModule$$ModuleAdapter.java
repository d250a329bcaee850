/*
 * Registers the five objects that BeanModule supplies with a Dagger 1 object graph: an Android
 * Context, a BaseDAO, a WorkflowEngine, a ConfigManager and an IAPI array. It also declares which
 * classes the graph may inject into. When the graph loads the module it reads the metadata passed
 * to the constructor, then calls getBindings, which adds one binding per type under that type's
 * fully qualified name. Each binding is a small nested class that holds the module instance and
 * forwards get() to the matching provide method, so every object still comes from BeanModule
 * itself.
 */
package com.oblatia.pregnancy.app;

import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.common.workflow.WorkflowEngine;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class BeanModule$$ModuleAdapter extends ModuleAdapter<BeanModule> {
  private static final String[] INJECTS = 
  { "members/com.oblatia.pregnancy.app.PregnancyApp"
  , "members/com.oblatia.pregnancy.service.CoreService"
  , "members/com.oblatia.pregnancy.service.ReminderService"
  , "members/com.oblatia.pregnancy.receiver.QuavolixReminderReceiver"
  , "members/com.oblatia.pregnancy.ui.PregnancyActivity"
  , "members/com.velmefen.seeyou.ui.activity.user.login.LoginActivity"
  , "members/com.velmefen.seeyou.ui.activity.user.login.PhoneLoginActivity"
  , "members/com.velmefen.seeyou.ui.activity.user.register.RegisterActivity"
  , "members/com.velmefen.seeyou.ui.activity.user.password.FindPasswordByPhoneActivity"
  , "members/com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity"
  , "members/com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongHistoryActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.QingGongBiaoActivity"
  , "members/com.oblatia.pregnancy.ui.msg.MyNotifyActivity"
  , "members/com.oblatia.pregnancy.ui.welcome.WelcomeActivity"
  , "members/com.oblatia.pregnancy.ui.welcome.SplashLogoActivity"
  , "members/com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity"
  , "members/com.oblatia.pregnancy.ui.main.MainActivity"
  , "members/com.oblatia.pregnancy.proxy.UtilSaverProxy"
  , "members/com.oblatia.pregnancy.tools.ui.tools.bscan.BScanActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.bscan.BScanDetailActivity"
  , "members/com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity"
  , "members/com.oblatia.pregnancy.ui.my.setting.SetActivity"
  , "members/com.oblatia.pregnancy.ui.my.setting.NotifySettingActivity"
  , "members/com.oblatia.pregnancy.ui.my.setting.CommonSettingActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemTipActivity"
  , "members/com.oblatia.pregnancy.ui.my.setting.AboutActivity"
  , "members/com.velmefen.seeyou.ui.activity.user.ContactWayActivity"
  , "members/com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityActivity"
  , "members/com.oblatia.pregnancy.ui.my.myprofile.MyProfileActivity"
  , "members/com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity"
  , "members/com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity"
  , "members/com.velmefen.seeyou.ui.activity.user.password.ChangePasswordActivity"
  , "members/com.oblatia.pregnancy.ui.my.myprofile.NicknameActivity"
  , "members/com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalActivity"
  , "members/com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalCityActivity"
  , "members/com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalProvinceActivity"
  , "members/com.quavolix.ecoucoin.ui.ucoin.UCoinDetailFragment"
  , "members/com.oblatia.pregnancy.ui.my.reminder.ReminderActivity"
  , "members/com.oblatia.pregnancy.ui.my.MineFragment"
  , "members/com.oblatia.pregnancy.receiver.QuavolixSocketReceiver"
  , "members/com.oblatia.pregnancy.ui.my.mode.BaseModeChooseActivity"
  , "members/com.oblatia.pregnancy.ui.my.mode.ModeIamPregnantActivity"
  , "members/com.oblatia.pregnancy.ui.my.mode.ModePreparePregnantActivity"
  , "members/com.oblatia.pregnancy.ui.my.mode.ModeIamMotherActivity"
  , "members/com.oblatia.pregnancy.ui.my.mode.ModeActivity"
  , "members/com.oblatia.pregnancy.ui.my.diary.MyRecordsActivity"
  , "members/com.oblatia.pregnancy.ui.my.diary.MooddiaryActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoHistoryActivity"
  , "members/com.oblatia.pregnancy.push.processor.PushStatusMsgProcessor"
  , "members/com.oblatia.pregnancy.push.processor.PushMsgProcessor"
  , "members/com.oblatia.pregnancy.tools.ui.tools.PregancyCalculatorActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineDetailAcitivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity"
  , "members/com.oblatia.pregnancy.ui.welcome.NewUserGuideActivity"
  , "members/com.oblatia.pregnancy.ui.welcome.OldUsrNewFeatureGuideActivity"
  , "members/com.oblatia.pregnancy.workflow.StartWorkflow"
  , "members/com.oblatia.pregnancy.push.processor.PushMsgProcessorLocalNotice"
  , "members/com.oblatia.pregnancy.push.processor.PushMsgProcessorNoNotice"
  , "members/com.oblatia.pregnancy.ui.msg.MyMsgActivity"
  , "members/com.oblatia.pregnancy.ui.main.BchaoAndSiwei"
  , "members/com.oblatia.pregnancy.push.manager.NotifyManager"
  , "members/com.oblatia.pregnancy.ui.LocalNoticeDialogActivity"
  , "members/com.oblatia.framework.biz.ui.LoadResActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperShootActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperHelpActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.recordperiod.RecordMenstrualActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePagerGuideActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.vote.VoteActivity"
  , "members/com.oblatia.pregnancy.manager.VersionManager"
  , "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageFragment"
  , "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageAddActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageMyDataActivity"
  , "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailHotTopicFragment"
  , "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailGoodsFragment"
  , "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailShareTopicFragment"
  , "members/com.oblatia.pregnancy.ui.tools.LuckyBagActivity"
  , "members/com.oblatia.pregnancy.ui.tools.LuckyBagDetailFragment"
  , "members/com.oblatia.pregnancy.ui.my.feedback.FeedBackWebViewActivity"
  , "members/com.oblatia.pregnancy.ui.my.feedback.FeedBackWebViewFragment"
  , "members/com.oblatia.pregnancy.app.ApplicationInit"
  , "members/com.oblatia.pregnancy.push.MessageManager2"
  , "members/com.oblatia.pregnancy.ui.welcome.WelcomeInit"
  , "members/com.oblatia.pregnancy.ui.eco.SaleGoodPregnancyFragment"
  , "members/com.oblatia.pregnancy.ui.PermissionActivity"
  , "members/com.oblatia.pregnancy.ui.main.EvaluationActivity"
  , "members/com.oblatia.pregnancy.ui.msg.BabyAlbumNotifyActivity"
  , "members/com.oblatia.pregnancy.ui.my.RelativeVerMineFragment"
  , "members/com.oblatia.pregnancy.ui.my.setting.DebugInfoActivity"
  , "members/com.oblatia.pregnancy.ui.my.setting.PrivateSettingActivity"
  , "members/com.oblatia.pregnancy.utils.NotificationClickAgentActivity"
  , "members/com.oblatia.pregnancy.ui.tools.LookUpSqlActivity"
  , "members/com.oblatia.pregnancy.ui.my.setting.CreditActivity"
  , "members/com.oblatia.pregnancy.ui.login.ForgetPswdActivity"
  , "members/com.oblatia.pregnancy.ui.login.LocalAccountActivity"
  , "members/com.oblatia.pregnancy.ui.login.RetrieveAccountActivity"
  , "members/com.oblatia.pregnancy.ui.login.RetrievePswdActivity"
  , "members/com.oblatia.pregnancy.ui.my.myprofile.binding.BindingActivity"
  , "members/com.oblatia.pregnancy.ui.my.myprofile.binding.BindingPhoneCodeActivity"
  , "members/com.oblatia.pregnancy.ui.my.ucoin.UCoinActivity"
  , "members/com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailActivity"
  , "members/com.oblatia.pregnancy.ui.my.ucoin.UCoinTaskFragment"
  , "members/com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailFragment"
  , "members/com.oblatia.pregnancy.ui.my.ucoin.UCoinDuihuanFragment"
  , "members/com.oblatia.pregnancy.ui.tools.ToolCategoryActivity"
  , "members/com.oblatia.pregnancy.ui.tools.PreViewPhotoActivity"
  , "members/com.oblatia.pregnancy.ui.main.ToolsFragment"
  , "members/com.oblatia.pregnancy.ui.welcome.DataRestoreActivity"
  };

  /**
   * No class receives static-field injection from this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  /**
   * The module includes no other modules, so the five bindings below are everything it
   * contributes.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public BeanModule$$ModuleAdapter() {
    // Passing overrides as false means these bindings cannot replace bindings with the same key
    // from another module, so a clash is an error. Passing complete as true declares that the
    // module needs nothing from outside. Passing library as true stops the graph from reporting
    // bindings here that no entry point uses.
    super(BeanModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

  @Override 
  public void getBindings(BindingsGroup map, BeanModule module) {
    addProvidesBindings(map, module);
  }

  /**
   * Each key is the bound type's canonical name as a plain string, and injection sites are matched
   * to bindings by that string. A key must therefore spell the type exactly, and an array type
   * carries the "[]" suffix, as on the last line.
   */
  public void addProvidesBindings(BindingsGroup map, BeanModule module) {
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.oblatia.sdk.common.database.BaseDAO", new ProvideBaseDAOProvidesAdapter(module));
    map.contributeProvidesBinding("com.oblatia.sdk.common.workflow.WorkflowEngine", new ProvideWorkflowEngineProvidesAdapter(module));
    map.contributeProvidesBinding("com.oblatia.framework.biz.config.ConfigManager", new ProvideConfigMangerProvidesAdapter(module));
    map.contributeProvidesBinding("com.oblatia.sdk.common.http.IAPI[]", new ProvideApisProvidesAdapter(module));
  }

  /**
   * Binds Context. The second constructor argument, true, marks the binding as a singleton, so the
   * graph calls get() once and reuses that result at every injection site. The same flag is set on
   * the four adapters below.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final BeanModule module;

    public ProvideContextProvidesAdapter(BeanModule module) {
      super("android.content.Context", true, "com.oblatia.pregnancy.app.BeanModule", "provideContext");
      this.module = module;
      // Repeats the module's library flag on the binding itself, so an unused Context binding
      // raises no complaint when the graph is validated.
      setLibrary(true);
    }

    @Override 
    public Context get() {
      // The adapter does no caching of its own; reuse comes only from the singleton flag.
      return module.provideContext();
    }
  }

  /**
   * Binds BaseDAO, so every class that injects it shares the one instance the singleton flag
   * keeps.
   */
  public static final class ProvideBaseDAOProvidesAdapter extends ProvidesBinding<BaseDAO> implements Provider<BaseDAO> {
    private final BeanModule module;

    public ProvideBaseDAOProvidesAdapter(BeanModule module) {
      super("com.oblatia.sdk.common.database.BaseDAO", true, "com.oblatia.pregnancy.app.BeanModule", "provideBaseDAO");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public BaseDAO get() {
      // How the DAO is built or opened is left entirely to the module.
      return module.provideBaseDao();
    }
  }

  /**
   * Binds WorkflowEngine on the same pattern; all injection sites receive the same engine object.
   */
  public static final class ProvideWorkflowEngineProvidesAdapter extends ProvidesBinding<WorkflowEngine> implements Provider<WorkflowEngine> {
    private final BeanModule module;

    public ProvideWorkflowEngineProvidesAdapter(BeanModule module) {
      super("com.oblatia.sdk.common.workflow.WorkflowEngine", true, "com.oblatia.pregnancy.app.BeanModule", "provideWorkflowEngine");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public WorkflowEngine get() {
      return module.provideWorkflowEngine();
    }
  }

  /**
   * Binds ConfigManager under its full type name; get() forwards to provideConfigManager.
   */
  public static final class ProvideConfigMangerProvidesAdapter extends ProvidesBinding<ConfigManager> implements Provider<ConfigManager> {
    private final BeanModule module;

    public ProvideConfigMangerProvidesAdapter(BeanModule module) {
      super("com.oblatia.framework.biz.config.ConfigManager", true, "com.oblatia.pregnancy.app.BeanModule", "provideConfigManger");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public ConfigManager get() {
      return module.provideConfigManager();
    }
  }

  /**
   * Binds an IAPI array under the key ending in "[]". An injection site must ask for IAPI[]
   * exactly, because no binding for a single IAPI is registered here.
   */
  public static final class ProvideApisProvidesAdapter extends ProvidesBinding<IAPI[]> implements Provider<IAPI[]> {
    private final BeanModule module;

    public ProvideApisProvidesAdapter(BeanModule module) {
      super("com.oblatia.sdk.common.http.IAPI[]", true, "com.oblatia.pregnancy.app.BeanModule", "provideApis");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public IAPI[] get() {
      // Because the binding is a singleton, every holder receives the same array object, so a
      // change one holder makes to its elements is visible to all.
      return module.provideApis();
    }
  }
}
