/*
 * Dagger binding for VoteInfoManager that creates the object and then injects the fields it
 * inherits from PregnancyManager by delegating to that class's members binding. attach must run
 * before any other method, since parentBinding is filled only there. get always returns a new
 * instance.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a {@link VoteInfoManager}.
 */
public final class VoteInfoManager$$InjectAdapter extends Binding<VoteInfoManager> implements MembersInjector<VoteInfoManager>, Provider<VoteInfoManager> {
	/**
	 * Superclass members binding, null before attach.
	 */
	private Binding<PregnancyManager> parentBinding;

	@Override
	public VoteInfoManager get() {
		return newInstance();
	}

	@Override
	public void injectMembers(VoteInfoManager object) {
		injectInstance(object);
	}

	public VoteInfoManager$$InjectAdapter() {
		// The false flag makes the binding unscoped, so get builds a new object on each call.
		super("com.oblatia.pregnancy.manager.tools.VoteInfoManager", "members/com.oblatia.pregnancy.manager.tools.VoteInfoManager", false, VoteInfoManager.class);
	}

	@Override
	public void attach(Linker linker) {
		// Asks for PregnancyManager's members key, with VoteInfoManager given as the class that
		// needs it.
		parentBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", VoteInfoManager.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Only an inject-members dependency exists; the constructor takes nothing.
		injectMembersBindings.add(parentBinding);
	}

	public VoteInfoManager newInstance() {
		VoteInfoManager result = new VoteInfoManager();
		// Fields are set after construction, never inside the constructor.
		injectInstance(result);
		return result;
	}

	public void injectInstance(VoteInfoManager instance) {
		parentBinding.injectMembers(instance);
	}
}
