/*
 * Dagger member injector and provider for RelativeVerMineFragment. attach must run first: it asks
 * the Linker for bindings of the three injected types and of the AbstractPregnancyFragment
 * members, and stores them in the fields. get and injectMembers then read those fields.
 * injectMembers fills the fragment's three package-visible fields and then hands the same object
 * to the supertype binding.
 */
package com.oblatia.pregnancy.ui.my;

import com.oblatia.pregnancy.base.AbstractPregnancyFragment;
import com.oblatia.pregnancy.controller.my.MineFragementController;
import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.manager.AppConfigurationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Transform the annotations of a class of javax.inject.* to the field binding
 * of Java Class Property.
 */
public final class RelativeVerMineFragment$$InjectAdapter extends Binding<RelativeVerMineFragment> implements
		MembersInjector<RelativeVerMineFragment>, Provider<RelativeVerMineFragment> {
	/**
	 * Each field stays null until attach runs, so get and injectMembers must not be called before
	 * linking.
	 */
	private Binding<MineFragementController> mineFragementController;
	private Binding<UserAvatarController> userAvatarController;
	private Binding<AppConfigurationManager> appConfigurationManager;
	private Binding<AbstractPregnancyFragment> supertype;

	/**
	 * The first key is used to provide instances and the "members/" key to inject members; false
	 * marks the binding as not a singleton.
	 */
	public RelativeVerMineFragment$$InjectAdapter() {
		super("com.oblatia.pregnancy.ui.my.RelativeVerMineFragment", "members/com.oblatia.pregnancy.ui.my.RelativeVerMineFragment", false, RelativeVerMineFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		mineFragementController = (Binding<MineFragementController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.MineFragementController", RelativeVerMineFragment.class, getClass().getClassLoader());
		userAvatarController = (Binding<UserAvatarController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.UserAvatarController", RelativeVerMineFragment.class, getClass().getClassLoader());
		appConfigurationManager = (Binding<AppConfigurationManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AppConfigurationManager", RelativeVerMineFragment.class, getClass().getClassLoader());
		// This requests the "members/" key, so the binding injects the fields declared on
		// AbstractPregnancyFragment rather than building one.
		supertype = (Binding<AbstractPregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.base.AbstractPregnancyFragment", RelativeVerMineFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// getBindings stays empty because get only uses the no-argument constructor; every
		// dependency is needed only for member injection.
		injectMembersBindings.add(mineFragementController);
		injectMembersBindings.add(userAvatarController);
		injectMembersBindings.add(appConfigurationManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public RelativeVerMineFragment get() {
		RelativeVerMineFragment result = new RelativeVerMineFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(RelativeVerMineFragment object) {
		object.mineFragementController = mineFragementController.get();
		object.userAvatarController = userAvatarController.get();
		object.appConfigurationManager = appConfigurationManager.get();
		// The subclass fields are set first, then the supertype fills the inherited ones on the
		// same object.
		supertype.injectMembers(object);
	}

}
