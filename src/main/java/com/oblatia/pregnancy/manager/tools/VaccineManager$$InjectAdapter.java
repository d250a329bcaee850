/*
 * Dagger binding that builds VaccineManager objects and fills their injected fields by handing
 * them to the members binding of PregnancyManager. attach resolves that binding, so the linker
 * must call attach before get, injectMembers or newInstance run, or parentBinding is still null.
 * get makes a fresh object on every call.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a {@link VaccineManager}.
 */
public final class VaccineManager$$InjectAdapter extends Binding<VaccineManager> implements MembersInjector<VaccineManager>, Provider<VaccineManager> {
	/**
	 * Members-only binding for the superclass; it stays null until attach assigns it.
	 */
	private Binding<PregnancyManager> parentBinding;

	@Override
	public VaccineManager get() {
		return newInstance();
	}

	@Override
	public void injectMembers(VaccineManager object) {
		injectInstance(object);
	}

	public VaccineManager$$InjectAdapter() {
		// The third argument, false, makes the binding non-singleton, so each get returns a new
		// object.
		super("com.oblatia.pregnancy.manager.tools.VaccineManager", "members/com.oblatia.pregnancy.manager.tools.VaccineManager", false, VaccineManager.class);
	}

	@Override
	public void attach(Linker linker) {
		// Asks for the members key of PregnancyManager, with VaccineManager recorded as the class
		// that needs it.
		parentBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", VaccineManager.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Only a members dependency is reported, because the constructor takes no arguments.
		injectMembersBindings.add(parentBinding);
	}

	public VaccineManager newInstance() {
		VaccineManager result = new VaccineManager();
		// Injection runs after construction, so baseDAO is unset inside the constructor.
		injectInstance(result);
		return result;
	}

	public void injectInstance(VaccineManager instance) {
		parentBinding.injectMembers(instance);
	}
}
