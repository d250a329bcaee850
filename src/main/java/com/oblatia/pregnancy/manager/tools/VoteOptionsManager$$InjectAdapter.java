/*
 * Dagger binding for VoteOptionsManager that makes new instances and fills the fields inherited
 * from PregnancyManager through that class's members binding. attach resolves the binding and has
 * to be called first, since every injection path reads parentBinding. get returns a new object
 * each time rather than a shared one.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a {@link VoteOptionsManager}.
 */
public final class VoteOptionsManager$$InjectAdapter extends Binding<VoteOptionsManager> implements MembersInjector<VoteOptionsManager>, Provider<VoteOptionsManager> {
	/**
	 * Holds PregnancyManager's members binding once attach has run.
	 */
	private Binding<PregnancyManager> parentBinding;

	@Override
	public VoteOptionsManager get() {
		return newInstance();
	}

	@Override
	public void injectMembers(VoteOptionsManager object) {
		injectInstance(object);
	}

	public VoteOptionsManager$$InjectAdapter() {
		// Passing false makes the binding unscoped, so each get builds a new object.
		super("com.oblatia.pregnancy.manager.tools.VoteOptionsManager", "members/com.oblatia.pregnancy.manager.tools.VoteOptionsManager", false, VoteOptionsManager.class);
	}

	@Override
	public void attach(Linker linker) {
		// Requests the superclass members key, with VoteOptionsManager recorded as the requiring
		// class.
		parentBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", VoteOptionsManager.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Only the members binding is reported, because the constructor needs no arguments.
		injectMembersBindings.add(parentBinding);
	}

	public VoteOptionsManager newInstance() {
		VoteOptionsManager result = new VoteOptionsManager();
		// Inherited fields are set only after construction.
		injectInstance(result);
		return result;
	}

	public void injectInstance(VoteOptionsManager instance) {
		parentBinding.injectMembers(instance);
	}
}
