package com.velmefen.baby.controller;

import com.velmefen.baby.manager.BabyManager;
import com.velmefen.baby.manager.UserAvatarManager;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for {@link BabyController}; performs dependency injection
 * based on annotations.
 */
public final class BabyController$$InjectAdapter extends Binding<BabyController>
		implements MembersInjector<BabyController>, Provider<BabyController> {
	private Binding<UserAvatarManager> userAvatarManager;
	private Binding<BabyManager> mBabyManager;
	private Binding<PregnancyBaseController> supertype;

	public BabyController$$InjectAdapter() {
		super("com.velmefen.baby.controller.BabyController",
				"members/com.velmefen.baby.controller.BabyController", false,
				BabyController.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	public void attach(Linker linker) {
		userAvatarManager = (Binding<UserAvatarManager>) linker
				.requestBinding(
						"com.velmefen.baby.manager.UserAvatarManager",
						BabyController.class,
						getClass().getClassLoader());
		mBabyManager = (Binding<BabyManager>) linker.requestBinding(
				"com.velmefen.baby.manager.BabyManager", BabyController.class,
				getClass().getClassLoader());
		// The supertype is requested as a members-only binding, so only field injection of the
		// parent runs; the parent class is never constructed through it.
		supertype = (Binding<PregnancyBaseController>) linker
				.requestBinding(
						"members/com.oblatia.pregnancy.middleware.base.PregnancyBaseController",
						BabyController.class, getClass().getClassLoader(),
						false, true);
	}

	/**
	 * Used internally to collect dependencies for injected fields types,
	 * parameters type of constructor, and implemented interfaces.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> injectMembers,
			Set<Binding<?>> injectedMembers) {
		injectedMembers.add(userAvatarManager);
		injectedMembers.add(mBabyManager);
		injectedMembers.add(supertype);
	}

	/**
	 * Returns a fully-injected instance of this injector's {@link BabyController}.
	 *
	 * This method is invoked in place of the default constructor.
	 */
	@Override
	public BabyController get() {
		BabyController result = new BabyController();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@literal @}Inject annotated fields in the given instance,
	 * then those of its supertype.
	 */
	@Override
	public void injectMembers(BabyController object) {
		// Own fields are injected before the supertype's members; bindings must be attached by
		// attach() before this runs, or the fields are null.
		object.userAvatarManager = userAvatarManager.get();
		object.mBabyManager = mBabyManager.get();
		supertype.injectMembers(object);
	}

}
