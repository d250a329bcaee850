/*
 * Dagger binding for CanEatOrDoController. attach resolves the Lazy CanEatOrDoManager binding and
 * the members binding of PregnancyToolBaseController. getDependencies lists both as
 * members-injection dependencies. get creates a fresh controller and runs injectMembers on it.
 * attach must run before get or injectMembers, because both read the fields it sets.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.CanEatOrDoManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatOrDoController$$InjectAdapter extends Binding<CanEatOrDoController> implements MembersInjector<CanEatOrDoController>, Provider<CanEatOrDoController> {
	private Binding<Lazy<CanEatOrDoManager>> managerBinding;
	private Binding<PregnancyToolBaseController> baseControllerBinding;

	public CanEatOrDoController$$InjectAdapter() {
		// The false argument marks the binding as not a singleton, so get builds a new controller
		// each time.
		super("com.oblatia.pregnancy.tools.controller.CanEatOrDoController", "members/com.oblatia.pregnancy.tools.controller.CanEatOrDoController", false, CanEatOrDoController.class);
	}

	@Override
	public void attach(Linker linker) {
		managerBinding = (Binding<Lazy<CanEatOrDoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.CanEatOrDoManager>", CanEatOrDoController.class, getClass().getClassLoader());
		baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", CanEatOrDoController.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(managerBinding);
		injectMembersBindings.add(baseControllerBinding);
	}

	@Override
	public CanEatOrDoController get() {
		CanEatOrDoController result = new CanEatOrDoController();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(CanEatOrDoController object) {
		object.manager = managerBinding.get();
		// Sets the manager field first, then lets the base binding inject the inherited fields.
		baseControllerBinding.injectMembers(object);
	}

}
