/*
 * Registers ToolBeanModule with a Dagger 1 object graph through direct method calls. The
 * constructor hands the base ModuleAdapter three things: the module class, the member-injection
 * keys, and the same flags the @Module annotation declares. When the graph is built it calls
 * getBindings, which adds one provides binding for HttpProtocolHelperForFormData. That binding
 * holds the module instance and forwards each get() to the module's provider method. The
 * ToolBeanModule instance must therefore exist before the graph can hand out a helper.
 */
package com.oblatia.pregnancy.tools.base;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@link ToolBeanModule}.
 *
 */
public final class ToolBeanModule$$ModuleAdapter extends ModuleAdapter<ToolBeanModule> {
  /**
   * Holds one key per class in the annotation's injects list, in the same order. The "members/"
   * prefix marks a key for filling a class's injected fields, not for providing the class itself.
   * If a class is added to the annotation without its key here, or the reverse, the annotation and
   * this adapter describe different modules.
   */
  private static final String[] INJECTS = { "members/com.oblatia.pregnancy.tools.outside.PregnancyToolDock", "members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatDetailActivity", "members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoListActivity", "members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoDetailActivity", "members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchFragment", "members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchActivity", "members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoHomeActivity", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchActivity", "members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoCategoryActivity", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeFragment", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeActivity", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipsByWeekActivity", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchFragment", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipsByWeekFragment", "members/com.oblatia.pregnancy.tools.ui.tools.tips.TipsDetailsActivity", "members/com.oblatia.pregnancy.tools.ui.tools.bscan.BScanActivity", "members/com.oblatia.pregnancy.tools.ui.tools.bscan.BScanDetailActivity", "members/com.oblatia.pregnancy.tools.ui.tools.bscan.BScanFragment", "members/com.oblatia.pregnancy.tools.ui.tools.vote.VoteActivity", "members/com.oblatia.pregnancy.tools.ui.tools.antenatalcare.AntenatalCareActivity", "members/com.oblatia.pregnancy.tools.ui.tools.antenatalcare.AntenatalCareDetailFragment", "members/com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemFragment", "members/com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemTipActivity", "members/com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemActivity", "members/com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoActivity", "members/com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoHistoryActivity", "members/com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoGuideActivity", "members/com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoHelpActivity", "members/com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongActivity", "members/com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongHistoryActivity", "members/com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongHelpActivity", "members/com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongGuideActivity", "members/com.oblatia.pregnancy.tools.service.FloatingLayerService", "members/com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineDetailAcitivity", "members/com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity", "members/com.oblatia.pregnancy.tools.ui.tools.QingGongBiaoActivity", "members/com.oblatia.pregnancy.tools.ui.tools.PregancyCalculatorActivity", "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePagerGuideActivity", "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity", "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperActivity", "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperHelpActivity", "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperShootActivity", "members/com.oblatia.pregnancy.tools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageActivity", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageFragment", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageAddActivity", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailActivity", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageMyDataActivity", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailHotTopicFragment", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailGoodsFragment", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageDetailShareTopicFragment", "members/com.oblatia.pregnancy.tools.ui.tools.tips.HomeDailyTipsActivity", "members/com.oblatia.pregnancy.tools.ui.tools.tips.HomeDailyTipsFragment", "members/com.oblatia.pregnancy.tools.ui.tools.tips.TipsDetailsFragment", "members/com.oblatia.pregnancy.tools.ui.tools.task.PregnancyTaskActivity", "members/com.oblatia.pregnancy.tools.ui.main.HomeToolsFragment", "members/com.oblatia.pregnancy.tools.ui.main.HomeToolsRecyclerAdapter", "members/com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuChatActivity", "members/com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuMainActivity", "members/com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuPublicActivity", "members/com.oblatia.pregnancy.tools.ui.tools.classroom.MotherClassRoomActivity", "members/com.oblatia.pregnancy.tools.ui.tools.classroom.MotherClassRoomDetailActivity", "members/com.oblatia.pregnancy.tools.ui.main.HomeToolsActivity", "members/com.oblatia.pregnancy.tools.ui.tools.classroom.MotherLessonDetailVoiceFragment", "members/com.oblatia.pregnancy.tools.ui.tools.recordperiod.RecordMenstrualActivity", "members/com.oblatia.pregnancy.tools.ui.tools.classroom.MotherLessonDetailVideoFragment", "members/com.oblatia.pregnancy.tools.ui.youzan.YouZanActivity", "members/com.oblatia.pregnancy.tools.ui.youzan.YouZanForPhotoActivity", "members/com.oblatia.pregnancy.tools.ui.youzan.YouZanPhotoDetailActivity", "members/com.oblatia.pregnancy.tools.ui.youzan.YouZanFragment", "members/com.oblatia.pregnancy.tools.ui.BlankPermissioRequestActivity", "members/com.oblatia.pregnancy.tools.ui.tools.tips.HomeRandomTipsActivity", "members/com.oblatia.pregnancy.tools.ui.tools.tips.HomeRandomTipsFragment", "members/com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn.TodayKnowledgeActivity", "members/com.oblatia.pregnancy.tools.ui.tools.AskAnswerActivity", "members/com.oblatia.pregnancy.tools.proxy.GlobalSearch2ToolsImp", "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePagerHelpFragment", "members/com.oblatia.pregnancy.tools.ui.tools.tips.TipsWebViewBaseFragment", "members/com.oblatia.pregnancy.tools.ui.tools.antenatalcare.AntenataCareListActivity", };
  /**
   * Empty, so this module injects no static fields.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty, so the module pulls in no other modules. Bindings it lacks must come from modules
   * supplied alongside it, which complete = false allows.
   */
  private static final Class<?>[] INCLUDES = {
  };

  /**
   * Takes no arguments because everything the base class needs is held in the static arrays above.
   */
  public ToolBeanModule$$ModuleAdapter() {
    // After the keys, the positional arguments are overrides = false, the includes array, complete
    // = false and library = true, mirroring the annotation. Swapping two of the booleans would
    // silently change how the graph validates this module.
    super(ToolBeanModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, ToolBeanModule module) {
    contributeProvidesBinding(map, module);
  }

  /**
   * The key is the provided type's fully qualified name with no qualifier, so any request for
   * HttpProtocolHelperForFormData resolves to this binding. The new adapter captures the module so
   * that later get() calls reach that same instance.
   */
  private void contributeProvidesBinding(BindingsGroup map, ToolBeanModule module) {
    map.contributeProvidesBinding("com.oblatia.pregnancy.tools.base.HttpProtocolHelperForFormData", new ProvideToolHttpProtocolForFormDataProvidesAdapter(module));
  }

  /**
   * Provides the instance to the {@code Dagger} injection graph, by trampolining
   * to the {@code ToolBeanModule} class instance.
   * @see ToolBeanModule#provideToolHttpProtocolForFormData()
   */
  public static final class ProvideToolHttpProtocolForFormDataProvidesAdapter extends ProvidesBinding<HttpProtocolHelperForFormData> implements Provider<HttpProtocolHelperForFormData> {
    /**
     * Holds the module passed in when bindings are collected; every get() calls through it.
     */
    private final ToolBeanModule module;

    public ProvideToolHttpProtocolForFormDataProvidesAdapter(ToolBeanModule module) {
      // The arguments are the provided key, singleton = false, the declaring module's name and the
      // provider method's name. Because singleton is false, the graph does not cache the result.
      super("com.oblatia.pregnancy.tools.base.HttpProtocolHelperForFormData", false, "com.oblatia.pregnancy.tools.base.ToolBeanModule", "provideToolHttpProtocolForFormData");
      this.module = module;
      // Marks the binding as library, matching library = true on the module, so it is not reported
      // as unused during graph validation.
      setLibrary(true);
    }

    /**
     * Returns whatever the module method returns on each call. Since nothing is cached, two
     * injections receive two separate helpers.
     */
    @Override public HttpProtocolHelperForFormData get() {
      return module.provideToolHttpProtocolForFormData();
    }
  }
}
