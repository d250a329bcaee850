/*
 * Dagger binding that creates and injects HomeRemindDetailActivity. attach must run first: it asks
 * the linker for the HomeRemindDetailController binding and for the members-injection binding of
 * PregnancyActivity. injectMembers then sets the controller field and hands the same object to the
 * superclass binding. get builds a fresh activity and injects it the same way.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.plugin.controller.HomeRemindDetailController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeRemindDetailActivity$$InjectAdapter extends Binding<HomeRemindDetailActivity> implements MembersInjector<HomeRemindDetailActivity>, Provider<HomeRemindDetailActivity> {
	private Binding<HomeRemindDetailController> controllerBinding;
	private Binding<PregnancyActivity> activityBinding;

	public HomeRemindDetailActivity$$InjectAdapter() {
		// The arguments are the provide key, the members key, a non-singleton flag and the class
		// that requires the binding, so each get call returns a new instance.
		super("com.oblatia.pregnancy.plugin.ui.home.HomeRemindDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.home.HomeRemindDetailActivity", false, HomeRemindDetailActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		controllerBinding = (Binding) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.HomeRemindDetailController", HomeRemindDetailActivity.class, getClass().getClassLoader());
		activityBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", HomeRemindDetailActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both bindings are reported only as members-injection dependencies, since construction
		// takes no arguments.
		injectMembersBindings.add(controllerBinding);
		injectMembersBindings.add(activityBinding);
	}

	@Override
	public HomeRemindDetailActivity get() {
		HomeRemindDetailActivity result = new HomeRemindDetailActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(HomeRemindDetailActivity object) {
		// The controller is set first, then the superclass fields are filled by the
		// PregnancyActivity binding.
		object.homeRemindDetailController = controllerBinding.get();
		activityBinding.injectMembers(object);
	}
}
