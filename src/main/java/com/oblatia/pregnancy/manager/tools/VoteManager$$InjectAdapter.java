/*
 * Dagger binding for VoteManager that builds the object and then injects its inherited fields
 * through PregnancyManager's members binding. attach supplies that binding and must run before
 * get, injectMembers or newInstance. get returns a new manager each time.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a {@link VoteManager}.
 */
public final class VoteManager$$InjectAdapter extends Binding<VoteManager> implements MembersInjector<VoteManager>, Provider<VoteManager> {
	/**
	 * Superclass members binding, null until attach.
	 */
	private Binding<PregnancyManager> parentBinding;

	@Override
	public VoteManager get() {
		return newInstance();
	}

	@Override
	public void injectMembers(VoteManager object) {
		injectInstance(object);
	}

	public VoteManager$$InjectAdapter() {
		// The false argument marks the binding as non-singleton.
		super("com.oblatia.pregnancy.manager.tools.VoteManager", "members/com.oblatia.pregnancy.manager.tools.VoteManager", false, VoteManager.class);
	}

	@Override
	public void attach(Linker linker) {
		// Looks up PregnancyManager's members key, with VoteManager as the requiring class.
		parentBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", VoteManager.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// The only dependency is the members binding, since there are no constructor arguments.
		injectMembersBindings.add(parentBinding);
	}

	public VoteManager newInstance() {
		VoteManager result = new VoteManager();
		// Inherited fields are injected after the constructor runs.
		injectInstance(result);
		return result;
	}

	public void injectInstance(VoteManager instance) {
		parentBinding.injectMembers(instance);
	}
}
