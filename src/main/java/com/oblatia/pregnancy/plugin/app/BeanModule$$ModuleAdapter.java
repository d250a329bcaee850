/*
 * Describes BeanModule to Dagger's object graph: which classes it can members-inject, its static
 * injections, its included modules and its flags. The object graph reads these values when the
 * module is added. The class must stay in step with the @Module annotation on BeanModule, because
 * the two describe the same module.
 */
package com.oblatia.pregnancy.plugin.app;

import dagger.internal.ModuleAdapter;

public final class BeanModule$$ModuleAdapter extends ModuleAdapter<BeanModule> {
  /**
   * Each entry is "members/" followed by a fully qualified class name. That is the key form Dagger
   * uses for members injection, and PregnancyHomeApp's adapter uses the same form. Adding a class
   * to BeanModule's injects list means adding its key here too.
   */
  private static final String[] memberClassNames = {
   "members/com.oblatia.pregnancy.plugin.service.MusicService"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DFragment"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.HomePlayBaby3dActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.HomeRemindDetailActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.CanEatOrDoHomeActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.HomeFragment"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.HomePageBeiYunFragment"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.HomePageHuaiYunFragment"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.HomePageMotherFragment"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.HomeRecyclerViewAdapter"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomePregnancyActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.KnowledgeTipPregnancyActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.TipsDetailActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.search.KnowledgeSearchFragment"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.KnowledgeTipsByWeekFragment"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchResultFragment"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchFragment"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.search.TopicSearchFragment"
   ,"members/com.oblatia.pregnancy.plugin.ui.home.search.CategorySearchActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.CanEatDetailActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.CanDoDetailActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.CanEatOrDoSearchFragment"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomeActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.MusicAlbumActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.MusicPlayerActivity"
   ,"members/com.oblatia.pregnancy.plugin.service.MusicService"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareDetailActivity"
   ,"members/com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareActivity"
  };
  /**
   * Both arrays are empty, so the module asks for no static field injection and pulls in no other
   * modules.
   */
  private static final Class<?>[] staticInjections = { };
  private static final Class<?>[] includes = { };

  public BeanModule$$ModuleAdapter() {
    // The arguments after the arrays are overrides = false, complete = false and library = true,
    // in that order. They mirror the complete and library settings on BeanModule's annotation, so
    // a change to one must be made to both.
    super(BeanModule.class, memberClassNames, staticInjections, false, includes, false, true);
  }
}
