/*
 * Declares to Dagger the plugin classes whose @Inject fields can be filled from an object graph
 * built with this module. These are a service, activities, fragments and one RecyclerView adapter.
 * The module declares no provider methods. It only keeps the Context handed to its constructor.
 * Its companion BeanModule$$ModuleAdapter repeats the same class list as string keys.
 */
package com.oblatia.pregnancy.plugin.app;

import android.content.Context;

import com.oblatia.pregnancy.plugin.service.MusicService;
import com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DActivity;
import com.oblatia.pregnancy.plugin.ui.home.HomeBaby3DFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomeFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity;
import com.oblatia.pregnancy.plugin.ui.home.HomePageBeiYunFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomePageHuaiYunFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomePageMotherFragment;
import com.oblatia.pregnancy.plugin.ui.home.HomePlayBaby3dActivity;
import com.oblatia.pregnancy.plugin.ui.home.HomeRecyclerViewAdapter;
import com.oblatia.pregnancy.plugin.ui.home.HomeRemindDetailActivity;
import com.oblatia.pregnancy.plugin.ui.home.search.CategorySearchActivity;
import com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchActivity;
import com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchFragment;
import com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchResultFragment;
import com.oblatia.pregnancy.plugin.ui.home.search.KnowledgeSearchFragment;
import com.oblatia.pregnancy.plugin.ui.home.search.TopicSearchFragment;
import com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareActivity;
import com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.CanDoDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.CanEatDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.CanEatOrDoSearchFragment;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomePregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeTipPregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeTipsByWeekFragment;
import com.oblatia.pregnancy.plugin.ui.tools.MusicAlbumActivity;
import com.oblatia.pregnancy.plugin.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.plugin.ui.tools.TipsDetailActivity;

import dagger.Module;

/**
 * complete = false lets the listed classes depend on bindings that this module does not supply, as
 * long as another module in the same graph provides them. library = true keeps Dagger from
 * reporting bindings that nothing uses. Every class added to injects also needs a matching
 * "members/" entry in BeanModule$$ModuleAdapter.memberClassNames.
 */
@Module(library = true, complete = false, injects = {MusicService.class, HomeBaby3DActivity.class, 
		HomeBaby3DFragment.class,HomePlayBaby3dActivity.class,HomeMotherTipActivity.class,
		HomeRemindDetailActivity.class,
		CanEatOrDoHomeActivity.class,
		HomeFragment.class,HomePageBeiYunFragment.class,HomePageHuaiYunFragment.class,HomePageMotherFragment.class,
		HomeRecyclerViewAdapter.class,
		KnowledgeHomePregnancyActivity.class,KnowledgeTipPregnancyActivity.class,TipsDetailActivity.class,KnowledgeSearchFragment.class,
		KnowledgeTipsByWeekFragment.class,GlobalSearchActivity.class,GlobalSearchResultFragment.class,GlobalSearchFragment.class,
		TopicSearchFragment.class,CategorySearchActivity.class,
		CanEatDetailActivity.class,CanDoDetailActivity.class,
		CanEatOrDoSearchFragment.class,KnowledgeHomeActivity.class,
		MusicAlbumActivity.class,
		MusicPlayerActivity.class,
		MusicService.class,
		AntenatalCareDetailActivity.class,
		AntenatalCareActivity.class
		})
public class BeanModule {
	// The module holds this reference for as long as the module itself lives, so whatever Context
	// is passed in stays reachable through the graph.
	private final Context context;
	public BeanModule(Context context) {
		this.context = context;
	}
}
