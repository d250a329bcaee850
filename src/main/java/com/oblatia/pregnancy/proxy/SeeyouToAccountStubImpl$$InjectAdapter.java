/*
 * Creates and injects SeeyouToAccountStubImpl for Dagger 1. attach resolves the Lazy bindings for
 * the configuration manager and the pregnancy controller by their key strings, and getDependencies
 * reports them as members-injection dependencies. get constructs a new instance and fills both
 * fields through injectMembers. attach must run before get or injectMembers.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.AppConfigurationManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is an  implementation of ${@link Binding} for dependency injection
 */
public final class SeeyouToAccountStubImpl$$InjectAdapter extends
		Binding<SeeyouToAccountStubImpl> implements
		MembersInjector<SeeyouToAccountStubImpl>, Provider<SeeyouToAccountStubImpl> {
	/**
	 * Each binding yields a Lazy wrapper, so the manager or controller behind it is resolved only
	 * when the target first calls get on it.
	 */
	private Binding<Lazy<AppConfigurationManager>> appConfigurationManager;
	private Binding<Lazy<PregnancyController>> pregnancyController;

	public SeeyouToAccountStubImpl$$InjectAdapter() {
		super("com.oblatia.pregnancy.proxy.SeeyouToAccountStubImpl",
				"members/com.oblatia.pregnancy.proxy.SeeyouToAccountStubImpl",
				false, SeeyouToAccountStubImpl.class);
	}

	/**
	 * {@inheritDoc}
     * @param linker injector to link dependencies
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(final Linker linker) {
		this.appConfigurationManager = (Binding<Lazy<AppConfigurationManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>",
				SeeyouToAccountStubImpl.class, getClass().getClassLoader());
		// The key string must name the same type as the cast, since the cast cannot be checked at
		// runtime.
		this.pregnancyController = (Binding<Lazy<PregnancyController>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.controller.PregnancyController>",
				SeeyouToAccountStubImpl.class, getClass().getClassLoader());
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
		// getBindings stays empty because construction takes no arguments.
		injectMembersBindings.add(this.appConfigurationManager);
		injectMembersBindings.add(this.pregnancyController);
	}

   /**
    *  {@inheritDoc}.
    * @return a newly create TARGET instance
    */
	@Override
	public SeeyouToAccountStubImpl get() {
		// Not a singleton, so each call yields a separately injected instance.
		SeeyouToAccountStubImpl result = new SeeyouToAccountStubImpl();
		injectMembers(result);
		return result;
	}

  /**
   *  {@inheritDoc}
   * @param object the target instance
   */
	@Override
	public void injectMembers(final SeeyouToAccountStubImpl object) {
		object.appConfigurationManager = this.appConfigurationManager.get();
		object.pregnancyController = this.pregnancyController.get();
	}
}
