/*
 * Creates and fills ExpectantPackageChannelAndBrandController instances for the Dagger object
 * graph. The Linker first calls attach to resolve the Lazy manager binding and the
 * PregnancyToolBaseController members binding. getDependencies then reports both as
 * members-injection dependencies. get builds a controller and passes it to injectMembers, which
 * sets the manager field and then runs the superclass injection. Calling get or injectMembers
 * before attach would dereference null bindings.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageChannelAndBrandManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * <p/>
 * Usage: @Inject MyType(ExpectantPackageChannelAndBrandController expectantPackageChannelAndBrandController)
 * 
 * @see ExpectantPackageChannelAndBrandController
 */
public final class ExpectantPackageChannelAndBrandController$$InjectAdapter extends Binding<ExpectantPackageChannelAndBrandController>
										implements MembersInjector<ExpectantPackageChannelAndBrandController>, Provider<ExpectantPackageChannelAndBrandController> {

	private Binding<Lazy<ExpectantPackageChannelAndBrandManager>> manager;

	private Binding<PregnancyToolBaseController> supertype;

	public ExpectantPackageChannelAndBrandController$$InjectAdapter() {
		// The controller is registered under its plain class key and its "members/" key, and
		// NOT_SINGLETON means every get call returns a new controller.
		super("com.oblatia.pregnancy.tools.controller.ExpectantPackageChannelAndBrandController", "members/com.oblatia.pregnancy.tools.controller.ExpectantPackageChannelAndBrandController", NOT_SINGLETON, ExpectantPackageChannelAndBrandController.class);
	}

	@Override
	public void attach(Linker linker) {
		manager = (Binding<Lazy<ExpectantPackageChannelAndBrandManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ExpectantPackageChannelAndBrandManager>", ExpectantPackageChannelAndBrandController.class, getClass().getClassLoader());
		supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", ExpectantPackageChannelAndBrandController.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(manager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public ExpectantPackageChannelAndBrandController get() {
		ExpectantPackageChannelAndBrandController result = new ExpectantPackageChannelAndBrandController();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ExpectantPackageChannelAndBrandController object) {
		object.manager = manager.get();
		// Runs after the field assignment so that fields declared in PregnancyToolBaseController
		// are filled too.
		supertype.injectMembers(object);
	}

}
