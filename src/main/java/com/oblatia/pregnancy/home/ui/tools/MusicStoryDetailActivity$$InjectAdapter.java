/*
 * Supplies MusicStoryDetailActivity instances to Dagger's runtime. attach resolves a binding for
 * StoryController and a members binding for PregnancyHomeBaseActivity. Injection sets
 * mStoryController from the first binding, then lets the second fill the fields the activity
 * inherits. attach must run before get or injectMembers, because both binding fields stay null
 * until then.
 */
package com.oblatia.pregnancy.home.ui.tools;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.StoryController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that creates {@link MusicStoryDetailActivity} and injects its members.
 */
public final class MusicStoryDetailActivity$$InjectAdapter extends Binding {

	private Binding<StoryController> storyControllerBinding;
	private Binding<PregnancyHomeBaseActivity> baseActivityBinding;
	
	@Override
	public Object get() {
		return newActivity();
	}
	
	@Override
	public void injectMembers(Object object) {
		injectActivity((MusicStoryDetailActivity)object);
	}

	public MusicStoryDetailActivity$$InjectAdapter() {
		// Registers under both the plain class key and the members key. The false flag means no
		// singleton scope, so each get() builds a new activity.
		super("com.oblatia.pregnancy.home.ui.tools.MusicStoryDetailActivity", "members/com.oblatia.pregnancy.home.ui.tools.MusicStoryDetailActivity", false, MusicStoryDetailActivity.class);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		storyControllerBinding = (Binding<StoryController>)linker.requestBinding("com.oblatia.pregnancy.home.controller.StoryController", MusicStoryDetailActivity.class, getClass().getClassLoader());
		baseActivityBinding = (Binding<PregnancyHomeBaseActivity>)linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity", 
			MusicStoryDetailActivity.class, getClass().getClassLoader(), false, true);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void getDependencies(Set getBindings, Set injectMembersBindings) {
		// Both bindings go into the members-injection set because the activity is only
		// field-injected; its constructor takes no parameters.
		injectMembersBindings.add(storyControllerBinding);
		injectMembersBindings.add(baseActivityBinding);
	}
	
	public MusicStoryDetailActivity newActivity() {
		MusicStoryDetailActivity activity = new MusicStoryDetailActivity();
		injectActivity(activity);
		return activity;
	}
	
	public void injectActivity(MusicStoryDetailActivity activity) {
		activity.mStoryController = storyControllerBinding.get();
		// Runs after this class's own field is set; the base activity's binding fills the
		// inherited fields itself.
		baseActivityBinding.injectMembers(activity);
	}
	
}
