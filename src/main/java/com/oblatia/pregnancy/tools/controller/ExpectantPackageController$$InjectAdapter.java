/*
 * Creates and fills ExpectantPackageController instances for the Dagger object graph. attach must
 * run first. It resolves Lazy bindings for the two managers plus the PregnancyToolBaseController
 * members binding, and getDependencies then reports all three as members-injection dependencies.
 * get builds a new controller and passes it to injectMembers, which assigns both manager fields
 * before running the superclass injection. Without attach, all three bindings stay null.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageManager;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageMyDataManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * <p/>
 * Usage: @Inject MyType(ExpectantPackageController expectantPackageController)
 * 
 * @see ExpectantPackageController
 */
public final class ExpectantPackageController$$InjectAdapter extends Binding<ExpectantPackageController>
										implements MembersInjector<ExpectantPackageController>, Provider<ExpectantPackageController> {

	private Binding<Lazy<ExpectantPackageManager>> manager;
	private Binding<Lazy<ExpectantPackageMyDataManager>> myDataManager;

	private Binding<PregnancyToolBaseController> supertype;

	public ExpectantPackageController$$InjectAdapter() {
		// The controller is bound under its class key and its "members/" key, and NOT_SINGLETON
		// gives a new controller on each get.
		super("com.oblatia.pregnancy.tools.controller.ExpectantPackageController", "members/com.oblatia.pregnancy.tools.controller.ExpectantPackageController", NOT_SINGLETON, ExpectantPackageController.class);
	}

	@Override
	public void attach(Linker linker) {
		manager = (Binding<Lazy<ExpectantPackageManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ExpectantPackageManager>", ExpectantPackageController.class, getClass().getClassLoader());
		myDataManager = (Binding<Lazy<ExpectantPackageMyDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ExpectantPackageMyDataManager>", ExpectantPackageController.class, getClass().getClassLoader());
		supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", ExpectantPackageController.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(manager);
		injectMembersBindings.add(myDataManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public ExpectantPackageController get() {
		ExpectantPackageController result = new ExpectantPackageController();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ExpectantPackageController object) {
		object.manager = manager.get();
		// Both Lazy wrappers are stored without resolving the managers, which are only created on
		// their first get() inside the controller.
		object.myDataManager = myDataManager.get();
		// Runs last so that fields declared in PregnancyToolBaseController are injected as well.
		supertype.injectMembers(object);
	}

}
