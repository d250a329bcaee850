/*
 * Dagger binding that supplies VaccineUserDOManager objects and injects their inherited fields
 * through the PregnancyManager members binding. attach looks that binding up; until it runs,
 * parentBinding is null and every injection path fails. get, injectMembers and newInstance all end
 * in injectInstance.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a {@link VaccineUserDOManager}.
 */
public final class VaccineUserDOManager$$InjectAdapter extends Binding<VaccineUserDOManager> implements MembersInjector<VaccineUserDOManager>, Provider<VaccineUserDOManager> {
	/**
	 * Holds the superclass members binding resolved by attach.
	 */
	private Binding<PregnancyManager> parentBinding;

	@Override
	public VaccineUserDOManager get() {
		return newInstance();
	}

	@Override
	public void injectMembers(VaccineUserDOManager object) {
		injectInstance(object);
	}

	public VaccineUserDOManager$$InjectAdapter() {
		// Not a singleton (false), so get builds a new manager each time.
		super("com.oblatia.pregnancy.manager.tools.VaccineUserDOManager", "members/com.oblatia.pregnancy.manager.tools.VaccineUserDOManager", false, VaccineUserDOManager.class);
	}

	@Override
	public void attach(Linker linker) {
		// Requests PregnancyManager's members key, with VaccineUserDOManager recorded as the class
		// that requires it.
		parentBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", VaccineUserDOManager.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Nothing goes into the get-dependency set, since construction needs no arguments.
		injectMembersBindings.add(parentBinding);
	}

	public VaccineUserDOManager newInstance() {
		VaccineUserDOManager result = new VaccineUserDOManager();
		// Fields are injected after the constructor has returned.
		injectInstance(result);
		return result;
	}

	public void injectInstance(VaccineUserDOManager instance) {
		parentBinding.injectMembers(instance);
	}
}
