/*
 * Lets Dagger create and fill a CanEatOrDoSearchFragment. attach must run first, since it resolves
 * the controller binding and the SearchBaseFragment members binding that get and injectMembers
 * rely on. get builds the fragment with its no-argument constructor and then calls injectMembers.
 * injectMembers sets the controller field and hands the same object to the base class binding for
 * its inherited fields.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import com.oblatia.pregnancy.tools.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.tools.ui.tools.SearchBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using Dagger's code generator.
 */
public final class CanEatOrDoSearchFragment$$InjectAdapter extends Binding<CanEatOrDoSearchFragment> implements
		Provider<CanEatOrDoSearchFragment>, MembersInjector<CanEatOrDoSearchFragment> {
	private Binding<CanEatOrDoSearchController> controllerBinding;
	private Binding<SearchBaseFragment> searchBaseBinding;

	public CanEatOrDoSearchFragment$$InjectAdapter() {
		// Registers both the provide key and the members key for the class; the false marks the
		// binding as not a singleton.
		super("com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchFragment", "members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchFragment", false, CanEatOrDoSearchFragment.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		controllerBinding = (Binding<CanEatOrDoSearchController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.CanEatOrDoSearchController", CanEatOrDoSearchFragment.class, getClass().getClassLoader());
		searchBaseBinding = (Binding<SearchBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.tools.ui.tools.SearchBaseFragment", CanEatOrDoSearchFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both go in the member set only, because the constructor takes no arguments.
		injectMembersBindings.add(controllerBinding);
		injectMembersBindings.add(searchBaseBinding);
	}

	@Override
	public CanEatOrDoSearchFragment get() {
		CanEatOrDoSearchFragment result = new CanEatOrDoSearchFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(CanEatOrDoSearchFragment object) {
		object.controller = controllerBinding.get();
		searchBaseBinding.injectMembers(object);
	}
}
