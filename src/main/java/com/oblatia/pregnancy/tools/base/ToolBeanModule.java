/*
 * Declares the Dagger 1 module for the pregnancy tools screens. It lists the activities,
 * fragments, service, adapter and helper classes whose injected fields the graph may fill, and it
 * supplies one binding, a form-data HTTP helper. The module is created with a Context and handed
 * to the graph. The paired ModuleAdapter reads the same injects list and flags and forwards
 * requests for the helper to provideToolHttpProtocolForFormData. Because the module is declared
 * incomplete, anything else the listed classes inject must come from other modules placed in the
 * same graph.
 */
package com.oblatia.pregnancy.tools.base;

import android.content.Context;

import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.proxy.GlobalSearch2ToolsImp;
import com.oblatia.pregnancy.tools.service.FloatingLayerService;
import com.oblatia.pregnancy.tools.ui.BlankPermissioRequestActivity;
import com.oblatia.pregnancy.tools.ui.main.HomeToolsActivity;
import com.oblatia.pregnancy.tools.ui.main.HomeToolsFragment;
import com.oblatia.pregnancy.tools.ui.main.HomeToolsRecyclerAdapter;
import com.oblatia.pregnancy.tools.ui.tools.AskAnswerActivity;
import com.oblatia.pregnancy.tools.ui.tools.PregancyCalculatorActivity;
import com.oblatia.pregnancy.tools.ui.tools.QingGongBiaoActivity;
import com.oblatia.pregnancy.tools.ui.tools.antenatalcare.AntenataCareListActivity;
import com.oblatia.pregnancy.tools.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.pregnancy.tools.ui.tools.antenatalcare.AntenatalCareDetailFragment;
import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanActivity;
import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.bscan.BScanFragment;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoCategoryActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoListActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchActivity;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchFragment;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuChatActivity;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuMainActivity;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuPublicActivity;
import com.oblatia.pregnancy.tools.ui.tools.classroom.MotherClassRoomActivity;
import com.oblatia.pregnancy.tools.ui.tools.classroom.MotherClassRoomDetailActivity;
import com.oblatia.pregnancy.tools.ui.tools.classroom.MotherLessonDetailVideoFragment;
import com.oblatia.pregnancy.tools.ui.tools.classroom.MotherLessonDetailVoiceFragment;
import com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemActivity;
import com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemFragment;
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
import com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoGuideActivity;
import com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoHelpActivity;
import com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoHistoryActivity;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeActivity;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeFragment;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchActivity;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchFragment;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipsByWeekActivity;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipsByWeekFragment;
import com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn.TodayKnowledgeActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePagerGuideActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePagerHelpFragment;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperHelpActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperShootActivity;
import com.oblatia.pregnancy.tools.ui.tools.recordperiod.RecordMenstrualActivity;
import com.oblatia.pregnancy.tools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongGuideActivity;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongHelpActivity;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongHistoryActivity;
import com.oblatia.pregnancy.tools.ui.tools.task.PregnancyTaskActivity;
import com.oblatia.pregnancy.tools.ui.tools.tips.HomeDailyTipsActivity;
import com.oblatia.pregnancy.tools.ui.tools.tips.HomeDailyTipsFragment;
import com.oblatia.pregnancy.tools.ui.tools.tips.HomeRandomTipsActivity;
import com.oblatia.pregnancy.tools.ui.tools.tips.HomeRandomTipsFragment;
import com.oblatia.pregnancy.tools.ui.tools.tips.TipsDetailsActivity;
import com.oblatia.pregnancy.tools.ui.tools.tips.TipsDetailsFragment;
import com.oblatia.pregnancy.tools.ui.tools.tips.TipsWebViewBaseFragment;
import com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity;
import com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineDetailAcitivity;
import com.oblatia.pregnancy.tools.ui.tools.vote.VoteActivity;
import com.oblatia.pregnancy.tools.ui.youzan.YouZanActivity;
import com.oblatia.pregnancy.tools.ui.youzan.YouZanForPhotoActivity;
import com.oblatia.pregnancy.tools.ui.youzan.YouZanFragment;
import com.oblatia.pregnancy.tools.ui.youzan.YouZanPhotoDetailActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        complete = false,
        injects = {PregnancyToolDock.class
                , CanEatDetailActivity.class
                , CanDoListActivity.class
                , CanDoDetailActivity.class
                , CanEatOrDoSearchFragment.class
                , CanEatOrDoSearchActivity.class
                , CanEatOrDoHomeActivity.class
                , KnowledgeSearchActivity.class
                , CanDoCategoryActivity.class
                , KnowledgeFragment.class
                , KnowledgeActivity.class
                , KnowledgeTipsByWeekActivity.class
                , KnowledgeSearchFragment.class
                , KnowledgeTipsByWeekFragment.class
                , TipsDetailsActivity.class
                , BScanActivity.class, BScanDetailActivity.class, BScanFragment.class
                , VoteActivity.class
                , AntenatalCareActivity.class, AntenatalCareDetailFragment.class
                , CommonProblemFragment.class
                , CommonProblemTipActivity.class
                , CommonProblemActivity.class
		,GongSuoActivity.class,GongSuoHistoryActivity.class,GongSuoGuideActivity.class,GongSuoHelpActivity.class
		,TaiDongActivity.class,TaiDongHistoryActivity.class,TaiDongHelpActivity.class,TaiDongGuideActivity.class
		,FloatingLayerService.class,VaccineDetailAcitivity.class
                , VaccineActivity.class,QingGongBiaoActivity.class,PregancyCalculatorActivity.class
		,OvulatePagerGuideActivity.class,
				OvulatePaperPhotoClipActivity.class,
				OvulatePaperActivity.class,
				OvulatePaperHelpActivity.class,
				OvulatePaperShootActivity.class
                ,SelectAndUploadPicActivity.class
                , ExpectantPackageActivity.class,ExpectantPackageFragment.class,
                ExpectantPackageAddActivity.class,ExpectantPackageDetailActivity.class,
                ExpectantPackageChannelAndBrandActivity.class,ExpectantPackageMyDataActivity.class,
                ExpectantPackageDetailHotTopicFragment.class,ExpectantPackageDetailGoodsFragment.class,ExpectantPackageDetailShareTopicFragment.class
                ,HomeDailyTipsActivity.class,HomeDailyTipsFragment.class,TipsDetailsFragment.class
                ,PregnancyTaskActivity.class,HomeToolsFragment.class,HomeToolsRecyclerAdapter.class
                ,ChunYuChatActivity.class,ChunYuMainActivity.class,ChunYuPublicActivity.class
				,MotherClassRoomActivity.class,MotherClassRoomDetailActivity.class,HomeToolsActivity.class,MotherLessonDetailVoiceFragment.class
				,RecordMenstrualActivity.class,MotherLessonDetailVideoFragment.class,YouZanActivity.class
				,YouZanForPhotoActivity.class,YouZanPhotoDetailActivity.class,YouZanFragment.class
				,BlankPermissioRequestActivity.class
				,HomeRandomTipsActivity.class,HomeRandomTipsFragment.class
				,TodayKnowledgeActivity.class
				,AskAnswerActivity.class
				,GlobalSearch2ToolsImp.class
				,OvulatePagerHelpFragment.class,TipsWebViewBaseFragment.class,AntenataCareListActivity.class
        },
        library = true,
        overrides = false
)
public class ToolBeanModule {
    // Final, so the Context given at construction stays fixed for as long as this module object
    // lives.
    private final Context context;

    // Whatever Context is passed here stays reachable for as long as the module does. Because the
    // adapter's binding keeps a reference to the module, the Context lives as long as the graph
    // that holds the binding.
    public ToolBeanModule(Context application){
        this.context = application;
    }


    // With no @Singleton, the adapter registers this binding as non-singleton, so every injection
    // point and every get() receives a fresh helper and no helper state is shared between screens.
    // Renaming this method means updating both the method-name string the adapter passes and the
    // call inside the adapter's get().
    @Provides
    public HttpProtocolHelperForFormData provideToolHttpProtocolForFormData() {
        // Uses a no-argument constructor, so the helper depends on nothing from the graph or from
        // the stored Context. Any constructor parameters added later would have to be supplied
        // here.
        return new HttpProtocolHelperForFormData();
    }

}
