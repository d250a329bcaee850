/*
 * Declares a Dagger 1 module for the home feature whose main role is its injects list. That list
 * names the activities, fragments, service, adapter and PregnancyHomeApp that may be handed to the
 * object graph for field injection, including classes from the follow and plugin packages. The
 * module defines no provider methods itself, so complete = false lets it rely on bindings from
 * other modules, and library = true stops Dagger from rejecting it over bindings that no listed
 * class uses. A class that calls inject, as PregnancyHomeApp does through DaggerInit, has to
 * appear in the injects list of some module, because Dagger 1 injects only types registered that
 * way.
 */
package com.oblatia.pregnancy.home.base;

import android.content.Context;

import com.oblatia.pregnancy.follow.ui.blacklist.BlacklistActivity;
import com.oblatia.pregnancy.follow.ui.dynamic.PersonalActivity;
import com.oblatia.pregnancy.follow.ui.friend.FansActivity;
import com.oblatia.pregnancy.home.service.MusicService;
import com.oblatia.pregnancy.home.ui.LocalTipsDialogActivity;
import com.oblatia.pregnancy.home.ui.home.HomeBaby3DActivity;
import com.oblatia.pregnancy.home.ui.home.HomeBaby3DFragment;
import com.oblatia.pregnancy.home.ui.home.HomeFragment;
import com.oblatia.pregnancy.home.ui.home.HomeFragmentContainer;
import com.oblatia.pregnancy.home.ui.home.HomeFragmentTabRecommend;
import com.oblatia.pregnancy.home.ui.home.HomeHuaiYunHeadFragment;
import com.oblatia.pregnancy.home.ui.home.HomeMotherTipActivity;
import com.oblatia.pregnancy.home.ui.home.HomeMotherTipsByWeekFragment;
import com.oblatia.pregnancy.home.ui.home.HomePageBeiYunFragment;
import com.oblatia.pregnancy.home.ui.home.HomePageHuaiYunFragment;
import com.oblatia.pregnancy.home.ui.home.HomePageMotherAlbumFrag;
import com.oblatia.pregnancy.home.ui.home.HomePageMotherFragment;
import com.oblatia.pregnancy.home.ui.home.HomePageMotherHeaderFrag;
import com.oblatia.pregnancy.home.ui.home.HomePlayBaby3dActivity;
import com.oblatia.pregnancy.home.ui.home.HomeRecyclerViewAdapter;
import com.oblatia.pregnancy.home.ui.home.HomeRemindDetailActivity;
import com.oblatia.pregnancy.home.ui.home.HomeRemindDetailFragment;
import com.oblatia.pregnancy.home.ui.home.TimeAlbumActivity;
import com.oblatia.pregnancy.home.ui.home.TipSearchResultContainerActivity;
import com.oblatia.pregnancy.home.ui.home.search.BlockSearchFragment;
import com.oblatia.pregnancy.home.ui.home.search.CategorySearchActivity;
import com.oblatia.pregnancy.home.ui.home.search.GlobalSearchActivity;
import com.oblatia.pregnancy.home.ui.home.search.GlobalSearchFragment;
import com.oblatia.pregnancy.home.ui.home.search.GlobalSearchResultFragment;
import com.oblatia.pregnancy.home.ui.home.search.SearchBaseActivity;
import com.oblatia.pregnancy.home.ui.home.search.TopicSearchFragment;
import com.oblatia.pregnancy.home.ui.tools.AlbumActivity;
import com.oblatia.pregnancy.home.ui.tools.AlbumFragment;
import com.oblatia.pregnancy.home.ui.tools.LockScreenMusicPlayActivity;
import com.oblatia.pregnancy.home.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.home.ui.tools.MusicStoryDetailActivity;
import com.oblatia.pregnancy.home.ui.tools.MusicStoryDetailFragment;
import com.oblatia.pregnancy.home.ui.tools.StoryDetailActivity;
import com.oblatia.pregnancy.home.ui.tools.StoryListActivity;
import com.oblatia.pregnancy.home.ui.tools.StroyAlbumActivity;
import com.oblatia.pregnancy.home.widget.OneStepReceiverActivity;

import com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomePregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeTipPregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.tools.MusicAlbumActivity;
import com.oblatia.pregnancy.plugin.ui.tools.TipsDetailActivity;

import dagger.Module;

/**
 * bean injection for home
 */
@Module(complete = false, injects = {HomeBaby3DActivity.class,
        HomeBaby3DFragment.class, HomePlayBaby3dActivity.class,
        HomeMotherTipActivity.class, HomeMotherTipsByWeekFragment.class,
        HomeRemindDetailActivity.class,HomeRemindDetailFragment.class,
        HomeFragment.class, HomePageBeiYunFragment.class,
        HomePageHuaiYunFragment.class, HomeFragmentTabRecommend.class,
        HomePageMotherFragment.class, HomeRecyclerViewAdapter.class,
        GlobalSearchActivity.class, SearchBaseActivity.class,
        GlobalSearchResultFragment.class, GlobalSearchFragment.class,
        TopicSearchFragment.class,BlockSearchFragment.class,
        AlbumActivity.class, AlbumFragment.class,
        StroyAlbumActivity.class, MusicPlayerActivity.class,
        MusicService.class, StoryDetailActivity.class,
        StoryListActivity.class, CategorySearchActivity.class,
        OneStepReceiverActivity.class,
        HomeFragmentContainer.class,
        LockScreenMusicPlayActivity.class, MusicStoryDetailActivity.class,
        MusicStoryDetailFragment.class,
        TimeAlbumActivity.class,
        PregnancyHomeApp.class, HomePageMotherHeaderFrag.class,
        HomePageMotherAlbumFrag.class, HomeHuaiYunHeadFragment.class,
        TipSearchResultContainerActivity.class,
        KnowledgeHomeActivity.class, KnowledgeHomePregnancyActivity.class, TipsDetailActivity.class,
        KnowledgeTipPregnancyActivity.class, MusicAlbumActivity.class, AntenatalCareDetailActivity.class,
        LocalTipsDialogActivity.class,
        PersonalActivity.class, FansActivity.class, BlacklistActivity.class},library = true)
public class HomeBeanModule {

    private final Context context;

    // The caller chooses which Context to pass, and the final field keeps that reference for as
    // long as the module object is reachable.
    public HomeBeanModule(Context context) {
        this.context = context;
    }
}
