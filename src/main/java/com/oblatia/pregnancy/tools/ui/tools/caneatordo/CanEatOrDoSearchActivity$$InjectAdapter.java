/*
 * Dagger binding that builds CanEatOrDoSearchActivity and fills its injected fields. attach must
 * run first to resolve the controller binding and the superclass members binding. getDependencies
 * then reports both as member-injection dependencies, and get or injectMembers uses them.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import com.oblatia.pregnancy.tools.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.tools.ui.tools.SearchBaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The generated code for jsr330 based dependency injection at compile time. Do
 * not modify the contents of this file. <br>
 * dependency injection class.
 * 
 */
public final class CanEatOrDoSearchActivity$$InjectAdapter extends Binding<CanEatOrDoSearchActivity>
		implements
			Provider<CanEatOrDoSearchActivity>,
			MembersInjector<CanEatOrDoSearchActivity> {
	private Binding<CanEatOrDoSearchController> controllerBinding;
	private Binding<SearchBaseActivity> superBinding;

	public CanEatOrDoSearchActivity$$InjectAdapter() {
		// Registers the class under its provide key and its members key, not as a singleton, so
		// each call to get returns a new activity.
		super(
				"com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchActivity",
				"members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchActivity",
				false, CanEatOrDoSearchActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		controllerBinding = (Binding<CanEatOrDoSearchController>) linker
				.requestBinding(
						"com.oblatia.pregnancy.tools.controller.CanEatOrDoSearchController",
						CanEatOrDoSearchActivity.class, getClass()
								.getClassLoader());
		// Requests only the members binding of SearchBaseActivity, so the fields declared in the
		// base class are injected without the base class itself being provided.
		superBinding = (Binding<SearchBaseActivity>) linker
				.requestBinding(
						"members/com.oblatia.pregnancy.tools.ui.tools.SearchBaseActivity",
						CanEatOrDoSearchActivity.class, getClass()
								.getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(controllerBinding);
		injectMembersBindings.add(superBinding);
	}

	@Override
	public CanEatOrDoSearchActivity get() {
		CanEatOrDoSearchActivity result = new CanEatOrDoSearchActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(CanEatOrDoSearchActivity object) {
		// Sets this class's own injected field first, then hands the same object to the superclass
		// binding for the fields declared in SearchBaseActivity.
		object.controller = controllerBinding.get();
		superBinding.injectMembers(object);
	}

}
