package com.oblatia.pregnancy.proxy;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * This class is an  implementation of ${@link Binding} for dependency injection
 */
public final class SearchPregnancyDispatchListener$$InjectAdapter extends
		Binding<SearchPregnancyDispatchListener> implements
		Provider<SearchPregnancyDispatchListener> {

	/**
	 * The binding is not a singleton. There are no injected members, so there is no attach or
	 * injectMembers step.
	 */
	public SearchPregnancyDispatchListener$$InjectAdapter() {
		super("com.oblatia.pregnancy.proxy.SearchPregnancyDispatchListener",
				"members/com.oblatia.pregnancy.proxy.SearchPregnancyDispatchListener",
				false, SearchPregnancyDispatchListener.class);
	}

  /**
   *  {@inheritDoc}.
   * @return a newly create TARGET instance
   */
	@Override
	public SearchPregnancyDispatchListener get() {
		// Each request gets a fresh listener built with the no-arg constructor.
		return new SearchPregnancyDispatchListener();
	}
}
