/*
 * A Dagger binding that creates and injects KnowledgeHomePregnancyActivity. attach must run first,
 * because it resolves the bindings that get and injectMembers later read: one for
 * KnowledgeController and the members binding of PregnancyActivity. get constructs the activity
 * with its no-argument constructor and then injects it. injectMembers sets mController and then
 * delegates to the superclass's members injection.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeHomePregnancyActivity$$InjectAdapter extends Binding<KnowledgeHomePregnancyActivity>
		implements MembersInjector<KnowledgeHomePregnancyActivity>, Provider<KnowledgeHomePregnancyActivity> {
	private Binding<KnowledgeController> controllerBinding;
	private Binding<PregnancyActivity> activityBinding;

	public KnowledgeHomePregnancyActivity$$InjectAdapter() {
		// The arguments are the provide key, the members key, a false singleton flag and the bound
		// class, so each get call builds a new instance.
		super("com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomePregnancyActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomePregnancyActivity", false, KnowledgeHomePregnancyActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		controllerBinding = (Binding<KnowledgeController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.KnowledgeController", KnowledgeHomePregnancyActivity.class, getClass().getClassLoader());
		// The members/ key asks only for the field injection of PregnancyActivity. The trailing
		// flags are false and true, so the superclass is not required to have injections and is
		// linked as a library binding.
		activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", KnowledgeHomePregnancyActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
		// Both bindings are reported only as member dependencies, since the constructor takes no
		// arguments.
		injectMembers.add(controllerBinding);
		injectMembers.add(activityBinding);
	}

	@Override
	public KnowledgeHomePregnancyActivity get() {
		KnowledgeHomePregnancyActivity result = new KnowledgeHomePregnancyActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(KnowledgeHomePregnancyActivity object) {
		object.mController = controllerBinding.get();
		// Fields declared by PregnancyActivity are injected after mController.
		activityBinding.injectMembers(object);
	}
}
