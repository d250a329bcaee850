/*
 * Dagger binding for CanEatDetailController. attach asks the Linker for the two Lazy manager
 * bindings and for the members binding of PregnancyToolBaseController. getDependencies reports all
 * three as members-injection dependencies. get builds a controller with its no-arg constructor and
 * fills it through injectMembers. attach must have run before get or injectMembers, since both
 * read the binding fields it sets.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.CanEatDetailManager;
import com.oblatia.pregnancy.tools.manager.ToolsShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatDetailController$$InjectAdapter extends Binding<CanEatDetailController> implements MembersInjector<CanEatDetailController>, Provider<CanEatDetailController> {
	private Binding<Lazy<CanEatDetailManager>> managerBinding;
	private Binding<Lazy<ToolsShareManager>> shareManagerBinding;
	private Binding<PregnancyToolBaseController> baseControllerBinding;

	public CanEatDetailController$$InjectAdapter() {
		// Provide key, members key, then false for not a singleton, so each get call returns a new
		// controller.
		super("com.oblatia.pregnancy.tools.controller.CanEatDetailController", "members/com.oblatia.pregnancy.tools.controller.CanEatDetailController", false, CanEatDetailController.class);
	}

	@Override
	public void attach(Linker linker) {
		managerBinding = (Binding<Lazy<CanEatDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.CanEatDetailManager>", CanEatDetailController.class, getClass().getClassLoader());
		shareManagerBinding = (Binding<Lazy<ToolsShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ToolsShareManager>", CanEatDetailController.class, getClass().getClassLoader());
		// The trailing false and true ask for the base class's members binding without requiring
		// injected members, as a library binding.
		baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", CanEatDetailController.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(managerBinding);
		injectMembersBindings.add(shareManagerBinding);
		injectMembersBindings.add(baseControllerBinding);
	}

	@Override
	public CanEatDetailController get() {
		CanEatDetailController result = new CanEatDetailController();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(CanEatDetailController object) {
		object.manager = managerBinding.get();
		object.mShareManager = shareManagerBinding.get();
		// The subclass fields are set first, then the base binding fills the fields declared on
		// PregnancyToolBaseController.
		baseControllerBinding.injectMembers(object);
	}

}
