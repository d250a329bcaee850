/*
 * Lets Dagger's runtime linker create and inject ExpectantPackageMyDataController. It mirrors the
 * other controller adapters, but its manager binding resolves ExpectantPackageMyDataManager.
 * attach must run before get or injectMembers, because both dereference the bindings it stores.
 * get constructs with the no-argument constructor and defers to injectMembers, which sets manager
 * and then lets the PregnancyController members binding inject inherited fields.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.ExpectantPackageMyDataManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for {@link ExpectantPackageMyDataController}.
 */
public final class ExpectantPackageMyDataController$$InjectAdapter extends
		Binding<ExpectantPackageMyDataController> implements Provider<ExpectantPackageMyDataController>,
		MembersInjector<ExpectantPackageMyDataController> {
	private Binding<ExpectantPackageMyDataManager> managerBinding;
	private Binding<PregnancyController> baseBinding;

	public ExpectantPackageMyDataController$$InjectAdapter() {
		super("com.oblatia.pregnancy.controller.tools.ExpectantPackageMyDataController",
				"members/com.oblatia.pregnancy.controller.tools.ExpectantPackageMyDataController",
				NOT_SINGLETON, ExpectantPackageMyDataController.class);
	}

	@Override
	public void attach(Linker linker) {
		// Keyed by the manager's class name, so whatever the linker has bound to that type is what
		// the controller receives.
		managerBinding = (Binding<ExpectantPackageMyDataManager>) linker.requestBinding(
				"com.oblatia.pregnancy.manager.tools.ExpectantPackageMyDataManager",
				ExpectantPackageMyDataController.class, getClass().getClassLoader());
		baseBinding = (Binding<PregnancyController>) linker.requestBinding(
				"members/com.oblatia.pregnancy.controller.PregnancyController",
				ExpectantPackageMyDataController.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set getBindings, Set injectMembersBindings) {
		injectMembersBindings.add(managerBinding);
		injectMembersBindings.add(baseBinding);
	}

	@Override
	public ExpectantPackageMyDataController get() {
		ExpectantPackageMyDataController result = new ExpectantPackageMyDataController();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ExpectantPackageMyDataController object) {
		// Each call asks the binding for a manager, so whether controllers share one depends on
		// that binding's scope.
		object.manager = managerBinding.get();
		baseBinding.injectMembers(object);
	}
}
