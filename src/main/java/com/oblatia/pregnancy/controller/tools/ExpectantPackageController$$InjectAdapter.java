/*
 * Lets Dagger's runtime linker create and inject ExpectantPackageController. attach must run
 * first, because it fills the two binding fields that get and injectMembers dereference. get
 * builds the controller with its no-argument constructor and hands it to injectMembers.
 * injectMembers sets the manager field, then passes the object to the PregnancyController members
 * binding for the inherited injections.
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
 * Dagger binding for {@link ExpectantPackageController}.
 */
public final class ExpectantPackageController$$InjectAdapter extends Binding<ExpectantPackageController>
		implements Provider<ExpectantPackageController>, MembersInjector<ExpectantPackageController>
{
	private Binding<ExpectantPackageManager> managerBinding;
	private Binding<PregnancyController> baseBinding;

	public ExpectantPackageController$$InjectAdapter()
	{
		// NOT_SINGLETON means each get call returns a fresh controller rather than a cached one.
		super("com.oblatia.pregnancy.controller.tools.ExpectantPackageController",
				"members/com.oblatia.pregnancy.controller.tools.ExpectantPackageController", NOT_SINGLETON,
				ExpectantPackageController.class);
	}

	@Override
	public void attach(Linker linker)
	{
		managerBinding = (Binding<ExpectantPackageManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.ExpectantPackageManager",
				ExpectantPackageController.class, getClass().getClassLoader());
		baseBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController",
				ExpectantPackageController.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set getBindings, Set injectMembersBindings)
	{
		// Both go into the members set because the constructor takes no arguments, so nothing has
		// to be provided to call it.
		injectMembersBindings.add(managerBinding);
		injectMembersBindings.add(baseBinding);
	}

	@Override
	public ExpectantPackageController get()
	{
		ExpectantPackageController result = new ExpectantPackageController();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ExpectantPackageController object)
	{
		object.manager = managerBinding.get();
		baseBinding.injectMembers(object);
	}
}
