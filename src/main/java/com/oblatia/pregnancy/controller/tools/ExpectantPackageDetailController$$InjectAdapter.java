/*
 * Lets Dagger's runtime linker create and inject ExpectantPackageDetailController. attach has to
 * be called before get or injectMembers, since it resolves the manager binding and the superclass
 * members binding that both of those use. get constructs the controller with its no-argument
 * constructor and then delegates to injectMembers, so a provided instance and a member-injected
 * one are filled the same way.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.ExpectantPackageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for {@link ExpectantPackageDetailController}.
 */
public final class ExpectantPackageDetailController$$InjectAdapter extends
		Binding<ExpectantPackageDetailController> implements Provider<ExpectantPackageDetailController>,
		MembersInjector<ExpectantPackageDetailController> {
	private Binding<ExpectantPackageManager> managerBinding;
	private Binding<PregnancyController> baseBinding;

	public ExpectantPackageDetailController$$InjectAdapter() {
		super("com.oblatia.pregnancy.controller.tools.ExpectantPackageDetailController",
				"members/com.oblatia.pregnancy.controller.tools.ExpectantPackageDetailController",
				NOT_SINGLETON, ExpectantPackageDetailController.class);
	}

	@Override
	public void attach(Linker linker) {
		managerBinding = (Binding<ExpectantPackageManager>) linker.requestBinding(
				"com.oblatia.pregnancy.manager.tools.ExpectantPackageManager",
				ExpectantPackageDetailController.class, getClass().getClassLoader());
		// Asks for PregnancyController under its members/ key, so only its injected fields are
		// filled on this object and no separate PregnancyController is built.
		baseBinding = (Binding<PregnancyController>) linker.requestBinding(
				"members/com.oblatia.pregnancy.controller.PregnancyController",
				ExpectantPackageDetailController.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set getBindings, Set injectMembersBindings) {
		injectMembersBindings.add(managerBinding);
		injectMembersBindings.add(baseBinding);
	}

	@Override
	public ExpectantPackageDetailController get() {
		ExpectantPackageDetailController result = new ExpectantPackageDetailController();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ExpectantPackageDetailController object) {
		object.manager = managerBinding.get();
		// The subclass field is assigned first, then the superclass's injected fields.
		baseBinding.injectMembers(object);
	}
}
