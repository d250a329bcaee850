/*
 * Dagger binding for VoteLinkManager that constructs the manager and injects its PregnancyManager
 * fields through the superclass members binding. attach looks up that binding and must come first,
 * because get, injectMembers and newInstance all use parentBinding. Every get call yields a
 * separate instance.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a {@link VoteLinkManager}.
 */
public final class VoteLinkManager$$InjectAdapter extends Binding<VoteLinkManager> implements MembersInjector<VoteLinkManager>, Provider<VoteLinkManager> {
	/**
	 * Members binding of the superclass, assigned in attach.
	 */
	private Binding<PregnancyManager> parentBinding;

	@Override
	public VoteLinkManager get() {
		return newInstance();
	}

	@Override
	public void injectMembers(VoteLinkManager object) {
		injectInstance(object);
	}

	public VoteLinkManager$$InjectAdapter() {
		// Passing false leaves the binding unscoped, so each get creates a new object.
		super("com.oblatia.pregnancy.manager.tools.VoteLinkManager", "members/com.oblatia.pregnancy.manager.tools.VoteLinkManager", false, VoteLinkManager.class);
	}

	@Override
	public void attach(Linker linker) {
		// Requests PregnancyManager's members key, with VoteLinkManager recorded as the class that
		// requires it.
		parentBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", VoteLinkManager.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Only the members binding is listed, because no constructor arguments are needed.
		injectMembersBindings.add(parentBinding);
	}

	public VoteLinkManager newInstance() {
		VoteLinkManager result = new VoteLinkManager();
		// Injection follows construction, so inherited fields are empty inside the constructor.
		injectInstance(result);
		return result;
	}

	public void injectInstance(VoteLinkManager instance) {
		parentBinding.injectMembers(instance);
	}
}
