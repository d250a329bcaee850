/*
 * Lets Dagger 1 create and fill SeeyouHome2PregnancyMainImp. attach resolves one Lazy binding for
 * each injected manager from its key string, and getDependencies reports these to the linker as
 * members-injection dependencies. get builds a new instance and passes it to injectMembers, which
 * copies each Lazy wrapper into the field of the same name on the target. attach must have run
 * before get or injectMembers, or the binding fields are still null.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserInfoManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is an  implementation of ${@link Binding} for dependency injection
 */
public final class SeeyouHome2PregnancyMainImp$$InjectAdapter extends
		Binding<SeeyouHome2PregnancyMainImp> implements
		MembersInjector<SeeyouHome2PregnancyMainImp>,
		Provider<SeeyouHome2PregnancyMainImp> {
	/**
	 * The fields keep the target's own field names, including the m prefix on the last two, and
	 * hold bindings for Lazy wrappers rather than for the managers.
	 */
	private Binding<Lazy<AccountManager>> accountManager;
	private Binding<Lazy<BabyMultiManager>> babyMultiManager;
	private Binding<Lazy<UserInfoManager>> mUserInfoManager;
	private Binding<Lazy<AppConfigurationManager>> mAppConfigManager;

	public SeeyouHome2PregnancyMainImp$$InjectAdapter() {
		// false makes this a non-singleton binding, so every get call returns a new instance.
		super("com.oblatia.pregnancy.proxy.SeeyouHome2PregnancyMainImp",
				"members/com.oblatia.pregnancy.proxy.SeeyouHome2PregnancyMainImp",
				false, SeeyouHome2PregnancyMainImp.class);
	}

	/**
	 * {@inheritDoc}
     * @param linker injector to link dependencies
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(final Linker linker) {
		// The cast is unchecked; only the key string ties the returned binding to this type, so it
		// must match the registered key exactly.
		this.accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>",
				SeeyouHome2PregnancyMainImp.class, getClass().getClassLoader());
		this.babyMultiManager = (Binding<Lazy<BabyMultiManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.manager.BabyMultiManager>",
				SeeyouHome2PregnancyMainImp.class, getClass().getClassLoader());
		this.mUserInfoManager = (Binding<Lazy<UserInfoManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.manager.UserInfoManager>",
				SeeyouHome2PregnancyMainImp.class, getClass().getClassLoader());
		this.mAppConfigManager = (Binding<Lazy<AppConfigurationManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>",
				SeeyouHome2PregnancyMainImp.class, getClass().getClassLoader());
	}

    /**
     * {@inheritDoc}
     * @param getBindings the set of related bindings
     * @param injectMembersBindings the set of related injectMembersBindings
     */
	@Override
	public void getDependencies(
			final Set<Binding<?>> getBindings,
			final Set<Binding<?>> injectMembersBindings) {
		// getBindings is left empty because the target's no-argument constructor takes nothing
		// from the graph.
		injectMembersBindings.add(this.accountManager);
		injectMembersBindings.add(this.babyMultiManager);
		injectMembersBindings.add(this.mUserInfoManager);
		injectMembersBindings.add(this.mAppConfigManager);
	}

   /**
    *  {@inheritDoc}.
    * @return a newly create TARGET instance
    */
	@Override
	public SeeyouHome2PregnancyMainImp get() {
		// Injection runs right after construction, so callers never receive an instance with empty
		// fields.
		SeeyouHome2PregnancyMainImp result = new SeeyouHome2PregnancyMainImp();
		injectMembers(result);
		return result;
	}

  /**
   *  {@inheritDoc}
   * @param object the target instance
   */
	@Override
	public void injectMembers(final SeeyouHome2PregnancyMainImp object) {
		object.accountManager = this.accountManager.get();
		object.babyMultiManager = this.babyMultiManager.get();
		object.mUserInfoManager = this.mUserInfoManager.get();
		object.mAppConfigManager = this.mAppConfigManager.get();
	}
}
